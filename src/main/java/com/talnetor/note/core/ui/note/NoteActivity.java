/*
 * Tabbed screen for adding a transaction, with three pages: two ExpenseEditFragment instances
 * given types -1 and 1, and a NoteQuickFragment with no arguments. setupFragments and setupTabs
 * fill the fragment and tab lists inherited from BaseTabActivity. init sets the title and
 * navigation icon before calling setupViewPager.
 */
package com.talnetor.note.core.ui.note;

import app.util.AppUtils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import tabs.BaseTabActivity;
import tabs.TabItem;

import res.ColorRes;
import res.DrawableRes;
import res.StringRes;

import resource.ResourceHelper;

import utils.TabHelper;

import record.ExpenseEditFragment;
import record.NoteQuickFragment;

public class NoteActivity extends BaseTabActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.restoreCounts();
        init();
    }

    private void init() {
        setTitle(ResourceHelper.getString(StringRes.add_transaction));
        toolbar.setNavigationIcon(ResourceHelper.getDrawable(DrawableRes.ic_arrow_back_white));
        setupViewPager();
    }

    @Override
    protected void setupFragments() {
        // Each editor gets its own Bundle; the type value is the only thing that sets apart the
        // two instances of the same fragment class.
        Fragment expense = new ExpenseEditFragment();
        Bundle expenseArgs = new Bundle() ;
        expenseArgs.putInt("type",1);
        expense.setArguments(expenseArgs);

        Fragment income = new ExpenseEditFragment();
        Bundle incomeArgs = new Bundle() ;
        incomeArgs.putInt("type",-1);
        income.setArguments(incomeArgs);

        Fragment transfer = new NoteQuickFragment();
        // Pages are added in this order: the type -1 editor, the type 1 editor, then the transfer
        // page.
        fragments.add(income);
        fragments.add(expense);
        fragments.add(transfer);
    }

    @Override
    protected void setupTabs() {
        tabItems.add(new TabItem(ResourceHelper.getString(StringRes.text_expense), 1));
        tabItems.add(new TabItem(ResourceHelper.getString(StringRes.tab_income), 2));
        tabItems.add(new TabItem(ResourceHelper.getString(StringRes.tab_transfer), 3));
        tabLayout.setSelectedTabIndicatorColor(ResourceHelper.getColor(ColorRes.color_title));
        tabLayout.setTabTextColors(ResourceHelper.getColor(ColorRes.color_light_gray), ResourceHelper.getColor(ColorRes.color_title));
    }

    @Override
    protected void configureTabLayout() {
        TabHelper.setIndicatorWidth(tabLayout,30);
        // Fixed mode shows all three tabs at once instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
}
