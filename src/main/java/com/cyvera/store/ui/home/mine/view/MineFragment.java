/*
 * Shows the user's name, refreshed through MinePressenter on each resume, and routes taps.
 * Favourites and history open CollectionActivity whatever the login state, while the name and the
 * orders need a signed-in user. The presenter is made in initView and released in onDestroy.
 */
package com.cyvera.store.ui.home.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvera.store.ui.home.mine.presenter.MinePressenter;
import com.cyvera.store.ui.user.collection.view.CollectionActivity;
import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.talnetor.note.core.ui.main.UserInfoBean;

import app.userinfo.UserInfoView;
import base.BaseFragment;
import res.IdRes;
import res.LayoutRes;
import router.RouterHelper;
import utils.LoginStateUtils;

/**
 * The store's 我的 page (theme 104, in FragmentContainerActivity): the signed-in user's name, and
 * their orders, favourites (type 1) and browse history (type 0). Signed out, the name and the orders
 * open the login.
 */
public class MineFragment extends BaseFragment implements UserInfoView, View.OnClickListener {

    private MinePressenter presenter;
    private TextView nameText;

    @Override
    protected int getLayoutId() {
        return LayoutRes.fragment_store_mine;
    }

    @Override
    protected void initView() {
        nameText = findView(IdRes.mine_name);
        // The back button shows only when the arguments carry isBack true; missing arguments hide
        // it.
        boolean back = getArguments() != null && getArguments().getBoolean("isBack", false);
        findView(IdRes.back_btn).setVisibility(back ? View.VISIBLE : View.GONE);
        setClickListeners(this, IdRes.back_btn, IdRes.mine_name, IdRes.mine_orders, IdRes.mine_collection, IdRes.mine_history);
        presenter = new MinePressenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The prompt is restored on every resume before loading, so after signing out the old name
        // does not stay on screen.
        nameText.setText("点击登录");
        if (LoginStateUtils.isLogin()) {
            // The presenter answers through onUserInfo, which replaces the prompt with the name.
            presenter.loadUserInfo();
        }
    }

    @Override
    public void onUserInfo(UserInfoBean userInfoBean) {
        nameText.setText(userInfoBean.getName());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.back_btn) {
            requireActivity().finish();
        } else if (id == IdRes.mine_collection || id == IdRes.mine_history) {
            Intent intent = new Intent(getContext(), CollectionActivity.class);
            intent.putExtra("type", id == IdRes.mine_collection ? 1 : 0);
            startActivity(intent);
        } else if (!LoginStateUtils.isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else if (id == IdRes.mine_orders) {
            RouterHelper.getInstance().build("/store/order").withString("title", "我的订单")
                    .withString("location", "mine").navigation();
        }
    }

    @Override
    public void onDestroy() {
        // The null check keeps a second call, or a call made before initView, from failing.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }
}
