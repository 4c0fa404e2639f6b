package order;

import com.cyvera.store.bean.OrderBean;
import com.zenraria.common.network.HttpCallBack;

/**
 * Order requests behind OrderPresenter.
 */
public interface OrderModel {

    /** A page (from 1) of orders of one status (0: every status) of a user (0: every user's), matching kw. */
    void loadOrders(int type, int pageNo, int pageSize, long userId, String kw, HttpCallBack callBack);

    void settle(OrderBean bean, HttpCallBack callBack);

    void cancel(OrderBean bean, HttpCallBack callBack);

    void delete(OrderBean bean, HttpCallBack callBack);
}
