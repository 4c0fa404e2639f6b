/*
 * Shows the store as swipeable pages under a tab strip, with the same tab list also offered in a
 * drop-down popup. When the view is created, the fragment registers on the event bus, fills the
 * shared categories list (a featured entry first, then one entry per stored classify), and binds a
 * ViewPager whose adapter builds one page per entry. The filter button toggles the popup, and
 * picking an entry there scrolls the pager to that position. A TASK_HOME event posts FEATURED_TOP
 * and returns the pager to the first page, and the event bus registration is undone in
 * onDestroyView.
 */
package com.cyvera.task.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.cyvera.store.bean.ClassifyBean;
import com.cyvera.store.utils.StoreUtils;

import goods.GoodsCategoryFragment;

import classify.ClassifyPopup;
import tabs.TabItem;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import app.store.adapter.FeaturedFragment;

import org.greenrobot.eventbus.Subscribe;

import resource.ResourceHelper;

import task.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
@Route(path = "/task/store")
public class StoreFragment extends Fragment {
    /**
     * Keeps a reference to the fragment's own categories list, not a copy, so the page count and
     * titles follow what loadCategories put in it.
     */
    private static class CategoryPagerAdapter extends FragmentPagerAdapter {
        private final List<TabItem> categories;
    
        public CategoryPagerAdapter(List<TabItem> categories, @NonNull FragmentManager fm) {
            // With this behaviour only the visible page is resumed, while off-screen pages stop at
            // STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.categories = categories;
        }
    
        @Override
        public int getCount() {
            // One page for the featured entry plus one per classify, e.g. 3 classifies give 4
            // pages.
            return categories.size();
        }
    
        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Position 0 always holds the featured entry added first by loadCategories, so it gets
            // the featured page instead of a page keyed by its value of 0.
            if (i == 0) {
                FeaturedFragment fragment = new FeaturedFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBack", false);
                bundle.putString("hot_name", "今日上新");
                bundle.putString("hot_sort", "0");
                bundle.putString("recommend_sort", "11");
                bundle.putInt("span", 1);
                fragment.setArguments(bundle);
                return fragment;
            }
            GoodsCategoryFragment fragment = new GoodsCategoryFragment();
            Bundle bundle = new Bundle();
            // The entry's value, turned into text with toString, is passed on as the category id
            // of this page.
            bundle.putString("cid", categories.get(i).getValue().toString());
            bundle.putString("sort", "11");
            bundle.putInt("span", 1);
            fragment.setArguments(bundle);
            return fragment;
        }
        
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager reads this title for each tab.
            return categories.get(position).getTitle();
        }
    }
    
    /**
     * Shared by the pager adapter and the popup, and refilled in place so both keep pointing at
     * current data.
     */
    private final List<TabItem> categories = new ArrayList<>();
    /**
     * Created on the first filter click and reused after that, so it keeps the list it was given
     * then.
     */
    private ClassifyPopup categoryPopup;
    private TabLayout tabLayout;
    private ViewPager pager;
    
    /**
     * Fills the list anew, as each new view calls it. The featured entry (cid 0) goes in first, so
     * classify k lands at position k + 1; 3 classifies give 4 tabs.
     */
    private void loadCategories() {
        // 添加默认的 0 号分类
        List<ClassifyBean> classifyBeans = StoreUtils.loadClassifies();
        // Cleared first because each recreated view calls this again, and entries would otherwise
        // pile up.
        categories.clear();
        categories.add(new TabItem(ResourceHelper.getString(R.string.featured), 0));
        for (int i = 0; i < classifyBeans.size(); i++) {
            categories.add(new TabItem(classifyBeans.get(i).getName(), classifyBeans.get(i).getCid()));
        }
    }
    
    /**
     * The popup lists the same entries in the same order as the pager, so a popup index is also a
     * pager position.
     */
    private void selectCategory(int index) {
        pager.setCurrentItem(index, true);
        categoryPopup.dismiss();
    }
    
    // 显示类别
    private void onFilterButtonClick(View view) {
        toggleCategoryPopup();
    }
    
    private void toggleCategoryPopup() {
        // Lazy set-up: the popup gets the shared list and routes a picked index to selectCategory.
        if (categoryPopup == null) {
            categoryPopup = new ClassifyPopup(getActivity());
            categoryPopup.setItems(categories);
            categoryPopup.setOnItemSelectedListener(x -> selectCategory(x));
        }
        if (categoryPopup.isShowing()) {
            categoryPopup.dismiss();
        } else {
            // Marks the page currently shown before the popup opens below the tab strip.
            categoryPopup.setSelectedPosition(pager.getCurrentItem());
            categoryPopup.showAsDropDown(tabLayout);
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_store, container, false);
    }
    
    @Override
    public void onDestroyView() {
        // Pairs with the register call in onViewCreated, so no event reaches a pager whose view is
        // gone.
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }
    
    @Subscribe
    public void onReceiverMessage(EventMessage message) {
        // Other subscribers get FEATURED_TOP first, and then the pager goes back to the featured
        // page.
        if ("TASK_HOME".equals(message.type)) {
            // 发送 FEATURED_TOP 消息
            EventMessage notice = new EventMessage();
            notice.type = "FEATURED_TOP";
            EventBusUtil.postEvent(notice);
            // 第一页
            pager.setCurrentItem(0);
        }
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册事件总线
        EventBusUtil.register(this);
        // 加载商品分类
        loadCategories();
        // 初始化分类布局
        tabLayout = view.findViewById(R.id.tabLayout);
        pager = view.findViewById(R.id.pager);
        View filterButton = view.findViewById(R.id.filterBtn);
        // The list must be filled before the adapter is attached, because the adapter reads its
        // size for the page count.
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(categories, getChildFragmentManager());
        pager.setAdapter(adapter);
        // Builds one tab per adapter page from getPageTitle and keeps tab and page selection
        // linked.
        tabLayout.setupWithViewPager(pager);
        filterButton.setOnClickListener(x -> onFilterButtonClick(x));
    }
}
