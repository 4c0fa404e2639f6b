/*
 * Shows brand listings in tabs: addTabTitles puts an "all" tab with value 0 first and then one tab
 * per default classify, and createFragments builds one BrandChildFragment per tab, passing the tab
 * value as "cid". The "isBack" argument, read in getLayoutId, chooses the back layout and turns on
 * toolbar setup in initToolbar; without it initToolbar does nothing. The fragment is registered on
 * the event bus in loadArguments and unregistered in onDestroy, and in between a "BRAND_TOP"
 * message returns the pager to the first tab and scrolls it to the top. The status bar is restyled
 * on resume and on each visibility change while the fragment is shown.
 */
package com.cyvera.store.ui.home.brand;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyvera.store.bean.ClassifyBean;
import com.cyvera.store.ui.store.search_input.view.SearchInputActivity;
import com.cyvera.store.utils.StoreUtils;

import base.BaseTabFragment;
import tabs.TabItem;

import java.util.List;

import resource.ResourceHelper;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import org.greenrobot.eventbus.Subscribe;

import res.ColorRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.MenuRes;
import res.StringRes;

/**
 * 描述：品牌
 */
@Route(path = "/store/brand")
public class BrandListFragment extends BaseTabFragment {

    /**
     * Set only in getLayoutId from the "isBack" argument and read by initToolbar, so getLayoutId
     * has to run first; it stays false when there are no arguments.
     */
    private boolean isBackVisible;

    private void initToolbar() {
        // With the default layout the toolbar is not touched at all: no search menu, no search bar
        // and no back button.
        if (!this.isBackVisible) {
            return;
        }
        Toolbar toolbar = findView(IdRes.toolbar);
        toolbar.inflateMenu(MenuRes.menu_search);
        MenuItem searchItem = toolbar.getMenu().findItem(IdRes.action_search).setVisible(true);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        searchItem.setIcon(DrawableRes.ic_search);
        toolbar.setOnMenuItemClickListener((item) -> this.onSearchMenuClick(item));
        View searchView = View.inflate(this.requireActivity(), LayoutRes.layout_search_bar, null);
        EditText editText = searchView.findViewById(IdRes.search_edit);
        // The edit text cannot take focus or show a cursor, so a tap does not start typing and
        // only reaches onClick, which opens the search screen.
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setOnClickListener(this);
        // The search bar is added as a child of the toolbar and spans its full width.
        toolbar.addView(searchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbar.setNavigationIcon(DrawableRes.ic_back);
        toolbar.setNavigationOnClickListener((view) -> this.onBackClick(view));
    }

    /**
     * Returns true only for the search item, which marks the click as handled; any other item is
     * passed on.
     */
    private boolean onSearchMenuClick(MenuItem menuItem) {
        if (menuItem.getItemId() == IdRes.action_search) {
            this.startActivity(new Intent(this.getActivity(), SearchInputActivity.class));
            return true;
        } else {
            return false;
        }
    }

    private void onBackClick(View view) {
        // getActivity can be null once the fragment is detached, so the activity is finished only
        // while it is attached.
        if (this.getActivity() != null) {
            this.getActivity().finish();
        }

    }

    private void updateStatusBar() {
        // A hidden fragment leaves the status bar alone, so it does not override the styling set
        // by the fragment on screen.
        if (!this.isHidden()) {
            com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this.requireActivity(), true);
            com.blankj.utilcode.util.BarUtils.setStatusBarColor(this.requireActivity(), ResourceHelper.getColor(ColorRes.status_bar));
        }

    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        // Registration here is paired with the unregister in onDestroy, which keeps
        // onTabReselected receiving events for the whole life of the fragment.
        EventBusUtil.register(this);
    }

    @Override
    protected int getLayoutId() {
        Bundle args = this.getArguments();
        // With no arguments the default layout is used and isBackVisible stays false.
        if (args != null) {
            this.isBackVisible = args.getBoolean("isBack");
            if (this.isBackVisible) {
                return LayoutRes.fragment_brand_back;
            }
        }

        return LayoutRes.fragment_brand;
    }

    @Override
    protected void createFragments() {
        // Reads tabItems, so addTabTitles has to fill it first; fragment i serves tab i, which is
        // the mapping onTabReselected relies on for index 0.
        for (int i = 0; i < this.tabItems.size(); ++i) {
            Fragment brandChildFragment = new BrandChildFragment();
            Bundle bundle = new Bundle();
            // The "all" tab carries value 0, so its child is given cid "0"; every other child gets
            // its classify's cid as a string.
            bundle.putString("cid", this.tabItems.get(i).getValue().toString());
            brandChildFragment.setArguments(bundle);
            this.fragments.add(brandChildFragment);
        }

    }

    @Override
    protected void addTabTitles() {
        List<ClassifyBean> classifies = StoreUtils.loadDefaultClassifies();
        // The "all" tab comes first, which shifts classify i to tab i + 1; for example the first
        // classify ends up at tab 1.
        this.tabItems.add(new TabItem(ResourceHelper.getString(StringRes.tab_all), 0));

        for (int i = 0; i < classifies.size(); ++i) {
            this.tabItems.add(new TabItem(classifies.get(i).getName(), classifies.get(i).getCid()));
        }

    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView, which the toolbar and search bar are added on top of.
        this.initToolbar();
        this.showContent();
    }

    @Subscribe
    public void onTabReselected(final EventMessage message) {
        // Only "BRAND_TOP" messages are handled; every other event type on the bus is ignored.
        if (!"BRAND_TOP".equals(message.type)) {
            return;
        }
        // The pager is moved to the "all" tab first, so the scroll always acts on the fragment at
        // index 0, whatever tab was open.
        if (this.viewPager.getCurrentItem() != 0) {
            this.viewPager.setCurrentItem(0);
        }
        ((BrandChildFragment) fragments.get(0)).scrollToTop();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, and then a tap on the search edit text opens the
        // search screen.
        super.onClick(view);
        if (view.getId() == IdRes.search_edit) {
            this.startActivity(new Intent(this.getActivity(), SearchInputActivity.class));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.updateStatusBar();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, so no bus event reaches a fragment that is being
        // destroyed.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
}
