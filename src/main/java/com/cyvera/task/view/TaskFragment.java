/*
 * Shows the coin task page: coin totals, a short coin history list and a task list built from a
 * bundled asset. Each time the page is both shown and resumed, refreshOnVisible styles the bars
 * and rotates banner ads. It then either fills logged-out placeholders or loads the history and
 * user info from the server. Tapping a task checks a per-task cooldown kept in shared preferences,
 * then opens a page, an ad or the reward popup. An EventBus coin-success message starts the tapped
 * task's cooldown and reloads the data, and a one-second timer redraws the task list through a
 * main-thread handler.
 */
package com.cyvera.task.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.comtool.utils.EventUtils;
import com.cyvera.loading.LoadingDialog;
import com.cyvera.store.utils.StoreSdk;
import com.cyvera.task.adapter.CoinsDetailAdapter;
import com.cyvera.task.adapter.TaskAdapter;
import com.cyvera.task.bean.CoinsDetailBean;
import com.cyvera.task.bean.TaskBean;
import com.talnetor.note.core.ui.main.UserInfoBean;

import ad.callback.RequestListener;
import ad.manager.AdPositionManager;
import ad.manager.LayoutIds;
import ad.manager.PageLayouts;
import ad.manager.ViewIds;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import router.RouterHelper;

import base.BaseFragment;

import api.ApiUrls;

import click.ClickGuard;

import resource.ResourceHelper;

import http.HttpRequest;

import org.greenrobot.eventbus.Subscribe;

import prefs.util.SpUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import utils.JsonUtils;
import utils.LoginStateUtils;

/**
 * 金币任务Fragment
 */
@Route(path = "/task/fragment")
public class TaskFragment extends BaseFragment implements View.OnClickListener {

    private RewardPopup rewardPopup;
    private GoodDialog goodDialog;
    private final AdPositionManager adHelper = new AdPositionManager();
    /**
     * Cooldown key of the last tapped task; onCoinsReceived stamps it with the grant time and then
     * clears it.
     */
    private String taskSpKey;
    private RefreshHandler refreshHandler;
    private CoinsDetailAdapter coinsDetailAdapter;
    private TaskAdapter taskAdapter;
    private TextView dayCoinsText;
    private TextView monthCoinsText;
    private TextView balanceText;
    /**
     * Last user info parsed by loadUserInfo; it stays null until a successful response arrives.
     */
    private UserInfoBean userInfo;

    private Timer timer;

    /**
     * Time of the last completed banner; the starting value of 0 makes the first visible refresh
     * load one.
     */
    private long lastAdTime = 0;

    @Override
    protected void onInit() {
        super.onInit();

        // Paired with the unregister call in onDestroyView.
        EventBusUtil.register(this);

        coinsDetailAdapter = new CoinsDetailAdapter(null);
        taskAdapter = new TaskAdapter(null);
        // Both dialogs are built once on the host activity and reused for every task tap.
        rewardPopup = new RewardPopup(getActivity());
        goodDialog = new GoodDialog(getActivity());
        refreshHandler = new RefreshHandler(this);
    }


    @Override
    protected int getLayoutId() {
        return PageLayouts.fragmentTask;
    }

    @Override
    protected void afterInit() {
        super.afterInit();

        timer = new Timer();
        // Starts after 1 s and repeats every 1 s on the timer thread; RefreshHandler moves each
        // tick to the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshHandler.sendEmptyMessage(0);
            }
        }, 1000, 1000);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        RecyclerView coinsRecyclerView = findView(ViewIds.coinsRecycler);
        RecyclerView taskRecyclerView = findView(ViewIds.taskRecycler);
        dayCoinsText = findView(ViewIds.dayCoins);
        monthCoinsText = findView(ViewIds.monthCoins);
        balanceText = findView(ViewIds.balanceCoins);

        coinsRecyclerView.setAdapter(coinsDetailAdapter);
        taskRecyclerView.setAdapter(taskAdapter);

        coinsRecyclerView.setNestedScrollingEnabled(false);
        taskRecyclerView.setNestedScrollingEnabled(false);

        // Without arguments, the back button and title bar keep their layout defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ImageView backView = findView(ViewIds.back);
            TextView titleText = findView(ViewIds.title);
            View titleBar = findView(ViewIds.titleBar);

            // isBack shows a back button that finishes the host activity. An empty or missing
            // title hides the whole title bar, which also skips the bar styling in
            // refreshOnVisible.
            if (bundle.getBoolean("isBack", false)) {
                backView.setVisibility(View.VISIBLE);
                backView.setOnClickListener(v1 -> onBackClick(v1));
            } else {
                backView.setVisibility(View.GONE);
            }

            String title = bundle.getString("title", "");
            if (TextUtils.isEmpty(title)) {
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
                titleText.setText(title);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Both this and onResume call refreshOnVisible, which returns unless the page is shown and
        // resumed.
        refreshOnVisible();
    }


    @Override
    public void onResume() {
        super.onResume();

        refreshOnVisible();
    }


    @Override
    public void onClick(View v) {

        // Any of the three coin total areas opens login for a logged-out user and the coins page
        // otherwise.
        if (v.getId() == ViewIds.balanceLayout || v.getId() == ViewIds.monthLayout || v.getId() == ViewIds.dayLayout) {
            if (!LoginStateUtils.isLoggedIn()) {
                StoreSdk.openLogin(requireActivity());
            } else {
                StoreSdk.openGoldCoins(getActivity());
            }
        }
    }


    @Override
    public void onDestroyView() {

        // Stopping the timer and then clearing queued messages keeps ticks from reaching the
        // adapter after the view is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }

        adHelper.destroy();

        EventBusUtil.unregister(this);

        super.onDestroyView();
    }

    @Subscribe
    public void onReceiverMessage(EventMessage message) {
        // GET_COINS_SUCCESS carries an int array that onCoinsReceived reads; TASK_HOME scrolls the
        // page back to the top.
        if ("GET_COINS_SUCCESS".equals(message.type)) {
            onCoinsReceived(message);
        }

        if ("TASK_HOME".equals(message.type)) {
            scrollToTop();
        }
    }

    @Override
    protected void initListener() {
        bindClick(this, ViewIds.balanceLayout);
        bindClick(this, ViewIds.monthLayout);
        bindClick(this, ViewIds.dayLayout);

        if (getActivity() == null) {
            return;
        }


        coinsDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            onCoinsItemClick(adapter, view, position);
        });

        taskAdapter.setOnItemClickListener((adapter, view, position) -> {
            onTaskClick(adapter, view, position);
        });
    }


    /**
     * 金币列表item点击事件
     */
    private void onCoinsItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (LoginStateUtils.isLoggedIn()) {
            RouterHelper.getInstance().build("/coins/gold/detail").navigation();
        } else {
            StoreSdk.openLogin(getActivity());
        }
    }

    /**
     * 任务列表item点击事件
     */
    private void onTaskClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops repeated taps that come in quick succession.
        if (ClickGuard.isFastClick()) {
            return;
        }

        TaskBean bean = taskAdapter.getItem(position);

        // The remaining cooldown is time * 1000 - |stored - now|. For example, a time of 600 s
        // with the last grant 240 s ago leaves 360000 ms, so the tap is ignored. A task never
        // granted reads 0, so the gap is the whole current time and the result is negative.
        long spTime = SpUtils.getLong(bean.getSp(), 0);
        long period = bean.getTime() * 1000L - Math.abs(spTime - System.currentTimeMillis());
        if (period > 0) {
            return;
        }

        // Stored before branching, so a later coin-success message can start this task's cooldown.
        taskSpKey = bean.getSp();

        // register, code and friends open their pages and return before the click event is logged.
        if ("register".equals(bean.getWay())) {
            StoreSdk.openLogin(getActivity());
            return;
        }

        if ("code".equals(bean.getWay())) {
            RouterHelper.getInstance().build("/coins/code").navigation();
            return;
        }

        if ("friends".equals(bean.getWay())) {
            StoreSdk.openFriends(getActivity());
            return;
        }

        EventUtils.onEvent("点击任务");

        if ("start_app".equals(bean.getWay())) {
            startActivity(new Intent(requireActivity(), SplashAdActivity.class));
        } else if ("native_card1".equals(bean.getWay()) || "native_card2".equals(bean.getWay()) || "native_card3".equals(bean.getWay())) {
            // While the shared static instanceCount is below the strategy count, each tap raises
            // it and opens the splash ad screen. Once it reaches that count, taps show the reward
            // popup, with text that depends on login.
            if (AdPositionManager.instanceCount < adHelper.getStrategyCount()) {
                AdPositionManager.instanceCount++;
                startActivity(new Intent(requireActivity(), SplashAdActivity.class));
                return;
            }

            if (LoginStateUtils.isLoggedIn()) {
                rewardPopup.showReward("打卡成功，+" + bean.getAmount() + "金币");
            } else {
                rewardPopup.showReward("登录后才能领取金币哦！");
            }
        } else if ("video_card1".equals(bean.getWay()) || "video_card2".equals(bean.getWay())) {
            // The loading dialog stays up until ClaimCallback's onComplete or onError closes it.
            LoadingDialog.showLoading("", false, requireActivity());

            adHelper.showVideo(requireActivity(), new ClaimCallback(TaskFragment.this));
        } else if ("taobao".equals(bean.getWay())) {
            // For one specific package name this only shows a hint toast; any other package opens
            // the store main page.
            String appName = AppUtils.getAppPackageName();
            if ("com.example.red".equals(appName)) {
                ToastUtils.showShort("在商城浏览任意商品即可获得奖励！");
            } else {
                StoreSdk.openMain(getActivity());
            }
        } else if ("taobao2".equals(bean.getWay())) {
            RouterHelper.getInstance().build("/us/help/detail").withString("id", "2").navigation();
        } else if ("note".equals(bean.getWay())) {
            RouterHelper.getInstance().build("/app/note/add").navigation();
        } else {
            // Unmatched ways only prompt login for logged-out users; logged-in taps do nothing.
            if (!LoginStateUtils.isLoggedIn()) {
                StoreSdk.openLogin(getActivity());
            }
        }
    }

    /**
     * 标题栏 返回键 点击事件
     */
    private void onBackClick(View view) {
        requireActivity().finish();
    }


    private void scrollToTop() {
        NestedScrollView scrollView = findView(ViewIds.scrollView);
        scrollView.smoothScrollTo(0, 0);
    }

    private void refreshOnVisible() {
        if (isHidden() || !isResumed()) {
            return;
        }

        View titleBar = findView(ViewIds.titleBar);
        // The status and navigation bars take the title bar color only while the title bar is
        // visible.
        if (titleBar.getVisibility() == View.VISIBLE) {
            BarUtils.setStatusBarLightMode(requireActivity(), true);
            BarUtils.setStatusBarColor(requireActivity(), ColorUtils.getColor(LayoutIds.titleBarColor));
            BarUtils.setNavBarColor(requireActivity(), ColorUtils.getColor(LayoutIds.titleBarColor));
        }

        // Loads a banner when more than 120000 ms have passed since the last completed one.
        if (System.currentTimeMillis() - lastAdTime > 2 * 60 * 1000) {
            loadBanner();
        }

        if (!LoginStateUtils.isLoggedIn()) {
            showContent();
            balanceText.setText("0");
            monthCoinsText.setText("0");
            dayCoinsText.setText("0");

            CoinsDetailBean registerBean = new CoinsDetailBean();
            registerBean.setCoins(5000);
            registerBean.setName("注册");
            // Clearing the list before adding the placeholder keeps repeated refreshes from
            // stacking placeholders.
            coinsDetailAdapter.setList(null);
            coinsDetailAdapter.addData(registerBean);

            TaskBean taskBean = new TaskBean();
            taskBean.setName("注册");
            taskBean.setAmount(5000);
            taskBean.setDesc("注册成功立即获得最高5000金币");
            taskBean.setAction("去注册");
            taskBean.setWay("register");

            showTaskList(taskBean);
        } else {
            // The base class loading dialog is closed in loadUserInfo's callbacks; loadCoinsDetail
            // does not touch it.
            loadingDialog.showLoading();
            loadCoinsDetail();
            loadUserInfo();
        }
    }


    /**
     * 轮播打卡 加载横幅广告
     */
    private void loadBanner() {

        FrameLayout bannerLayout = findView(ViewIds.bannerContainer);
        adHelper.showBanner(requireActivity(), bannerLayout, new RequestListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                // Each successful banner loads the next one, so banners keep rotating while the
                // page is on screen; refreshOnVisible starts them again when it comes back.
                if (!isHidden() && isResumed()) {
                    loadBanner();
                }
            }

            @Override
            public void onComplete() {
                EventUtils.onEvent("轮播打卡");
                // Read by the two-minute check in refreshOnVisible.
                lastAdTime = System.currentTimeMillis();
            }

            @Override
            public void onError(Exception e) {
                // Retry after 1000 ms, but only while the fragment is shown and resumed, so errors
                // do not loop in the background.
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isHidden() && isResumed()) {
                            loadBanner();
                        }
                    }
                }, 1000);
            }


        });
    }

    /**
     * 金币打卡成功
     */
    private void onCoinsReceived(EventMessage message) {
        loadCoinsDetail();
        loadUserInfo();

        // Starts the cooldown of the last tapped task, if any, at the grant time; clearing the key
        // keeps a later grant from restarting it.
        if (!TextUtils.isEmpty(taskSpKey)) {
            SpUtils.putLong(taskSpKey, System.currentTimeMillis());
            taskSpKey = "";
        }

        // data[0] picks the case and data[1] is the amount shown. 101 and 103 show a dialog and
        // log the event, 102 only logs it, and other values are ignored. For example, {103, 50}
        // shows a +50 coin check-in message.
        int[] data = (int[]) message.data;
        switch (data[0]) {
            case 101:
                goodDialog.showMessage("启动页打卡，+" + data[1] + "金币");
                EventUtils.onEvent("打卡成功");
                break;
            case 102:
                EventUtils.onEvent("打卡成功");
                break;
            case 103:
                goodDialog.showMessage("打卡成功，+" + data[1] + "金币");
                EventUtils.onEvent("打卡成功");
                break;
            default:
                break;
        }
    }


    /**
     * 定时刷新任务列表
     */
    private static class RefreshHandler extends Handler {

        /**
         * A weak reference keeps pending messages from holding a destroyed fragment; when the
         * reference is cleared, a tick does nothing.
         */
        private final WeakReference<TaskFragment> fragmentRef;

        public RefreshHandler(TaskFragment fragment) {
            // Bound to the main looper, so notifyDataSetChanged runs on the UI thread even though
            // ticks come from the timer thread.
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        @SuppressLint("NotifyDataSetChanged")
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (fragmentRef.get() != null) {
                fragmentRef.get().taskAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 加载用户金币信息
     */
    @SuppressLint("SetTextI18n")
    private void loadUserInfo() {
        HttpRequest.request(ApiUrls.USER_INFO).enqueue(new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                loadingDialog.dismiss();
                showContent();
                // On failure the task list still shows, built from the asset alone.
                showTaskList(null);
            }

            @Override
            public void onSuccess(HttpResult result) {
                loadingDialog.dismiss();
                showContent();

                TaskBean bean = null;

                // When isSuccess is false, the old totals stay and the asset list shows without an
                // extra task.
                if (result.isSuccess()) {
                    userInfo = JsonUtils.fromJson(result.getData(), UserInfoBean.class);

                    balanceText.setText(String.valueOf(userInfo.getCoinsBalance()));
                    monthCoinsText.setText(String.valueOf(userInfo.getCoinsMonth()));
                    dayCoinsText.setText(String.valueOf(userInfo.getCoinsDay()));

                    // A zero getRecommend_id1 adds the invite-code task at position 1.
                    if (userInfo.getRecommend_id1() == 0) {
                        bean = new TaskBean();
                        bean.setName("输入邀请码");
                        bean.setAmount(5000);
                        bean.setDesc("您和好友都可立即获得最高5000金币");
                        bean.setAction("去输入");
                        bean.setWay("code");
                    }
                }

                showTaskList(bean);
            }
        });
    }


    private void loadCoinsDetail() {
        // Requests the first page of 10 history entries with type 0; a failure leaves the current
        // list unchanged.
        HttpRequest.request(ApiUrls.COINS_DETAIL)
                .addParam("currPage", String.valueOf(1))
                .addParam("pageSize", String.valueOf(10))
                .addParam("type", String.valueOf(0))
                .bindTo(this)
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onSuccess(HttpResult result) {

                        // The entries sit in the page field of the response data.
                        String page = JsonUtils.getField(result.getData(), "page");
                        List<CoinsDetailBean> dataList = JsonUtils.parseList(page, CoinsDetailBean[].class);
                        coinsDetailAdapter.setList(dataList);
                    }
                });
    }

    private void showTaskList(TaskBean bean) {
        // Each call reads the task asset again, so an extra task never piles up. Inserting at
        // index 1 needs the asset to hold at least one task.
        List<TaskBean> taskList = JsonUtils.parseList(ResourceHelper.readAsset("task"), TaskBean[].class);
        if (bean != null) {
            taskList.add(1, bean);
        }

        taskAdapter.setList(taskList);
    }
}
