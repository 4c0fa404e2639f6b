/*
 * Shows the user's profile screen: a toolbar with a message badge and a settings item, a line with
 * the day count from NoteRepository, and the user's name, avatar and badge count. onCreate
 * inflates the binding, registers for events, builds the toolbar and wires clicks. onResume and
 * each GET_COINS_SUCCESS event call refreshUserInfo, which binds any cached UserInfoBean at once
 * and then requests fresh data. A successful answer goes through updateUserInfo, which caches it
 * and binds it again. Clicks open other screens through RouterHelper, and every target except
 * back, about and help first needs a logged-in user.
 */
package com.talnetor.note.core.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.BarUtils;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.talnetor.note.core.ui.syn.SynActivity;

import api.ApiUrls;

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

import viewbinding.UserProfileBinding;

public class UserActivity extends Activity implements View.OnClickListener, Toolbar.OnMenuItemClickListener {

    /**
     * Set from the cache or from a network answer, and read by bindUserInfo and by the avatar/name
     * click.
     */
    private UserInfoBean userInfo;

    /**
     * Assigned only in setupToolbar, so setupUi must run in onCreate before onResume reaches
     * refreshUserInfo or bindUserInfo.
     */
    private TextView messageBadge;

    private UserProfileBinding binding;

    private void registerEventBus() {
        EventBusUtil.register(this);
    }

    private void setupToolbar() {

        Toolbar toolbar = binding.getRoot().findViewById(IdRes.user_toolbar);
        toolbar.setElevation(0f);
        toolbar.inflateMenu(MenuRes.menu_user);

        Menu menu = toolbar.getMenu();

        MenuItem mMessage = menu.findItem(IdRes.action_message).setVisible(true);
        mMessage.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // The badge layout replaces the item's icon, so this item's taps go to the badge image's
        // click listener rather than to onMenuItemClick.
        mMessage.setActionView(LayoutRes.layout_badge_action);

        View messageView = mMessage.getActionView();
        if (messageView != null) {
            messageBadge = messageView.findViewById(IdRes.text_badge);
            ImageView imageView = messageView.findViewById(IdRes.img_badge);
            imageView.setOnClickListener(UserActivity.this);
            imageView.setImageResource(DrawableRes.ic_notifications_none_black_24dp);
        }

        MenuItem mSettings = menu.findItem(IdRes.action_settings).setVisible(true);
        mSettings.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        mSettings.setIcon(DrawableRes.ic_settings_black_24dp);

        toolbar.setOnMenuItemClickListener(this);
        toolbar.setBackgroundColor(ResourceHelper.getColor(ColorRes.colorUserPrimary));
        // mutate gives this background its own drawable state, so setting alpha to 0 leaves the
        // toolbar fully transparent without touching other users of the same drawable, while the
        // colour stays set underneath.
        toolbar.getBackground().mutate().setAlpha(0);
    }

    @SuppressLint("SetTextI18n")
    private void refreshUserInfo() {
        int count = NoteRepository.countDays();
        // The count sits between two string resources, e.g. countDays returning 12 gives the
        // user_days text, then "12", then the user_days2 text.
        binding.textField1.setText(ResourceHelper.getString(StringRes.user_days) + count + ResourceHelper.getString(StringRes.user_days2));

        if (LoginStateUtils.isLogin()) {
            // The key is a fixed prefix plus the user id, so each account has its own entry, and
            // updateUserInfo writes under the same key.
            userInfo = CacheManager.getInstance().getObject("note_a" + LoginStateUtils.getUserId(), UserInfoBean.class);
            // Nothing is cached before the first answer for this user.
            if (userInfo != null) {
                bindUserInfo();
            }
            // The request runs even after a cache hit, so cached data shows first and is replaced
            // when the answer arrives.
            fetchUserInfo();
        } else {
            // Logged out: hide the badge and the frame, show the placeholder name and the default
            // avatar.
            messageBadge.setVisibility(View.GONE);
            binding.textField3.setText(ResourceHelper.getString(StringRes.user_unlogin));
            binding.avatarImage.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.ic_def_avatar));
            binding.avatarFrame.setVisibility(View.GONE);
        }

    }

    private void setupUi() {
        setupToolbar();
    }

    @SuppressLint("SetTextI18n")
    private void bindUserInfo() {
        binding.textField3.setText(userInfo.getName());
        ImageLoader.getInstance().loadWithPlaceholder(binding.avatarImage, userInfo.getPhoto(), DrawableRes.ic_def_avatar);
        // The frame shows only when getRecommend_id1 is exactly 0; any other value hides it.
        if (0 == userInfo.getRecommend_id1()) {
            binding.avatarFrame.setVisibility(View.VISIBLE);
        } else {
            binding.avatarFrame.setVisibility(View.GONE);
        }
        // A count of 0 or below hides the badge; a count of 3 shows it with the text "3".
        if (userInfo.getMessageCount() < 1) {
            messageBadge.setVisibility(View.GONE);
        } else {
            messageBadge.setVisibility(View.VISIBLE);
            messageBadge.setText(String.valueOf(userInfo.getMessageCount()));
        }
    }

    private void fetchUserInfo() {

        HttpRequest.get(ApiUrls.USER_INFO).tag(UserActivity.this).execute(new HttpCallBack() {
            @Override
            public void onFailure(int requestCode) {

            }

            @Override
            public void onSuccess(HttpResult httpResult) {

                // Only a result flagged as successful is parsed; both failure paths leave the
                // current view and cache as they are.
                if (httpResult.isSuccess()) {
                    UserInfoBean userInfo = JsonUtils.fromJson(httpResult.getData(), UserInfoBean.class);
                    UserActivity.this.updateUserInfo(userInfo);
                }
            }
        });
    }

    protected void setClickListeners() {
        binding.avatarImage.setOnClickListener(this);
        binding.textField3.setOnClickListener(this);
        binding.textField6.setOnClickListener(this);
        binding.textField7.setOnClickListener(this);
        binding.textField2.setOnClickListener(this);
        binding.textField5.setOnClickListener(this);
        binding.nameText.setOnClickListener(this);
        binding.textField4.setOnClickListener(this);
        binding.divider.setOnClickListener(this);
    }

    public void updateUserInfo(UserInfoBean info) {
        // The cache is written before binding, so the next refreshUserInfo can show this data
        // immediately, before its own request returns.
        CacheManager.getInstance().putObject("note_a" + LoginStateUtils.getUserId(), info);
        this.userInfo = info;
        bindUserInfo();
    }

    @Override
    public void onClick(final View v) {
        // Back, about and help are handled before the login check, so they work while logged out.
        if (v.getId() == IdRes.teamBack) {
            finish();
            return;
        }
        if (v.getId() == IdRes.aboutText) {
            RouterHelper.instance().build("/us/about").navigation();
            return;
        }

        if (v.getId() == IdRes.text_help) {
            RouterHelper.instance().build("/us/help").navigation();
            return;
        }

        // Any other click while logged out opens the login screen instead of its target.
        if (!LoginStateUtils.isLogin()) {
            RouterHelper.instance().build("/store/login").navigation();
            return;
        }

        // 消息通知
        if (v.getId() == IdRes.img_badge) {
            // No return here, but none of the later ids match img_badge, so only the message
            // screen opens.
            RouterHelper.instance().build("/user/msg").navigation();
        }

        if (v.getId() == IdRes.avatarimage || v.getId() == IdRes.text_user_name) {
            RouterHelper.instance().build("/user/info").withString("name", userInfo.getName()).navigation();
        } else if (v.getId() == IdRes.text_syn) {
            startActivity(new Intent(this, SynActivity.class));
        } else if (v.getId() == IdRes.textField7) {//推荐好友
            RouterHelper.instance().build("/coins/friends").navigation();
        } else if (v.getId() == IdRes.textField2) {
            RouterHelper.instance().build("/coins/code").navigation();
        }

        // A separate check rather than another else-if; the id matches none of the branches above.
        if (v.getId() == IdRes.textField5) {
            RouterHelper.instance().build("/store/order")
                    .withString("title", ResourceHelper.getString(StringRes.user_order))
                    .withString("location", "mine").navigation();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bars are made transparent and given dark icons before the content view is set.
        BarUtils.transparentStatusBar(this);
        BarUtils.transparentNavBar(this);
        BarUtils.setStatusBarLightMode(this, false);


        binding = UserProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        registerEventBus();
        setupUi();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onCreate, and runs before super.onDestroy.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEventReceiver(EventMessage eventMessage) {

        // Comparing from the constant makes a null type give false instead of throwing.
        if ("GET_COINS_SUCCESS".equals(eventMessage.type)) {
            refreshUserInfo();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the settings item is consumed here; returning false for anything else leaves it to
        // the toolbar.
        if (item.getItemId() == IdRes.action_settings) {
            RouterHelper.instance().build("/user/set").navigation();
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the day count and user data are rebuilt each
        // time.
        refreshUserInfo();
    }
}
