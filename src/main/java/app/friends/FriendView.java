/*
 * Declares how the loaded friends or an error text are displayed.
 */
package app.friends;

import com.zenraria.coins.friends.model.FriendBean;

/**
 * 我的好友的V
 *
 */

public interface FriendView {

    void showFriend(FriendBean friends);

    void showError(String error);
}
