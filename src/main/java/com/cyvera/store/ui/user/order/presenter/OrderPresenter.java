/*
 * Forwards order-list and order-action requests to OrderModelImpl and turns each HTTP callback
 * into a call on the order view. Transport failures are reported as "code:" followed by the
 * numeric code. For settle, cancel and delete, a completed response is further split by isSuccess,
 * and its message is passed on either way. onDestroy cancels the model's pending requests and
 * drops the model, so no request method may be called afterwards.
 */
package com.cyvera.store.ui.user.order.presenter;

import order.OrderModel;
import order.OrderPresenterContract;
import order.OrderView;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.cyvera.store.bean.OrderBean;

import app.base.ModelViewHolder;
import ordermodel.OrderModelImpl;
import http.HttpRequest;
import utils.JsonUtils;

import java.util.List;

public class OrderPresenter extends ModelViewHolder<OrderModel, OrderView> implements OrderPresenterContract {

    public OrderPresenter(OrderView view) {
        super(view);
        // The model receives this presenter; the model and view fields come from ModelViewHolder.
        model = new OrderModelImpl(this);
    }

    @Override
    public void loadOrders(int type, int pageNo, int pageSize, long userId, String kw) {
        model.loadOrders(type, pageNo, pageSize, userId, kw, new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                view.onLoadFailed("code:" + code);
            }

            @Override
            public void onSuccess(HttpResult result) {
                // Only the "page" value of the response data is parsed, as an array of OrderBean.
                // The raw List is passed to the view unchanged.
                List list = JsonUtils.parseArray(JsonUtils.getValue(result.getData(), "page"), OrderBean[].class);
                view.onOrdersLoaded(list);
            }
        });
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
    }

    @Override
    public void settleOrder(OrderBean bean) {
        model.settle(bean, new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                view.onActionFailed("code:" + code);
            }

            @Override
            public void onSuccess(HttpResult result) {
                // A response that arrives but reports failure still goes to onActionFailed,
                // carrying the server's message instead of a code.
                if (result.isSuccess()) {
                    view.onSettled(result.getMessage());
                } else {
                    view.onActionFailed(result.getMessage());
                }
            }
        });
    }

    @Override
    public void cancelOrder(OrderBean bean) {
        // A status above 100 is refused locally with an already-settled message and no request is
        // sent; a status of exactly 100 still goes to the server.
        if (bean.getStatus() > 100) {
            view.onActionFailed("操作失败，订单已结算");
            return;
        }
        model.cancel(bean, new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                view.onActionFailed("code:" + code);
            }

            @Override
            public void onSuccess(HttpResult result) {
                // A completed request can still report failure; isSuccess picks which view
                // callback receives getMessage().
                if (result.isSuccess()) {
                    view.onInvalidated(result.getMessage());
                } else {
                    view.onActionFailed(result.getMessage());
                }
            }
        });
    }

    @Override
    public void deleteOrder(OrderBean bean) {
        model.delete(bean, new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                view.onActionFailed("code:" + code);
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    view.onError(result.getMessage());
                } else {
                    view.onActionFailed(result.getMessage());
                }
            }
        });
    }
}
