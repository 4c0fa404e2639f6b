/*
 * Shows the manage modules as a grid of cells and opens the module whose cell is tapped.
 * menuEntries feeds OpenAdapter. A tap is routed by the tapped row's label in openModule, which
 * either starts an activity directly or, for order management, navigates by router path. When a
 * user is logged in, the action bar carries a logout item that clears the stored user id and
 * closes the screen.
 */
package com.zenraria.manage.open;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;
import com.zenraria.manage.ManageStrings;
import com.zenraria.manage.SendMessageActivity;
import com.zenraria.manage.SystemSetActivity;
import com.zenraria.manage.banner.BannerActivity;
import com.zenraria.manage.event.EventActivity;
import com.zenraria.manage.income.InComeActivity;
import com.zenraria.manage.user.UserManageActivity;
import com.zenraria.manage.withdraw.WithdrawManageActivity;

import base.BaseActivity;

import router.RouterHelper;

import java.util.Arrays;

import resource.ResourceHelper;

import utils.LoginStateUtils;

/**
 * 开放页面
 */
@Route(path = "/manage/open")
public class OpenActivity extends BaseActivity {

    /**
     * Created in initView. initListener attaches the click listener to it, so initView must have
     * run before initListener.
     */
    private OpenAdapter adapter;

    // 需要开放的模块
    private final String[][] menuEntries = new String[][]{
            {"用户管理", "icon_open_yhgl"},
            {"订单管理", "icon_open_ddgl"},
            {"提现管理", "icon_open_txgl"},
            {"收入管理", "icon_open_srgl"},
            {"活动管理", "icon_open_hdgl"},
            {"发送消息", "icon_open_fsxx"},
            {"事件统计", "icon_open_sjtj"},
            {"系统设置", "icon_open_xtsz"},
    };

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        openModule(position);
    }

    private void openModule(int position) {
        Intent intent;
        // The switch keys on the label, not the position, so rows can be reordered freely. An
        // unmatched label falls to default and returns without starting anything.
        switch (this.adapter.getItem(position)[0]) {
            case "用户管理":
                intent = new Intent(this, UserManageActivity.class);
                break;
            case "系统设置":
                intent = new Intent(this, SystemSetActivity.class);
                break;
            case "事件统计":
                intent = new Intent(this, EventActivity.class);
                break;
            case "发送消息":
                intent = new Intent(this, SendMessageActivity.class);
                break;
            case "活动管理":
                intent = new Intent(this, BannerActivity.class);
                break;
            case "收入管理":
                intent = new Intent(this, InComeActivity.class);
                break;
            case "提现管理":
                intent = new Intent(this, WithdrawManageActivity.class);
                break;
            case "订单管理":
                // Order management is opened by router path instead of an Intent, so it returns
                // early and skips the startActivity call below.
                RouterHelper.getInstance().build("/store/order")
                        .withString("title", ResourceHelper.getString(ManageStrings.store_order_title))
                        .withString("location", "manager")
                        .navigation();
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_open;
    }

    @Override
    protected void initView() {
        initContentView();

        RecyclerView list = findViewById(IdRes.open_list);
        this.adapter = new OpenAdapter(Arrays.asList(menuEntries));
        list.setAdapter(this.adapter);
    }

    @Override
    protected void initListener() {
        setTitle(ResourceHelper.getString(ManageStrings.open_title));

        this.adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The logout item is added only for a logged-in user. Returning true lets the menu show
        // even when nothing was added.
        if (LoginStateUtils.isLogin()) {
            menu.add(0, IdRes.menu_logout, Menu.FIRST, ResourceHelper.getString(ManageStrings.logout))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.menu_logout) {
            // Only the logout id is handled here: it stores -1 as the user id, closes this screen
            // and consumes the event. Every other item falls through to the base class.
            LoginStateUtils.setUserId(-1);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
