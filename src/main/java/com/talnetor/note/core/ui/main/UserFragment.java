/*
 * Shows the user's profile inside a fragment: name, avatar, coin counts for the day, the month and
 * the balance, a message badge, a recommend section and a day count. BaseFragment hooks supply the
 * layout id, build the views in initView, wire clicks in bindClickListeners and register for
 * events. onResume and onHiddenChanged refresh only while the fragment is not hidden, whereas a
 * GET_COINS_SUCCESS event refreshes at any time. A refresh binds the cached UserInfoBean at once,
 * then fetches fresh data, and updateUserInfo caches and binds each successful answer. Clicks open
 * other screens, and every target except about and help first needs a logged-in user.
 */
package com.talnetor.note.core.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.common.view.CircleImageView;
import com.talnetor.note.core.ui.syn.SynActivity;

import api.ApiUrls;

import base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

import cache.CacheManager;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import resource.ResourceHelper;

import http.HttpRequest;

import image.ImageLoader;

import notedb.NoteRepository;

import res.ColorRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.MenuRes;
import res.StringRes;

import router.RouterHelper;

import utils.JsonUtils;
import utils.LoginStateUtils;

public class UserFragment extends BaseFragment implements View.OnClickListener, Toolbar.OnMenuItemClickListener {

    /**
     * Filled from the cache or from a network answer, and read by bindUserInfo and by the
     * avatar/name click.
     */
    private UserInfoBean userInfo;

    private CircleImageView avatarView;

    private TextView nameView;

    private TextView coinsDayView;

    private TextView coinsMonthView;

    private TextView coinsBalanceView;

    private FrameLayout recommendLayout;

    private TextView dateView;

    /**
     * Assigned in setupToolbar rather than in the view lookups of initView.
     */
    private TextView messageBadge;

    private void setupToolbar() {

        Toolbar toolbar = findViewById(IdRes.user_toolbar);
        toolbar.setElevation(0f);
        toolbar.inflateMenu(MenuRes.menu_user);

        Menu menu = toolbar.getMenu();

        MenuItem mMessage = menu.findItem(IdRes.action_message).setVisible(true);
        mMessage.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The badge layout replaces the item's icon, so taps on it reach onClick through the badge
        // image instead of onMenuItemClick.
        mMessage.setActionView(LayoutRes.layout_badge_action);

        View messageView = mMessage.getActionView();
        if (messageView != null) {
            messageBadge = messageView.findViewById(IdRes.text_badge);
            ImageView imageView = messageView.findViewById(IdRes.img_badge);
            imageView.setOnClickListener(UserFragment.this);
            imageView.setImageResource(DrawableRes.ic_notifications_none_black_24dp);
        }

        MenuItem mSettings = menu.findItem(IdRes.action_settings).setVisible(true);
        mSettings.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mSettings.setIcon(DrawableRes.ic_settings_black_24dp);

        toolbar.setOnMenuItemClickListener(this);
        toolbar.setBackgroundColor(ResourceHelper.getColor(ColorRes.colorUserPrimary));
        // mutate keeps the alpha change on this background's own drawable state; alpha 0 makes the
        // toolbar transparent over the set colour.
        toolbar.getBackground().mutate().setAlpha(0);
    }

    @SuppressLint("SetTextI18n")
    private void refreshUserInfo() {
        int count = NoteRepository.countDays();
        // e.g. countDays returning 5 gives the user_days text, then "5", then the user_days2 text.
        dateView.setText(ResourceHelper.getString(StringRes.user_days) + count + ResourceHelper.getString(StringRes.user_days2));

        if (LoginStateUtils.isLogin()) {
            // Uses the same per-user key that updateUserInfo writes.
            userInfo = CacheManager.getInstance().getObject("note_a" + LoginStateUtils.getUserId(), UserInfoBean.class);
            // Nothing is cached before the first answer for this user.
            if (userInfo != null) {
                bindUserInfo();
            }
            // The request is made even after a cache hit, so cached values show first and are
            // replaced when the answer arrives.
            fetchUserInfo();
        } else {
            messageBadge.setVisibility(View.GONE);
            nameView.setText(ResourceHelper.getString(StringRes.user_unlogin));
            avatarView.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.ic_def_avatar));
            // The coin counts are cleared on logout so that no earlier user's numbers stay on
            // screen.
            coinsDayView.setText("");
            coinsMonthView.setText("");
            coinsBalanceView.setText("");
            recommendLayout.setVisibility(View.GONE);
        }

    }

    private void refreshIfVisible() {
        // Skips the work while hidden; when the fragment is shown again, onHiddenChanged calls
        // this with isHidden now false, so the data is refreshed then.
        if (!isHidden()) refreshUserInfo();
    }

    @SuppressLint("SetTextI18n")
    private void bindUserInfo() {
        nameView.setText(userInfo.getName());
        ImageLoader.getInstance().loadWithPlaceholder(avatarView, userInfo.getPhoto(), DrawableRes.ic_def_avatar);

        // Each count is shown as plain digits, e.g. a coinsDay of 20 shows "20".
        coinsDayView.setText(String.valueOf(userInfo.getCoinsDay()));
        coinsMonthView.setText(String.valueOf(userInfo.getCoinsMonth()));
        coinsBalanceView.setText(String.valueOf(userInfo.getCoinsBalance()));

        // The recommend layout shows only when getRecommend_id1 is 0.
        if (0 == userInfo.getRecommend_id1()) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

        // A count of 0 or below hides the badge; any count of 1 or more is shown as text.
        if (userInfo.getMessageCount() < 1) {
            messageBadge.setVisibility(View.GONE);
        } else {
            messageBadge.setVisibility(View.VISIBLE);
            messageBadge.setText(String.valueOf(userInfo.getMessageCount()));
        }
    }

    private void fetchUserInfo() {
        HttpRequest.get(ApiUrls.USER_INFO).tag(UserFragment.this).execute(new HttpCallBack() {
            @Override
            public void onFailure(int requestCode) {

            }

            @Override
            public void onSuccess(HttpResult httpResult) {

                // Only a result flagged as successful is parsed; failures and unsuccessful results
                // change nothing.
                if (httpResult.isSuccess()) {
                    UserInfoBean userInfo = JsonUtils.fromJson(httpResult.getData(), UserInfoBean.class);
                    UserFragment.this.updateUserInfo(userInfo);
                }
            }
        });
    }

    @Override
    protected void registerEventBus() {
        EventBusUtil.register(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.layout_user;
    }

    public void updateUserInfo(UserInfoBean info) {
        // The cache is written before binding, so a later refresh shows these values before its
        // own request returns.
        CacheManager.getInstance().putObject("note_a" + LoginStateUtils.getUserId(), info);
        this.userInfo = info;
        bindUserInfo();
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initView() {
        // setupToolbar and the lookups below fill every field that refreshUserInfo and
        // bindUserInfo use, so those methods must not run before initView.
        setupToolbar();
        avatarView = findViewById(IdRes.avatarImage);
        nameView = findViewById(IdRes.nameText);
        coinsDayView = findViewById(IdRes.coinsDay);
        coinsMonthView = findViewById(IdRes.coinsMonth);
        coinsBalanceView = findViewById(IdRes.coinsBalance);
        recommendLayout = findViewById(IdRes.layout_customer);
        dateView = findViewById(IdRes.textBottom);
        ImageView recommendImage = findViewById(IdRes.img_share);
        ImageLoader.getInstance().load(recommendImage, "https://cdn.example/banner/banner_friends.png");
        SwipeRefreshLayout refreshLayout = findViewById(IdRes.pull_to_refresh_sw);
        // Disabling the layout turns off the pull gesture, so no swipe refresh can start.
        refreshLayout.setEnabled(false);
        initData();
    }

    @Override
    public void onClick(final View v) {

        // About and help are handled before the login check, so they work while logged out.
        if (v.getId() == IdRes.text_about) {
            RouterHelper.instance().build("/us/about").navigation();
            return;
        }
        if (v.getId() == IdRes.text_lian_adv) {
            RouterHelper.instance().build("/us/help").navigation();
            return;
        }

        // Every other click while logged out opens the login screen instead of its target.
        if (!LoginStateUtils.isLogin()) {
            RouterHelper.instance().build("/store/login").navigation();
            return;
        }

        if (v.getId() == IdRes.img_badge) {
            RouterHelper.instance().build("/user/msg").navigation();
        }

        if (v.getId() == IdRes.avatarImage || v.getId() == IdRes.nameText) {
            RouterHelper.instance().build("/user/info")
                    .withString("name", userInfo.getName()).navigation();
        } else if (v.getId() == IdRes.textField6) {
            startActivity(new Intent(getActivity(), SynActivity.class));
        } else if (v.getId() == IdRes.layout_recommend || v.getId() == IdRes.img_share) {//推荐好友
            RouterHelper.instance().build("/coins/friends").navigation();
        } else if (v.getId() == IdRes.layout_code) {
            RouterHelper.instance().build("/coins/code").navigation();
        }
        // A separate check rather than another else-if; the gold layout and all three coin layouts
        // open the same screen.
        if (v.getId() == IdRes.layout_gold || v.getId() == IdRes.layout_coins_day || v.getId() == IdRes.layout_coins_month || v.getId() == IdRes.layout_coins_balance) {
            RouterHelper.instance().build("/coins/gold").navigation();
        }
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEventReceiver(EventMessage eventMessage) {
        // Not gated by isHidden, so this refresh also runs while the fragment is hidden.
        if ("GET_COINS_SUCCESS".equals(eventMessage.type)) {
            refreshUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, and refreshIfVisible skips the hide case.
        refreshIfVisible();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == IdRes.action_settings) {
            RouterHelper.instance().build("/user/set").navigation();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Goes through refreshIfVisible, so a hidden fragment does no refresh when resumed.
        refreshIfVisible();
    }

    @Override
    protected void bindClickListeners() {
        // The badge image is not listed here because setupToolbar wires it; every id handled in
        // onClick other than the badge is registered here.
        setClickListener(this, IdRes.avatarImage);
        setClickListener(this, IdRes.nameText);
        setClickListener(this, IdRes.textField6);
        setClickListener(this, IdRes.text_about);
        setClickListener(this, IdRes.text_lian_adv);
        setClickListener(this, IdRes.layout_recommend);
        setClickListener(this, IdRes.layout_coins_day);
        setClickListener(this, IdRes.layout_coins_month);
        setClickListener(this, IdRes.layout_coins_balance);
        setClickListener(this, IdRes.img_share);
        setClickListener(this, IdRes.layout_code);
        setClickListener(this, IdRes.layout_gold);
    }
}
