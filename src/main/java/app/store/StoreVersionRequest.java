/*
 * Sends the local store SDK version to the store endpoint. checkStoreVersion builds a request to
 * ApiPaths.STORE_PATH with StoreSdk's version as the store_version parameter. It registers this
 * object as the request's listener, then enqueues the request so the response goes to the caller's
 * callback.
 */
package app.store;

import com.zenraria.common.network.HttpCallBack;

import featured.FeaturedPresenter;

import storecontract.StoreVersionChecker;

import http.HttpRequest;

import api.ApiPaths;

import app.base.PresenterHolder;

import com.cyvera.store.utils.StoreSdk;

public class StoreVersionRequest extends PresenterHolder<FeaturedPresenter> implements StoreVersionChecker {
    public StoreVersionRequest(FeaturedPresenter presenter) {
        super(presenter);
    }

    @Override
    public void checkStoreVersion(HttpCallBack callBack) {
        HttpRequest
                .create(ApiPaths.STORE_PATH)
                .param("store_version", StoreSdk.getVersion())
                .listener(this)
                .enqueue(callBack);

    }
}
