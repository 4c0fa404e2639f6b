/*
 * Sends the order list, settle, cancel and delete requests. Each method builds an HttpRequest on
 * its path, adds parameters as strings, tags the request with this model and enqueues the caller's
 * callback, which receives the answer.
 */
package ordermodel;

import com.cyvera.store.bean.OrderBean;
import com.zenraria.common.network.HttpCallBack;

import api.ApiPaths;
import app.base.PresenterHolder;
import http.HttpRequest;
import order.OrderModel;
import order.OrderPresenterContract;

/**
 * Orders on the server; requests are tagged with this model, so the presenter can cancel them.
 */
public class OrderModelImpl extends PresenterHolder<OrderPresenterContract> implements OrderModel {

    public OrderModelImpl(OrderPresenterContract presenter) {
        super(presenter);
    }

    @Override
    public void loadOrders(int type, int pageNo, int pageSize, long userId, String kw, HttpCallBack callBack) {
        // Numbers go out as decimal strings; for example, pageNo 2 and pageSize 20 become
        // currPage=2 and pageSize=20. kw is passed on unchanged.
        HttpRequest.create(ApiPaths.ORDER_LIST).param("type", String.valueOf(type))
                .param("currPage", String.valueOf(pageNo)).param("pageSize", String.valueOf(pageSize))
                .param("userId", String.valueOf(userId)).param("kw", kw).tag(this).enqueue(callBack);
    }

    @Override
    public void settle(OrderBean bean, HttpCallBack callBack) {
        // Settle, cancel and delete each identify the order only by its trade_parent_id.
        HttpRequest.create(ApiPaths.ORDER_SETTLE).param("trade_parent_id", bean.getTrade_parent_id()).tag(this).enqueue(callBack);
    }

    @Override
    public void cancel(OrderBean bean, HttpCallBack callBack) {
        HttpRequest.create(ApiPaths.ORDER_CANCEL).param("trade_parent_id", bean.getTrade_parent_id()).tag(this).enqueue(callBack);
    }

    @Override
    public void delete(OrderBean bean, HttpCallBack callBack) {
        HttpRequest.create(ApiPaths.ORDER_DELETE).param("trade_parent_id", bean.getTrade_parent_id()).tag(this).enqueue(callBack);
    }
}
