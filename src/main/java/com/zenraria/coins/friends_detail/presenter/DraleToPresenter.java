/*
 * Loads one page of a friends list of a given type and reports it to DraleToView. loadFriends
 * passes type, page number and page size to the DraleToApi model. On success it parses the list
 * under the data's "page" field, and on the first page only it also reads the "count" and "coins"
 * totals for the header. onDestroy cancels the model's requests and clears the model, so
 * loadFriends must not follow it.
 */
package com.zenraria.coins.friends_detail.presenter;

import com.zenraria.coins.friends_detail.model.DraleToBean;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import app.base.ModelViewHolder;

import java.util.List;

import friendsdetailcontract.DraleToContract;
import friendsdetailcontract.DraleToModel;
import friendsdetailcontract.DraleToView;

import friendsdetailmodel.DraleToApi;

import http.HttpRequest;

import utils.JsonUtils;

public class DraleToPresenter extends ModelViewHolder<DraleToModel, DraleToView> implements DraleToContract {
    public DraleToPresenter(DraleToView view) {
        super(view);
        this.model = new DraleToApi(this);
    }


    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
    }

    @Override
    public void loadFriends(int type, int currPage, int pageSize) {
        model.fetchDraleTo(type, currPage, pageSize, new HttpCallBack() {
            @Override
            public void onFailure(int error) {
                view.showError("code:" + error);
            }

            @Override
            public void onSuccess(HttpResult result) {
                // An unsuccessful result stops here, so neither the list nor the header changes.
                if (!result.isSuccess()) {
                    view.showError(result.getMessage());
                    return;
                }
                List<DraleToBean> data = JsonUtils.parseList(JsonUtils.getField(result.getData(), "page"), DraleToBean[].class);
                // Every page delivers its list before any header update. The check below treats 1
                // as the first page, so page numbers start at 1.
                view.showFriends(data);
                // 第一页时展示好友数量 金币数量
                if (currPage == 1) {
                    int count = JsonUtils.getInt(result.getData(), "count", 0);
                    int coins = JsonUtils.getInt(result.getData(), "coins", 0);
                    view.postFriendsHeader(count, coins);
                }
            }

        });
    }


}
