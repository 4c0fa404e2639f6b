package order;

import com.cyvera.store.bean.OrderBean;

/**
 * What the order list asks of its presenter; the answers go to the OrderView.
 */
public interface OrderPresenterContract {

    void loadOrders(int type, int pageNo, int pageSize, long userId, String kw);

    void settleOrder(OrderBean bean);

    void cancelOrder(OrderBean bean);

    void deleteOrder(OrderBean bean);

    void onDestroy();
}
