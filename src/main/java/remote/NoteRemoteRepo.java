/*
 * Fetches bills and stats over HTTP for a GlodPresenterApi presenter: each call builds a request
 * for an ApiUrls endpoint, tags it with this instance, and enqueues it with the caller's callback.
 */
package remote;

import app.base.PresenterHolder;

import api.ApiUrls;

import com.zenraria.common.network.HttpCallBack;

import http.HttpRequest;

import goldcontract.GlodModel;
import goldcontract.GlodPresenterApi;

public class NoteRemoteRepo extends PresenterHolder<GlodPresenterApi> implements GlodModel {

    public NoteRemoteRepo(GlodPresenterApi presenter) {
        super(presenter);
    }

    @Override
    public void loadBills(HttpCallBack callBack) {
        HttpRequest.url(ApiUrls.BILLS).tag(this).enqueue(callBack);
    }

    @Override
    public void loadStats(HttpCallBack callBack) {
        HttpRequest.url(ApiUrls.STATS).tag(this).enqueue(callBack);
    }
}
