/*
 * Hosts the order screen as a set of fixed tabs, one OrderFragment per order status, and adds
 * toolbar actions that depend on the location extra. createTabItems fills the status values and
 * createFragments turns each one into a fragment carrying that status and the location.
 * configureTabLayout sizes the pager from the same list. A confirmed search is posted as a
 * SEARCH_ORDER_KEY event that every tab's fragment receives, and the toolbar title switches to the
 * keyword.
 */
package com.cyvera.store.ui.user.order.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;

import tabs.BaseTabActivity;
import tabs.TabItem;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import resource.ResourceHelper;

import router.RouterHelper;

@Route(path = "/store/order")
public class OrderActivity extends BaseTabActivity {

    private Dialog searchDialog;
    private EditText searchEditText;
    /**
     * Holds the location extra, which is read in createFragments and is null until then; the menu
     * methods add or handle items only when it is "manager" or "mine".
     */
    String location;
    @Override
    protected void configureTabLayout() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Every tab keeps its page: an OrderFragment registers for searches once, with its view.
        viewPager.setOffscreenPageLimit(tabItems.size());
    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar();
        setupTabs();
        // The title comes from the title extra; applySearch later replaces it with the keyword and
        // restores this extra when the keyword is cleared.
        setTitle(getIntent().getStringExtra("title"));


    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Managers get both items, with order 1 placing search ahead of the manage entry; "mine"
        // gets only the order item, under a different label, and any other location gets no extra
        // items.
        if ("manager".equals(location)){
            menu.add(0, IdRes.menu_order, 2, ResourceHelper.getString(StringRes.order_manage)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, IdRes.menu_search, 1, ResourceHelper.getString(StringRes.search)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if ("mine".equals(location)) {
            menu.add(0, IdRes.menu_order, 1, ResourceHelper.getString(StringRes.find_order)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same item id leads to a different route for each location, so these branches must
        // stay in step with the labels chosen in onCreateOptionsMenu.
        if (item.getItemId() == IdRes.menu_order) {
            if ("manager".equals(location)) {
                RouterHelper.getRouter().build("/manage/order").navigation();
            }

            if ("mine".equals(location)) {
                RouterHelper.getRouter().build("/manage/find/order").navigation();
            }

            return true;
        }
        if (item.getItemId() == IdRes.menu_search) {
            showSearchDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void showSearchDialog() {
        // The dialog and its EditText are built once and then reused, so a reopened dialog still
        // shows the last keyword and applySearch always reads the live field.
        if (searchDialog != null) {
            searchDialog.show();
            return;
        }

        View dialogView = View.inflate(this, LayoutRes.dialog_search, null);
        searchEditText = dialogView.findViewById(IdRes.search_edit);
        searchEditText.setHint(ResourceHelper.getString(StringRes.search_hint));
        // Caps the keyword at 200 characters before it is posted to the fragments.
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        searchDialog = new DialogBuilder(this)
                .setPositiveButton(new ButtonInfo(ResourceHelper.getString(StringRes.cancel), OrderActivity::dismissDialog))
                .setNeutralButton(new ButtonInfo(ResourceHelper.getString(StringRes.confirm), this::applySearch))
                .setCustomView(dialogView)
                .show();

        // Let the soft keyboard appear for the search input
        Window window = searchDialog.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private static void dismissDialog(Dialog dialog, int ignored) {
        dialog.dismiss();
    }

    /**
     * Posts the raw text, so an empty field sends an empty keyword, which each fragment uses to
     * reload its first page with no filter.
     */
    private void applySearch(Dialog dialog, int ignored) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.type = "SEARCH_ORDER_KEY";
        eventMessage.data = searchEditText.getText().toString();
        EventBusUtil.postEvent(eventMessage);
        setTitle(TextUtils.isEmpty(searchEditText.getText()) ? getIntent().getStringExtra("title") : searchEditText.getText());
        dialog.dismiss();
    }

    @Override
    protected void createFragments() {
        // The location must be known here because each fragment's arguments are filled in this
        // loop; tabItems has to be populated already, since the loop runs once per tab.
        location = getIntent().getStringExtra("location");
        for (int i = 0 ; i < tabItems.size(); i++) {
            Fragment fragment = new OrderFragment();
            Bundle bundle = new Bundle();
            // The TabItem value is cast to int and becomes that fragment's status filter; for
            // example, the third tab passes 103.
            bundle.putInt("status",(int) tabItems.get(i).getValue());
            bundle.putString("location",location);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }
    @Override
    protected void createTabItems() {

        // Tab values are 0, 3, 103 and 13 in display order; OrderAdapter labels 103 as invalid
        // because it exceeds 100, and labels 13 as settled.
        tabItems.add(new TabItem(ResourceHelper.getString(StringRes.order_status_0), 0));
        tabItems.add(new TabItem(ResourceHelper.getString(StringRes.order_status_3), 3));

        tabItems.add(new TabItem(ResourceHelper.getString(StringRes.order_invalid), 103));
        tabItems.add(new TabItem(ResourceHelper.getString(StringRes.order_settled), 13));
    }
}
