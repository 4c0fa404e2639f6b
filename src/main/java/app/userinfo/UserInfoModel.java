/*
 * Contract for fetching the user's info, reported through an HTTP callback.
 */
package app.userinfo;

import com.zenraria.common.network.HttpCallBack;

public interface UserInfoModel {

    void requestUserInfo(HttpCallBack listener);

}
