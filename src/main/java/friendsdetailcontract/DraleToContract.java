package friendsdetailcontract;

/**
 * Pages through one type of invited friends.
 */
public interface DraleToContract {
    void loadFriends(int type, int currPage, int pageSize);
    void onDestroy();
}
