/*
 * Fetches coupon details for a URL through the model and reports them to the listener. A
 * successful reply has its "coupon_info" field parsed into a CouponInfoBean and passed to
 * onCouponInfoLoaded. A network failure or an unsuccessful reply both end in onCouponInfoFailed,
 * with no code passed.
 */
package com.cyvera.store.ui.store.share.presenter;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.cyvera.store.bean.CouponInfoBean;

import app.base.ModelViewHolder;

import utils.JsonUtils;

import share.CouponListener;
import share.ShareContract;
import share.ShareModelContract;

public class SharePresenter extends ModelViewHolder<ShareModelContract, CouponListener>
    implements ShareContract {

  public SharePresenter(CouponListener view) {
    super(view);
    model = new s7.ShareModel(this);
  }

  @Override public void getCouponInfo(String url) {
    model.getCouponInfo(url, new HttpCallBack() {
      @Override public void onFailure(int code) {
        view.onCouponInfoFailed();
      }

      @Override public void onSuccess(HttpResult result) {
        if (result.isSuccess()) {
          String json = JsonUtils.getField(result.getData(), "coupon_info");
          CouponInfoBean couponInfoBean =
              JsonUtils.fromJson(json, CouponInfoBean.class);
          view.onCouponInfoLoaded(couponInfoBean);
        } else {
          view.onCouponInfoFailed();
        }
      }
    });
  }
}
