package msgmodel;

import com.zenraria.common.network.HttpCallBack;

import api.ApiUrls;
import http.HttpRequest;
import msgcontract.MsgModel;
import msgcontract.MsgPresenterContract;

/**
 * The signed-in user's messages, a page at a time (currPage from 1), and their unread count.
 * Requests are tagged with this model, which its presenter cancels on destroy.
 */
public class MsgModelImpl implements MsgModel {

    public MsgModelImpl(MsgPresenterContract presenter) {
    }

    @Override
    public void requestMsgPage(int type, int page, int limit, HttpCallBack callBack) {
        HttpRequest.create(ApiUrls.MSG_LIST)
                .addParam("type", String.valueOf(type))
                .addParam("currPage", String.valueOf(page))
                .addParam("pageSize", String.valueOf(limit))
                .tag(this)
                .execute(callBack);
    }

    @Override
    public void requestMsgCount(int type, int page, HttpCallBack callBack) {
        HttpRequest.create(ApiUrls.MSG_COUNT)
                .addParam("type", String.valueOf(type))
                .addParam("currPage", String.valueOf(page))
                .tag(this)
                .execute(callBack);
    }
}
