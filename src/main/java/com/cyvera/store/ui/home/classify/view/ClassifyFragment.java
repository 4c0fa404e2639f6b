/*
 * Two-pane category browser: a left list of categories and a ViewPager with one
 * ClassifyChildFragment per category, in the same order. loadArguments creates the categories list
 * and hands that same instance to ClassifyAdapter, and initView then fills it from
 * StoreUtils.loadClassifies before attaching the adapter, so loadArguments must run before
 * initView. A click on the left list moves the pager and a swipe moves the left selection; each
 * side returns early when the index is already selected, which stops the two from looping. The
 * toolbar always gets search, and a back button only when "isBack" is true.
 */
package com.cyvera.store.ui.home.classify.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvera.store.bean.ClassifyBean;
import com.cyvera.store.ui.store.search_input.view.SearchInputActivity;
import com.cyvera.store.utils.StoreUtils;

import base.BaseFragment;
import base.PageAdapter;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceHelper;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import res.ColorRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.MenuRes;

/**
 * 描述：分类
 */
@Route(path = "/store/classify")
public class ClassifyFragment extends BaseFragment implements OnItemClickListener,
        ViewPager.OnPageChangeListener,
        Toolbar.OnMenuItemClickListener,
        View.OnClickListener {

    private RecyclerView categoryList;
    private ClassifyAdapter categoryAdapter;
    private ViewPager pager;
    /**
     * The same list instance that backs categoryAdapter, so adding to it changes the adapter's
     * data directly.
     */
    private List<ClassifyBean> categories;
    private List<Fragment> fragments;
    protected Toolbar toolbar;
    /**
     * From the "isBack" argument and false when absent; bindListeners reads it to decide on the
     * back button.
     */
    private boolean isBack;

    /**
     * There is one child page per category, in the same order, so a pager index equals a left-list
     * index. onItemClick and onPageSelected rely on this.
     */
    private void createFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            ClassifyBean classifyBean = categories.get(i);
            Fragment fragment = new ClassifyChildFragment();
            Bundle args = new Bundle();
            args.putSerializable("classify", classifyBean);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
    }

    private void onBackClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void updateStatusBar() {
        if (!isHidden()) {
            com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(requireActivity(), true);
            com.blankj.utilcode.util.BarUtils.setStatusBarColor(requireActivity(), ResourceHelper.getColor(ColorRes.status_bar));
        }
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        categories = new ArrayList<>();
        // The adapter is built on the still-empty list; initView fills it before setAdapter, so
        // the first layout sees every category.
        categoryAdapter = new ClassifyAdapter(categories);

        if (getArguments() != null) {
            this.isBack = getArguments().getBoolean("isBack", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.fragment_classify;
    }

    /**
     * Intentionally empty: categories come synchronously from StoreUtils in initView.
     */
    @Override
    protected void loadData() {
    }

    /**
     * Unlike the brand screen, search is set up here in every case; back navigation is added
     * separately in bindListeners.
     */
    protected void initToolbar() {
        toolbar = this.findView(IdRes.toolbar);
        toolbar.inflateMenu(MenuRes.menu_search);
        MenuItem searchItem = toolbar.getMenu().findItem(IdRes.action_search).setVisible(true);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        searchItem.setIcon(DrawableRes.ic_search);
        toolbar.setOnMenuItemClickListener(this);
        View searchView = View.inflate(requireActivity(), LayoutRes.layout_search_bar, null);
        EditText editText = searchView.findViewById(IdRes.search_edit);
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        // The unfocusable edit text behaves like a button, and its tap goes to onClick.
        editText.setOnClickListener(this);
        toolbar.addView(searchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initView() {
        initToolbar();
        categoryList = findView(IdRes.classify_left_list);
        pager = this.findView(IdRes.classify_pager);
        // Added to the list categoryAdapter already holds, before the adapter is attached.
        categories.addAll(StoreUtils.loadClassifies());

        categoryList.setAdapter(categoryAdapter);

        // Must follow the addAll above, because createFragments builds one page per entry in
        // categories.
        createFragments();
        // Pages are owned by the child fragment manager, which ties them to this fragment's
        // lifecycle.
        PageAdapter adapter = new PageAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(adapter);

        showContent();
    }

    @Override
    protected void bindListeners() {
        categoryAdapter.setOnItemClickListener(this);
        pager.addOnPageChangeListener(this);
        // toolbar is assigned in initView, so this has to run after initView.
        if (isBack) {
            toolbar.setNavigationIcon(DrawableRes.ic_back);
            toolbar.setNavigationOnClickListener((view) -> this.onBackClick(view));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Clicking the row that is already selected does nothing.
        if (position == categoryAdapter.getSelectedIndex()) {
            return;
        }
        categoryAdapter.setSelectedIndex(position);
        categoryList.scrollToPosition(position);
        // Every row is rebound so the old row loses its highlight and the new one gains it.
        categoryAdapter.notifyDataSetChanged();

        // Example: with 0 selected, a click on row 3 sets the index to 3 first, so the
        // onPageSelected(3) this triggers finds 3 already selected and returns.
        pager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onPageSelected(int position) {
        // A swipe keeps the left list in step. The guard skips a change that started from a click
        // in onItemClick.
        if (position == categoryAdapter.getSelectedIndex()) {
            return;
        }
        // Example: swiping from page 3 to page 4 gives 4, which differs from 3, so the left list
        // highlights row 4 and scrolls it into view.
        categoryAdapter.setSelectedIndex(position);
        categoryList.scrollToPosition(position);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true only for the search item so the toolbar treats the click as handled.
        if (menuItem.getItemId() == IdRes.action_search) {
            this.startActivity(new Intent(this.getActivity(), SearchInputActivity.class));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.search_edit) {
            this.startActivity(new Intent(this.getActivity(), SearchInputActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is restyled only while the fragment is shown, both on resume and when it
        // becomes visible again.
        updateStatusBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateStatusBar();
    }
}
