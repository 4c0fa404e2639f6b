/*
 * Hosts the friends detail screen as two tabs, each a DraleToFragment that gets its list type (1
 * or 2) through a "type" argument. The header counts are not loaded here; they arrive over the
 * event bus as a FRIENDS_HEADER message and are written into two text views. The activity
 * registers with the bus in initData and unregisters in onDestroy before the base teardown.
 */
package com.zenraria.coins.friends_detail.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;

import res.ResourceIds;
import res.ResourceLayouts;
import res.ResourceStrings;

import tabs.BaseTabActivity;
import tabs.TabItem;

import resource.ResourceHelper;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import draleto.ui.DraleToFragment;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/coins/friends/detail")
public class DraleToActivity extends BaseTabActivity {

    private TextView countView;
    private TextView coinsView;

    @Override
    protected void initData() {
        super.initData();
        EventBusUtil.register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        showContent();
        setTitle(ResourceHelper.getString(ResourceStrings.friends_detail_title));
        countView = findViewById(ResourceIds.friend_count);
        coinsView = findViewById(ResourceIds.friend_coins);

    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activity_friends_detail;
    }

    @Override
    protected void createFragments() {
        // Builds one fragment per tab item in the same order, so fragment i shows tab i's type.
        // This needs tabItems to be filled by createTabItems before it runs.
        for (int i = 0; i < tabItems.size(); i++) {
            Fragment fragment = new DraleToFragment();
            fragment.setArguments(new Bundle());
            // The tab's value, 1 or 2 as set in createTabItems, is cast to int and becomes the
            // fragment's "type" argument.
            fragment.getArguments().putInt("type", (int) tabItems.get(i).getValue());
            this.fragments.add(fragment);
        }
    }

    @Override
    protected void createTabItems() {
        tabItems.add(new TabItem(ResourceHelper.getString(ResourceStrings.friends_tab_first), 1));
        tabItems.add(new TabItem(ResourceHelper.getString(ResourceStrings.friends_tab_second), 2));
    }

    @Override
    protected void configureTabLayout() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onDestroy() {

        // Unregistering before super.onDestroy stops header events from reaching views that are
        // being torn down.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    @Subscribe
    public void onReciveHeaderData(EventMessage message) {

        // Any EventMessage posted on the bus is delivered here, so every type other than
        // FRIENDS_HEADER is ignored.
        if (!"FRIENDS_HEADER".equals(message.type)) {
            return;
        }
        // The data must be an int array with at least two entries, count first and then coins;
        // {12, 340} shows 12 and 340.
        int[] data = (int[]) message.data;
        countView.setText(data[0] + "");
        coinsView.setText(data[1] + "");

    }
}
