/*
 * Quick-add screen routed at /app/note/add, with expense, income and transfer tabs. Every page
 * receives the amount and time extras from the launching intent, and the two ExpenseEditFragment
 * pages also get a type of 1 or -1. Right after the pages are set up, it opens InputActivity with
 * request code 1000. That result is forwarded to every page, and a result code of 999 closes this
 * screen.
 */
package com.talnetor.note.core.ui.note;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.android.material.tabs.TabLayout;
import com.talnetor.note.core.ui.input.InputActivity;

import tabs.BaseTabActivity;
import tabs.TabItem;

import res.AnimRes;
import res.ColorRes;
import res.DrawableRes;
import res.LayoutRes;
import res.StringRes;

import resource.ResourceHelper;

import record.ExpenseEditFragment;
import record.NoteQuickFragment;

@Route(path = "/app/note/add")
public class NoteQuickActivity extends BaseTabActivity {

    private void openInputActivity() {
        ActivityUtils.startActivityForResult(this, new Intent(this, InputActivity.class), 1000);
        overridePendingTransition(AnimRes.anim_enter, AnimRes.anim_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(AnimRes.anim_exit,AnimRes.anim_exit);
        super.onCreate(savedInstanceState);
        AppUtils.restoreCounts();
        init();
    }

    @Override
    protected void onPreInit() {

    }

    private void init() {
        setTitle(ResourceHelper.getString(StringRes.add_note));
        toolbar.setNavigationIcon(DrawableRes.ic_navigation);
        setupViewPager();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.activity_note_quick;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1000, the InputActivity launch, is forwarded; every page receives the same
        // code and data whether or not it is showing.
        if (requestCode== 1000){
            for (int i =0;i<fragments.size();++i){
                fragments.get(i).onActivityResult(requestCode,resultCode,data);
            }
        }

        // 999 is checked for any request code and ends this screen after the forwarding above.
        if (resultCode==999){
            finish();
        }
    }

    @Override
    protected void setupFragments() {
        Fragment income = new ExpenseEditFragment();
        Bundle incomeArgs = new Bundle();
        incomeArgs.putInt("type", 1);
        // A missing extra gives a null string, which is stored as null in the arguments.
        incomeArgs.putString("amount", getIntent().getStringExtra("amount"));
        incomeArgs.putString("time", getIntent().getStringExtra("time"));
        income.setArguments(incomeArgs);

        Fragment expense = new ExpenseEditFragment();
        Bundle expenseArgs = new Bundle();
        expenseArgs.putInt("type", -1);
        expenseArgs.putString("amount", getIntent().getStringExtra("amount"));
        expenseArgs.putString("time", getIntent().getStringExtra("time"));
        expense.setArguments(expenseArgs);

        Fragment transfer = new NoteQuickFragment();
        Bundle transferArgs = new Bundle();
        transferArgs.putString("amount", getIntent().getStringExtra("amount"));
        transferArgs.putString("time", getIntent().getStringExtra("time"));
        transfer.setArguments(transferArgs);

        // Page order is the type -1 editor, the type 1 editor, then the transfer page.
        fragments.add(expense);
        fragments.add(income);
        fragments.add(transfer);

        // openInputActivity runs 50 ms later as a posted callback, after this method has returned.
        new Handler().postDelayed(this::openInputActivity, 50);

        // A limit of 3 keeps all three pages once they are created, so none is destroyed while the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(3);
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
        // Fixed mode shows all three tabs at once.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
}
