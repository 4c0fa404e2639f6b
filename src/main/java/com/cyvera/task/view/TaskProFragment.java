/*
 * Holds two pages, a task page and the store page, in a ViewPager switched by two plain tab views
 * instead of a TabLayout. Tab clicks set the page, and a page listener keeps each tab's selected
 * state in line with the page shown. The first page comes from an optional position argument. A
 * search button opens a web activity at the index URL with a search route, and the status bar gets
 * the theme colour whenever the fragment is resumed or shown again. A TASK_HOME event flips
 * between the two pages.
 */
package com.cyvera.task.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.cyvera.store.ui.other.webview.StoreWebActivity;

import app.config.ApiUrls;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import org.greenrobot.eventbus.Subscribe;

import resource.ResourceHelper;

import task.R;

@Route(path = "/task/pro")
public class TaskProFragment extends Fragment {
    /**
     * A fixed set of two pages, with no data list behind it.
     */
    private static class ProPagerAdapter extends FragmentPagerAdapter {
        public ProPagerAdapter(@NonNull FragmentManager fm) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
    
        @Override
        public int getCount() {
            return 2;
        }
    
        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the task page and 1 is the store page. Any other position gets an
            // empty Fragment.
            if (position == 0) {
                return new TaskFragment();
            } else if(position == 1) {
                return new StoreFragment();
            }
            return new Fragment();
        }
    }
    
    // 选中第一页
    private static void selectFirstPage(ViewPager viewPager, View view) {
        viewPager.setCurrentItem(0);
    }
    
    // 选中第二页
    private static void selectSecondPage(ViewPager viewPager, View view) {
        viewPager.setCurrentItem(1);
    }
    
    // 搜索
    private void openSearch(View view) {
        Intent intent = new Intent(getActivity(), StoreWebActivity.class);
        // The search route is added as a hash fragment after the index URL returned by ApiUrls.
        intent.putExtra("url", ApiUrls.getIndexUrl() + "#/pages/search-input");
        startActivity(intent);
    }
    
    protected void applyStatusBar() {
        // A hidden fragment leaves the status bar alone, so only the one on screen sets its colour
        // and light mode.
        if (!isHidden()) {
            BarUtils.setStatusBarColor(requireActivity(), ResourceHelper.getColor(R.color.theme_color));
            BarUtils.setStatusBarLightMode(requireActivity(), true);
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_pro, container, false);
    }
    
    @Override
    public void onDestroyView() {
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, but applyStatusBar does nothing while the fragment is
        // hidden.
        applyStatusBar();
    }
    
    @Subscribe
    public void onReceiverMessage(EventMessage message) {
        if ("TASK_HOME".equals(message.type)) {
            View view = getView();
            // getView is null before the view exists or after it is destroyed, and then the event
            // is ignored.
            if (view != null) {
                ViewPager viewpager = view.findViewById(R.id.viewpager);
                // Adding one and taking modulo 2 flips the page: 0 goes to 1 and 1 goes to 0.
                viewpager.setCurrentItem((viewpager.getCurrentItem() + 1) % 2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the bar again on resume, since another screen may have changed it.
        applyStatusBar();
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View tab0 = view.findViewById(R.id.tab_0);
        View tab1 = view.findViewById(R.id.tab_1);
        ImageButton search = view.findViewById(R.id.search);
        ViewPager viewpager = view.findViewById(R.id.viewpager);
        
        tab0.setOnClickListener(x -> selectFirstPage(viewpager, x));
        tab1.setOnClickListener(x -> selectSecondPage(viewpager, x));
        search.setOnClickListener(x -> openSearch(x));
        
        viewpager.setAdapter(new ProPagerAdapter(getChildFragmentManager()));
        // Swipes and calls to setCurrentItem both reach this listener, so the tab highlights
        // always match the page.
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab0.setSelected(position == 0);
                tab1.setSelected(position == 1);
            }
        });
        
        // 注册事件总线
        EventBusUtil.register(this);
        
        // 选中页
        int position = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, or without a position key, the page stays at 0.
            position = arguments.getInt("position", 0);
            viewpager.setCurrentItem(position);
        }
        // Sets the tabs directly because moving to the page already shown fires no onPageSelected,
        // e.g. when the position stays 0.
        tab0.setSelected(position == 0);
        tab1.setSelected(position == 1);
    }
}
