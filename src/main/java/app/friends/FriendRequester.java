/*
 * Declares the call that fetches a user's friends through an HttpCallBack.
 */
package app.friends;

import com.zenraria.common.network.HttpCallBack;

/**
 * 我的好友的model
 *
 */

public interface FriendRequester {

    void fetchFriends(String uid, HttpCallBack httpCallBack);
}
