/*
 * Connects FriendView to the FriendsApi model, which is built with this presenter as its owner.
 * loadFriends hands fetchFriends a callback that turns the result's data into a FriendBean for the
 * view, or sends error text back. onDestroy cancels the model's requests and clears the model, so
 * loadFriends must not be called after it.
 */
package com.zenraria.coins.friends.presenter;

import com.zenraria.coins.friends.model.FriendBean;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import app.friends.FriendPresenter;
import app.friends.FriendRequester;
import app.friends.FriendView;
import friendsmodel.FriendsApi;
import http.HttpRequest;
import app.base.ModelViewHolder;
import utils.JsonUtils;

public class FriendsPresenter extends ModelViewHolder<FriendRequester, FriendView> implements FriendPresenter {
    public FriendsPresenter(FriendView view) {
        super(view);
        this.model = new FriendsApi(this);
    }

    @Override
    public void loadFriends(String productId) {
        // Requests the friend data for the given product; every outcome ends in exactly one call to
        // showFriend or showError.
        model.fetchFriends(productId, new HttpCallBack() {
            @Override
            public void onFailure(int error) {
                // A transport failure has only an integer code, so the view gets it as text; for
                // example, an error of 5 becomes "code:5".
                view.showError("code:" + error);
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    FriendBean bean = JsonUtils.fromJson(result.getData(), FriendBean.class);
                    view.showFriend(bean);
                } else {
                    // A response that arrived but is flagged unsuccessful shows the server's own
                    // message instead of a code.
                    view.showError(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
    }
}
