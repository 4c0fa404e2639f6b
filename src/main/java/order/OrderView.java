package order;

import com.cyvera.store.bean.OrderBean;

import java.util.List;

/**
 * The order list, as its presenter answers it.
 */
public interface OrderView {

    void onOrdersLoaded(List<OrderBean> orders);

    void onLoadFailed(String message);

    /** A message of a finished request that changed nothing on the screen. */
    void onError(String message);

    void onActionFailed(String message);

    void onSettled(String message);

    void onInvalidated(String message);
}
