/*
 * Shows the account screen reached through the "/user/info" route: the name label, plus entries to
 * edit the name, change the password, log out and delete the account. The label is first filled
 * from the "name" intent extra, then replaced when the presenter's loadUserInfo reports back
 * through onUserInfo. The name and deletion screens are opened for a result with request codes 100
 * and 200. onActivityResult acts on them only when they return RESULT_OK.
 */
package com.zenraria.user.info.view;

import app.userinfo.UserInfoPresenter;
import app.userinfo.UserInfoView;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import com.cyvera.store.ui.home.mine.presenter.MinePressenter;
import com.talnetor.note.core.ui.main.UserInfoBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import base.BaseActivity;

import resource.ResourceHelper;

import utils.LoginStateUtils;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

@Route(path = "/user/info")
public class UserInfoActivity extends BaseActivity implements UserInfoView, View.OnClickListener {

    private TextView nameText;

    private UserInfoPresenter presenter;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // MinePressenter is given this activity as its view, so the user data it loads can reach
        // onUserInfo.
        presenter = new MinePressenter(this);
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(StringRes.user_info_title));
        nameText = findViewById(IdRes.name_text);
        String name = getIntent().getStringExtra("name");
        // A null or empty name shows the "未设置" placeholder; onUserInfo applies the same rule to
        // server data.
        if (TextUtils.isEmpty(name)) {
            nameText.setText("未设置");
        } else {
            nameText.setText(name);
        }
        showContent();
    }

    @Override
    public void onUserInfo(UserInfoBean userInfoBean) {
        nameText.setText(TextUtils.isEmpty(userInfoBean.getName()) ? "未设置" : userInfoBean.getName());
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_user_info;
    }

    @Override
    protected void initData() {
        presenter.loadUserInfo();
    }

    @Override
    protected void initListener() {
        setClickListener(this, IdRes.edit_name_item);
        setClickListener(this, IdRes.edit_password_item);
        setClickListener(this, IdRes.logout_item);
        setClickListener(this, IdRes.delete_account_item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as one from a back press, is dropped before the
        // request code is checked.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }
        switch (requestCode) {
            case 100: // 用户名
                if (data != null) {
                    String name = data.getStringExtra("data");
                    nameText.setText(name);
                }
                break;
            // DeleteUserActivity returns RESULT_OK only after it clears the login state, so this
            // screen closes along with it.
            case 200:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.edit_name_item) {
            // 修改用户名
            ActivityUtils.startActivityForResult(this, new Intent(this, EditNameActivity.class), 100);
        }
        if (view.getId() == IdRes.edit_password_item) {
            // 修改密码
            startActivity(new Intent(this, EditPasswordActivity.class));
        }
        if (view.getId() == IdRes.logout_item) {
            // 退出登录
            new DialogBuilder(this)
                    .setTitle("温馨提示")
                    .setMessage("退出登录将清除您的所有用户数据！")
                    .setPositiveButton(new ButtonInfo("取消", UserInfoActivity::dismissDialog))
                    .setNeutralButton(new ButtonInfo("退出登录", this::logout)).show();

        }
        if (view.getId() == IdRes.delete_account_item) {
            // 注销
            ActivityUtils.startActivityForResult(this, new Intent(this, DeleteUserActivity.class), 200);
        }
    }

    // 退出登录
    private void logout(Dialog dialog, int which) {
        LoginStateUtils.setUserId(-1L);
        LoginStateUtils.setToken("");
        EventMessage eventMessage = new EventMessage();
        eventMessage.type = "EXIT_LOGIN";
        EventBusUtil.postEvent(eventMessage);
        new Handler().postDelayed(this::finish, 500);
    }

    private static void dismissDialog(Dialog dialog, int which) {
        dialog.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base teardown and the field is set to null, so no
        // presenter call may follow onDestroy.
        presenter.onDestroy();
        presenter = null;
    }
}
