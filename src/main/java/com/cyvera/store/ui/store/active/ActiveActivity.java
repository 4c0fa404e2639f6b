/*
 * Activity list screen. Themes for a fixed location are loaded from ThemeApi and shown in a
 * RecyclerView through ActiveAdapter. Tapping a row hands that theme to
 * StoreUtils.openThemeTarget. initView and initListener both use the adapter created in
 * readIntentExtras, so that hook must run before them. Loading starts in afterInit, and onDestroy
 * cancels ThemeApi requests.
 */
package com.cyvera.store.ui.store.active;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.comtool.utils.theme.ThemeApi;
import com.zenraria.comtool.utils.theme.ThemeBean;
import com.cyvera.store.utils.StoreSdk;
import com.cyvera.store.utils.StoreUtils;

import base.BaseActivity;

import java.util.List;

import resource.ResourceHelper;

import utils.DensityUtils;

import res.ColorRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class ActiveActivity extends BaseActivity {

    /**
     * Shared by the list view, the click handler and the load callback; it starts with no data.
     */
    private ActiveAdapter adapter;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        adapter = new ActiveAdapter(null);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activeActivity;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(IdRes.recyclerView);
        recyclerView.setAdapter(adapter);

        // The toolbar uses the same colour that setupStatusBar gives the status bar, so the two
        // read as one band.
        toolbar.setTitleTextColor(ResourceHelper.getColor(ColorRes.titleText));
        toolbar.setNavigationIcon(ResourceHelper.getDrawable(DrawableRes.navigationBack));
        toolbar.setBackgroundColor(ResourceHelper.getColor(ColorRes.activeBackground));
        showContent();
        setTitle(ResourceHelper.getString(StringRes.activeTitle));
    }

    @Override
    protected void setupStatusBar() {
        BarUtils.setStatusBarColor(this, ResourceHelper.getColor(ColorRes.activeBackground));
        // Light mode off gives light status bar icons over the coloured background.
        BarUtils.setStatusBarLightMode(this, false);
        DensityUtils.setStatusBarPadding(toolbar);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        loadData();
    }

    @Override
    protected void loadData() {
        // Themes come from the fixed location name together with the store version from StoreSdk.
        ThemeApi.getInstance().loadThemes("商城活动", StoreSdk.getVersion(), new ThemeApi.ThemeCallback() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(List<ThemeBean> themeBeans) {
                // setList replaces the adapter's data with the loaded themes.
                adapter.setList(themeBeans);
            }
        });
    }

    @Override
    protected void initListener() {
        // The lambda forwards to onItemClick, which reads the item from the field rather than from
        // the callback's adapter parameter.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * 点击item
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the list set by the last successful load.
        ThemeBean itemBean = this.adapter.getItem(position);
        StoreUtils.openThemeTarget(this, itemBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pending theme loads are cancelled before the base teardown, so their callbacks do not
        // reach this finished screen.
        ThemeApi.cancelAll();
        super.onDestroy();
    }
}
