/*
 * Receives the loaded user info bean.
 */
package app.userinfo;

import com.talnetor.note.core.ui.main.UserInfoBean;

public interface UserInfoView {
    void onUserInfo(UserInfoBean userInfoBean);
}
