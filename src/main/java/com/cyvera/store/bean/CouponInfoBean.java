package com.cyvera.store.bean;

/**
 * The server's coupon_info of one good: the link that takes the coupon and buys.
 */
public class CouponInfoBean {

    private String coupon_click_url;

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public void setCoupon_click_url(String coupon_click_url) {
        this.coupon_click_url = coupon_click_url;
    }
}
