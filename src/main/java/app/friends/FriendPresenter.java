package app.friends;

/**
 * 我的好友的P
 */

public interface FriendPresenter {

    /**
     * Lifecycle hook with no result.
     */
    void onDestroy();

    void loadFriends(String productId);
}
