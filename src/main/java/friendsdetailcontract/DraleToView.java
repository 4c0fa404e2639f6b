/*
 * Receives a page of invited friends, a header with the friend count and coins, or an error.
 */
package friendsdetailcontract;

import com.zenraria.coins.friends_detail.model.DraleToBean;

import java.util.List;

/**
 * One tab of friends.
 */
public interface DraleToView {
    void showFriends(List<DraleToBean> list);
    void postFriendsHeader(int count, int coins);
    void showError(String msg);
}
