package share;

import com.cyvera.store.bean.CouponInfoBean;

/**
 * Receives the coupon that the share presenter fetched.
 */
public interface CouponListener {

    void onCouponInfoLoaded(CouponInfoBean bean);

    void onCouponInfoFailed();
}
