/*
 * Logs a user in with account and password through the presenter or through WeChat authorization,
 * in both cases only after the agreement box is checked. onClick dispatches by view id: the WeChat
 * button sends an auth request, and the two text links open PactActivity with an agreement name
 * and title. The login button validates the fields before calling presenter.login. The WeChat
 * result comes back as an EventBus message, so the activity registers in initComponents and
 * unregisters in onDestroy. The presenter reports back through onLoginSuccess, which closes the
 * screen, or through showError.
 */
package com.cyvera.store.ui.user.login.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenraria.common.view.ClearEditText;
import com.zenraria.comtool.utils.PactActivity;
import com.cyvera.store.utils.StoreUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import base.BaseActivity;
import loginpresenter.LoginPresenterImpl;
import eventbus.EventBusUtil;
import eventbus.EventMessage;
import resource.ResourceHelper;
import org.greenrobot.eventbus.Subscribe;
import prefs.util.SpUtils;
import utils.LoginStateUtils;
import utils.ToastUtils2;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import login.LoginPresenter;
import login.LoginView;

@Route(path = "/store/login")
public class LoginActivity extends BaseActivity implements LoginView, View.OnClickListener {

    private LoginPresenter presenter;

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.id_wechat_login) {
            // The agreement check applies to the WeChat button as well as to password login.
            if (!agreementCheck.isChecked()) {
                ToastUtils2.show("请先同意协议后操作");
                return;
            }

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The auth request's state carries the app name. The request is sent only when
            // StoreUtils has a WeChat API instance.
            req.state = com.blankj.utilcode.util.AppUtils.getAppName();
            if (StoreUtils.getWxApi() != null) StoreUtils.getWxApi().sendReq(req);
        }

        if (v.getId() == IdRes.id_tv_service) {
            Intent intent = new Intent(this, PactActivity.class);
            intent.putExtra("pactName", "serviceAgreement");
            intent.putExtra("title", "服务协议");
            startActivity(intent);
        }

        if (v.getId() == IdRes.id_tv_privacy) {
            Intent intent = new Intent(this, PactActivity.class);
            intent.putExtra("pactName", "privacy");
            intent.putExtra("title", "隐私政策");
            startActivity(intent);
        }

        if (v.getId() == IdRes.id_login) {

            String text = "";

            // Checks run in the order account, password, agreement, and only the first failing one
            // is reported. The two empty-field messages share the toast at the end.
            if (TextUtils.isEmpty(accountInput.getText())) {
                text = "请输入用户名";
            } else {

                if (TextUtils.isEmpty(passwordInput.getText())) {
                    text = "请输入密码";

                } else {
                    if (!agreementCheck.isChecked()) {
                        ToastUtils2.show("请先同意协议后操作");
                        return;
                    }
                    presenter.login(accountInput.getText().toString(), passwordInput.getText().toString());

                    // Returning here skips the toast below, which is only for a missing field.
                    return;
                }
            }
            ToastUtils2.show(text);
        }
    }

    private CheckBox agreementCheck;
    private ClearEditText accountInput;
    private ClearEditText passwordInput;


    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        presenter = new LoginPresenterImpl(this, this);
        EventBusUtil.register(this);
    }

    @Override
    protected void initListener() {
        bindClick(this, IdRes.id_wechat_login);
        bindClick(this, IdRes.id_tv_privacy);
        bindClick(this, IdRes.id_tv_service);
        bindClick(this, IdRes.id_login);
    }

    @Subscribe
    public void onEventMessage(EventMessage event) {

        //根据事件进行处理
        if ("WX_ERR_CANCEL".equals(event.type)) {
            ToastUtils2.show(event.data.toString());
        }
        //登录
        if ("WX_AUTH_SUCCESS".equals(event.type)) {

            String code = (String) event.data;
            // With a stored user id above 0, the received code is bound to that user through
            // bindWechat; otherwise it is used to log in.
            if (LoginStateUtils.getUserId() > 0) {
                presenter.bindWechat(code);
            } else {
                presenter.loginWithWechat(code);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any loading dialog still shown when the screen returns to the foreground.
        loadingDialog.dismiss();
    }

    @Override
    public void onLoginSuccess() {
        ToastUtils2.show(ResourceHelper.getString(StringRes.login_success));
        finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.show(msg);
    }

    @Override
    protected void loadData() {
        // Prefills the account field from the saved preference, or leaves it empty when nothing is
        // stored.
        accountInput.setText(SpUtils.getString("store_sp_b", ""));
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(StringRes.sn_login));
        showLoading();

        accountInput = findViewById(IdRes.id_account_text);
        passwordInput = findViewById(IdRes.id_password_text);

        agreementCheck = findViewById(IdRes.id_agreement);

        showContent();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.store_activity_login;
    }
}
