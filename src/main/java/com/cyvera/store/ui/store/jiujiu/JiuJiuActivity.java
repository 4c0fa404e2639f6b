/*
 * Shows four fixed-width tabs, each a price band, with one two-column GoodsListFragment per tab,
 * filtered by that band and using sort "0". Each band is stored in the tab value as "min,max"
 * text; createTabItems writes it and createFragments splits it back apart in tab order.
 */
package com.cyvera.store.ui.store.jiujiu;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;

import tabs.BaseTabActivity;
import tabs.TabItem;

import goods.GoodsListFragment;

import utils.TabHelper;

import res.StringRes;

@Route(path = "/store/jiu/jiu")
public class JiuJiuActivity extends BaseTabActivity {

    @Override
    protected void setupTabs() {
        TabHelper.setTabSpacing(tabLayout, 10);
    }

    @Override
    protected void initView() {
        super.initView();

        initToolbar();

        setTitle(StringRes.title_jiujiu);

        // MODE_FIXED spreads the four tabs across the bar instead of letting them scroll
        // horizontally.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void createFragments() {
        for (int i = 0; i < tabItems.size(); i++) {

            String value = tabItems.get(i).getValue().toString();
            // Both halves are indexed, so each value must contain a comma; "10,20" gives price_min
            // "10" and price_max "20".
            String[] values = value.split(",");

            Fragment fragment = new GoodsListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("span", 2);
            bundle.putString("sort", "0");
            bundle.putString("price_min", values[0]);
            bundle.putString("price_max", values[1]);
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
    }

    @Override
    protected void createTabItems() {
        tabItems.add(new TabItem("9块9", "0,10"));
        tabItems.add(new TabItem("19块9", "10,20"));
        tabItems.add(new TabItem("29块9", "20,30"));
        tabItems.add(new TabItem("39块9", "30,40"));
    }
}
