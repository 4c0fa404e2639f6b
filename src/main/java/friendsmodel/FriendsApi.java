package friendsmodel;

import com.zenraria.common.network.HttpCallBack;

import api.ApiUrls;
import app.base.PresenterHolder;
import app.friends.FriendPresenter;
import app.friends.FriendRequester;
import http.HttpRequest;

/**
 * The user's invite code, share pictures and link for a product (FRIENDS). Requests are tagged with this model, which the presenter cancels.
 */
public class FriendsApi extends PresenterHolder<FriendPresenter> implements FriendRequester {

    public FriendsApi(FriendPresenter presenter) {
        super(presenter);
    }

    @Override
    public void fetchFriends(String uid, HttpCallBack callBack) {
        HttpRequest.post(ApiUrls.FRIENDS)
                .addParam("product_id", uid)
                .tag(this).enqueue(callBack);
    }
}
