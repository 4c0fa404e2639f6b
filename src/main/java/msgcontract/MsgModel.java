/*
 * Requests a page of messages, or their count, answering through HttpCallBack.
 */
package msgcontract;

import com.zenraria.common.network.HttpCallBack;

public interface MsgModel {

    void requestMsgPage(int type, int page, int limit, HttpCallBack callBack);

    void requestMsgCount(int type, int page, HttpCallBack callBack);
}
