package share;

/**
 * What a screen asks of the share presenter.
 */
public interface ShareContract {

    /**
     * Fetches the coupon of the good with this item id; the answer goes to the CouponListener.
     */
    void getCouponInfo(String itemId);
}
