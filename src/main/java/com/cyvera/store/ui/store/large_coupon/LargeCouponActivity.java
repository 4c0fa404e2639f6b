/*
 * Shows four fixed-width tabs, each a coupon-amount band, and gives every tab a two-column
 * GoodsListFragment filtered by that band, using sort "0". createTabItems stores each band as
 * "min,max" text. createFragments splits that text, in tab order, into the coupon_min and
 * coupon_max arguments.
 */
package com.cyvera.store.ui.store.large_coupon;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;

import tabs.BaseTabActivity;
import tabs.TabItem;

import goods.GoodsListFragment;

import utils.TabHelper;

import res.StringRes;

/**
 * 大额优惠券
 */
@Route(path = "/store/large/coupon")
public class LargeCouponActivity extends BaseTabActivity {

    @Override
    protected void setupTabs() {
        TabHelper.setTabSpacing(tabLayout, 10);
    }

    @Override
    protected void initView() {
        super.initView();

        initToolbar();

        setTitle(StringRes.title_large_coupon);

        // MODE_FIXED keeps all four tabs visible at once, without horizontal scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabHelper.setTabSpacing(tabLayout, 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createFragments() {
        for (int i = 0; i < tabItems.size(); i++) {

            String value = tabItems.get(i).getValue().toString();
            // Both halves are indexed, so each value needs a comma; "500,1000" gives coupon_min
            // "500" and coupon_max "1000", and the last tab passes "1000" and "-1".
            String[] values = value.split(",");


            Fragment fragment = new GoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("span", 2);
            bundle.putString("sort", "0");
            bundle.putString("coupon_min", values[0]);
            bundle.putString("coupon_max", values[1]);
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
    }

    @Override
    protected void createTabItems() {
        tabItems.add(new TabItem("券100", "100,200"));
        tabItems.add(new TabItem("券200", "200,300"));
        tabItems.add(new TabItem("券500", "500,1000"));
        tabItems.add(new TabItem("券1000", "1000,-1"));
    }
}
