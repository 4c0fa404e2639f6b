/*
 * Shows one store item's detail screen. The intent supplies the item id and optional preloaded
 * beans, and initData asks the presenter for the detail. The presenter's callbacks then drive a
 * fixed chain: showDetail requests recommendations, showRecommend checks the collect state, and
 * updateCollectState fills in the commission and discount. Favorite, coupon, video, share and
 * rebate-help taps go through onClick, and favoriting and coupon claiming first send logged-out
 * users to the login screen. A randomized delay arms a single coin request that fires after a long
 * scroll, and scrolling also fades the toolbar from transparent to opaque.
 */
package com.cyvera.store.ui.store.good_detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.common.banner.BannerBean;
import com.zenraria.common.base.base.VideoActivity;
import com.zenraria.common.view.CircleImageView;
import com.zenraria.common.view.GradationNestedScrollView;
import com.zenraria.comtool.utils.EventUtils;
import com.zenraria.comtool.utils.coins.CoinsApi;
import com.cyvera.common.dialog.MenuSheetDialog;
import com.cyvera.store.bean.CouponInfoBean;
import com.cyvera.store.bean.domain.GoodDetailBean;
import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.ui.store.share.presenter.SharePresenter;
import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.cyvera.store.ui.store.CouponHelpActivity;
import com.cyvera.store.utils.StoreUtils;
import com.cyvera.store.utils.alibc.AliBcUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.config.ApiUrls;
import banner.BannerView;
import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;
import eventbus.EventBusUtil;
import eventbus.EventMessage;

import app.AppContext;

import base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import resource.ResourceHelper;

import image.ImageLoader;

import util.DecimalFormatter;
import utils.DensityUtils;
import utils.LoginStateUtils;

import share.CouponListener;
import share.ShareContract;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

/**
 * <p> 描述：商品详情</p>
 */
public class GoodDetailActivity extends BaseActivity implements View.OnClickListener, GoodDetailView,
        CouponListener, GradationNestedScrollView.OnScrollViewListener {

    /**
     * Receives this activity as its view and calls back into the GoodDetailView methods below;
     * nulled in onDestroy after its own teardown.
     */
    private GoodDetailPresenterContract presenter;
    /**
     * Loads coupon info for receiveCoupon and answers through onCouponInfoLoaded or
     * onCouponInfoFailed.
     */
    private ShareContract sharePresenter;

    private ImageView coverImage, videoIcon;
    private BannerView<BannerBean> bannerView;

    private GradationNestedScrollView scrollView;
    private LinearLayout favLayout, couponLayout;
    private TextView tvBuyButton, shareButton, couponText, shopNameText, salesText;
    private TextView titleText, discountText, priceText, commissionText, favText, originPriceText;

    private CircleImageView shopIcon;
    private ImageView shopTypeIcon, favIcon;
    private GoodDetailAdapter recommendAdapter;

    /**
     * Reused across reloads: showDetail clears it before refilling, so a refresh does not append
     * duplicate slides.
     */
    private List<BannerBean> bannerList;

    /**
     * Scroll distance in pixels over which the toolbar fades in; eight times this distance is also
     * the depth that triggers the scroll coin request.
     */
    private final int scrollThreshold = DensityUtils.dp2px(100);
    // -1 until the delay has passed, 0 while the browse reward may be requested, 1 once requested
    private int scrollState = -1;

    /**
     * Both beans come from the intent and may be null; detailBean is replaced by the loaded detail
     * in showDetail and is read by every later action.
     */
    private GoodsBean goodsBean;
    private GoodDetailBean detailBean;

    /**
     * Item id used for detail, recommendation, collect-state, coin and coupon requests.
     */
    private String itemId;

    private CoinsApi coinsApi;
    private Handler delayHandler;

    /**
     * Runs before the views exist, so it only builds collaborators, reads the intent extras and
     * arms the scroll-reward delay.
     */
    @Override
    protected void initParams() {
        super.initParams();
        EventUtils.onEvent("商品详情");

        presenter = new GoodDetailPresenter(this);
        sharePresenter = new SharePresenter(this);
        bannerView = BannerView.with(this).setRatio(1.0);
        coinsApi = CoinsApi.getInstance();
        bannerList = new ArrayList<>();

        Intent intent = getIntent();
        goodsBean = (GoodsBean) intent.getSerializableExtra("goodsBean");
        detailBean = (GoodDetailBean) intent.getSerializableExtra("detailBean");
        itemId = intent.getStringExtra("itemid");

        // Random delay in [3000, 5000) ms; for example, Math.random() = 0.5 gives (3 + 1) * 1000 =
        // 4000 ms before the scroll request can fire.
        long delay = (long) ((3 + Math.random() * 2) * 1000);
        // The handler holds the activity weakly and onDestroy removes message 0, so a pending
        // message neither keeps a finished screen alive nor changes its state.
        delayHandler = new DelayHandler(new WeakReference<>(this));
        delayHandler.sendEmptyMessageDelayed(0, delay);
    }

    @Override
    protected void initStatusBar() {
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(this);
        DensityUtils.setStatusBarPadding(toolbar);
    }

    @Override
    protected void initView() {
        setupToolbar();

        videoIcon = findViewById(IdRes.iv_icon_video);
        coverImage = findViewById(IdRes.detail_icv_cover);
        scrollView = findViewById(IdRes.scroll_view);
        discountText = findViewById(IdRes.tv_discount);
        priceText = findViewById(IdRes.tv_price);
        originPriceText = findViewById(IdRes.detail_tv_origin_price);
        commissionText = findViewById(IdRes.tv_commission);
        shopTypeIcon = findViewById(IdRes.detail_iv_shop_type);
        titleText = findViewById(IdRes.detail_tv_title);
        favIcon = findViewById(IdRes.iv_fav_icon);
        favText = findViewById(IdRes.tv_fav_text);
        favLayout = findViewById(IdRes.detail_ll_collect);
        salesText = findViewById(IdRes.detail_tv_sales);
        shopIcon = findViewById(IdRes.detail_icv_shop_icon);
        shopNameText = findViewById(IdRes.detail_tv_shop_name);
        RecyclerView detailRv = findViewById(IdRes.detail_rv_pic);
        couponLayout = findViewById(IdRes.ll_coupon);
        couponText = findViewById(IdRes.tv_coupon);
        tvBuyButton = findViewById(IdRes.tv_buy_button);
        shareButton = findViewById(IdRes.tv_share_button);

        scrollView.setFocusable(false);
        // Starts with no data; showRecommend supplies the list once recommendations arrive.
        recommendAdapter = new GoodDetailAdapter(LayoutRes.item_recommend_good, null);

        detailRv.setAdapter(recommendAdapter);

        toolbar.setNavigationIcon(DrawableRes.ic_back_transparent);
        toolbar.setOverflowIcon(ResourceHelper.getDrawable(DrawableRes.ic_more_transparent));
        // The toolbar starts fully transparent over the cover image, matching onScrollChanged at y
        // = 0.
        toolbar.getBackground().mutate().setAlpha(0);

        setTitle("");

        // When the app hides commission, the text view is only hidden; updateCollectState still
        // fills it.
        if (!AppContext.isShowCommission()) {
            commissionText.setVisibility(View.GONE);
        }
    }

    /**
     * Also used for retry and the refresh menu item; the loading dialog stays up until
     * showRecommend or an error callback dismisses it.
     */
    @Override
    protected void initData() {
        loadingDialog.showLoading();
        presenter.loadDetail(itemId, goodsBean, detailBean);
    }

    @Override
    protected void onRetry() {
        initData();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_good_detail;
    }

    @Override
    protected void bindListeners() {
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha(couponLayout, 0.8f);
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha(tvBuyButton, 0.8f);
        com.blankj.utilcode.util.ClickUtils.applyPressedViewAlpha(shareButton, 0.8f);

        favLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
        recommendAdapter.setOnItemClickListener(this::onRecommendClick);

        toolbar.setOnClickListener(this);
        setOnClickListeners(this, IdRes.detail_tv_title);
        setOnClickListeners(this, IdRes.iv_icon_video);
        setOnClickListeners(this, IdRes.tv_share_button);
        setOnClickListeners(this, IdRes.tv_buy_button);
        setOnClickListeners(this, IdRes.tv_commission);
        setOnClickListeners(this, IdRes.detail_coupon);
    }

    /**
     * Fills the header from the loaded detail and starts the recommendation request, whose success
     * continues the chain to the collect-state check.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showDetail(GoodDetailBean bean) {
        // The recommendation request is started before the detail is stored, and
        // updateCollectState later reads the stored detailBean for its prices.
        presenter.loadRecommend(itemId);
        this.detailBean = bean;

        List<String> images = bean.getImages();
        bannerList.clear();
        for (int i = 0; i < images.size(); i++) {
            BannerBean bannerBean = new BannerBean();
            // URLs on the first host get a 600x600 size suffix, URLs on the second are used
            // unchanged, and any other URL leaves bannerImage unset while the entry is still
            // added.
            if (images.get(i).contains("img.alicdn.com")) {
                bannerBean.bannerImage = images.get(i) + "_600x600.jpg";
            } else if (images.get(i).contains("img.haodanku.com")) {
                bannerBean.bannerImage = images.get(i);
            }
            bannerList.add(bannerBean);
        }
        bannerView.setData(bannerList);

        // Guards the cover load against an empty image list; the banner above then simply gets no
        // slides.
        if (images.size() > 0) {
            ImageLoader.getInstance().load(coverImage, images.get(0));
        }

        salesText.setText(String.format("已售%s件", bean.getItemsale()));

        priceText.setText(StoreUtils.buildSizedText("￥" + DecimalFormatter.format(bean.getItemendprice()), 16, 22));
        shopNameText.setText(bean.getShopname());
        ImageLoader.getInstance().load(shopIcon, bean.getShopicon());
        couponText.setText("立即领劵￥" + bean.getCouponmoney());
        // Only the exact string "0" hides the coupon row; any other value, including an empty one,
        // keeps it visible with that text.
        if ("0".equals(bean.getCouponmoney())) {
            couponLayout.setVisibility(View.GONE);
        }

        // Shop type "B" selects the ic_tmall icon and its price label, and every other value, null
        // included, falls to the ic_taobao branch.
        if ("B".equals(bean.getShoptype())) {
            shopTypeIcon.setBackgroundResource(DrawableRes.ic_tmall);
            originPriceText.setText(String.format("天猫价￥%s", DecimalFormatter.format(bean.getItemprice())));
        } else {
            shopTypeIcon.setBackgroundResource(DrawableRes.ic_taobao);
            originPriceText.setText(String.format("淘宝价￥%s", DecimalFormatter.format(bean.getItemprice())));
        }

        titleText.setText("      " + bean.getItemtitle());

        // The video icon starts hidden and is only ever made visible here, for a positive video
        // id.
        if (detailBean.getVideoid() > 0) {
            videoIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detail-load and recommendation failures both end here or in showActionError, and the message
     * is ignored in favor of the generic error page with a retry.
     */
    @Override
    public void showDetailError(String msg) {
        loadingDialog.dismiss();
        showErrorPage();
    }

    @Override
    public void showActionError(String msg) {
        loadingDialog.dismiss();
        showErrorPage();
    }

    @Override
    protected void showErrorPage() {
        showErrorView(DrawableRes.ic_load_error, ResourceHelper.getString(StringRes.load_error), ResourceHelper.getString(StringRes.error_retry));
    }

    /**
     * Last network step of the load: checkCollected runs synchronously against the model before
     * the loading dialog closes.
     */
    @Override
    public void showRecommend(final List<GoodsBean> recommendList) {
        presenter.checkCollected(itemId);

        loadingDialog.dismiss();
        showContent();
        recommendAdapter.setList(recommendList);
    }

    @Override
    public void onCouponInfoFailed() {
        ToastUtils.showShort("网络异常，请稍后再试！");
    }

    /**
     * Request 200 is the coupon help screen opened from the coupon row; the window dim set before
     * opening it is undone whatever the result, and only RESULT_OK goes on to claim the coupon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            DensityUtils.setWindowAlpha(this, 1);
            if (resultCode == RESULT_OK) {
                receiveCoupon();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the toolbar jumps to the top and restores the transparent-style icons, matching
        // the scroll state at y = 0.
        if (id == IdRes.toolbar) {
            scrollView.scrollTo(0, 0);
            toolbar.setNavigationIcon(DrawableRes.ic_back_transparent);
            toolbar.setOverflowIcon(ResourceHelper.getDrawable(DrawableRes.ic_more_transparent));
        } else if (id == IdRes.detail_tv_title) {
            com.blankj.utilcode.util.ClipboardUtils.copyText(detailBean.getItemtitle());
        } else if (id == IdRes.detail_ll_collect) {
            //判断是否登录
            if (!LoginStateUtils.isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }

            // The selected state of the heart icon decides the toggle direction: -1 removes the
            // item and 1 adds it, and onCollectChanged then flips the icon.
            if (favIcon.isSelected()) {
                presenter.applyAction(1, -1, detailBean);
            } else {
                presenter.applyAction(1, 1, detailBean);
            }
        } else if (id == IdRes.ll_coupon) {
            // 领券说明 over the dimmed screen; confirming it comes back as request 200.
            DensityUtils.setWindowAlpha(this, 0.5f);
            Intent intent = new Intent(this, CouponHelpActivity.class);
            intent.putExtra("couponmoney", detailBean.getCouponmoney());
            startActivityForResult(intent, 200);
        } else if (id == IdRes.detail_coupon || id == IdRes.tv_buy_button) {
            //领卷
            receiveCoupon();
        } else if (id == IdRes.iv_icon_video) {
            //播放视频
            Intent intent = new Intent(this, VideoActivity.class);
            // Video URL is a fixed path prefix followed by the numeric video id and ".mp4"; the
            // icon that leads here is shown only when that id is positive.
            String url = "http://cloud.video.taobao.com/play/u/1/p/1" +
                    "/e/6/t/1/" + detailBean.getVideoid() + ".mp4";

            intent.putExtra("url", url);
            startActivity(intent);
        } else if (id == IdRes.tv_share_button) {
            showShareMenu();
        } else if (id == IdRes.tv_commission) {
            // Static rebate-help text shown in a single-button dialog; the button dismisses
            // through dismissDialog.
            String tips = "";
            tips += "1、点击立即购买，到相应的购买页面 \n\n";
            tips += "2、下单并完成支付 \n\n";
            tips += "3、24小时内自动同步订单到【我的订单】，或者在【我的订单】中手动添加 \n\n";
            tips += "4、拼多多订单需手动添加、淘宝订单未使用app授权则需要手动添加 \n\n";
            tips += "5、确认收货后7天内，返利金额以金币形式到账，10000金币=1元";
            new DialogBuilder(this)
                    .setTitle("返利步骤")
                    .setMessage(tips)
                    .setNeutralButton(new ButtonInfo("确定", GoodDetailActivity::dismissDialog))
                    .show();
        }
    }

    private static void dismissDialog(Dialog dialog, int i) {
        dialog.dismiss();
    }

    /**
     * Shared by the buy button, the coupon button and a confirmed coupon help screen. It stops at
     * the login screen when logged out, otherwise sends the coin request and then asks for coupon
     * info.
     */
    private void receiveCoupon() {
        if (!LoginStateUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        coinsApi.requestCoins(3, itemId);

        EventUtils.onEvent("领券");
        sharePresenter.getCouponInfo(itemId);
    }

    /**
     * An empty coupon URL is treated like a failed request. Otherwise the claim is recorded with
     * type 0, which onCollectChanged ignores, and the URL is opened.
     */
    @Override
    public void onCouponInfoLoaded(CouponInfoBean bean) {
        String couponUrl = bean.getCoupon_click_url();
        if (TextUtils.isEmpty(couponUrl)) {
            ToastUtils.showShort("网络异常，请稍后再试！");
            return;
        }

        presenter.applyAction(0, 1, detailBean);

        AliBcUtils utils = new AliBcUtils();
        utils.openUrl(null, null, null, couponUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Home and refresh go to the overflow, ordered by their order values 0 and 1.
        MenuItem homeItem = menu.add(Menu.NONE, IdRes.menu_home, Menu.NONE, ResourceHelper.getString(StringRes.menu_home));
        homeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItem refreshItem = menu.add(Menu.NONE, IdRes.menu_refresh, 1, ResourceHelper.getString(StringRes.menu_refresh));
        refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.menu_home) {
            //回退到首页
            EventMessage msg = new EventMessage();
            // Asks whatever listens for "HOME" events to return to the home page; this activity
            // does not finish itself here.
            msg.type = "HOME";
            msg.data = -1;
            EventBusUtil.postEvent(msg);
            return true;
        } else if (item.getItemId() == IdRes.menu_refresh) {
            // Clears any error page before reloading, since initData only shows the loading
            // dialog.
            showContent();
            initData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The presenter is torn down first so pending requests are cancelled before the view is gone,
     * and the delayed message is removed so it cannot set scrollState afterwards.
     */
    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (delayHandler != null) {
            delayHandler.removeMessages(0);
            delayHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Ends the load chain; besides the favorite state, it computes the commission and discount
     * from detailBean, so it must run after showDetail has stored it.
     */
    @Override
    public void updateCollectState(boolean isCollected, boolean isInit, boolean isTip) {
        if (!isCollected) {
            favIcon.setSelected(false);
            favText.setSelected(false);
            favText.setText("收藏");
        } else {
            favIcon.setSelected(true);
            favText.setSelected(true);
            favText.setText("已收藏");
        }

        // With tkrates 20 and end price 50, rate is 10, the commission is 50 * 10 / 100 = 5, and
        // the discount is (50 - 5) * 10 / (100 + 0.001) ≈ 4.5 for an item price of 100.
        double rate = 0.5 * detailBean.getTkrates();
        double commissionNum = detailBean.getItemendprice() * rate / 100;
        // The 0.001 added to the item price keeps the division finite when the price is 0.
        double vipDiscount = (detailBean.getItemendprice() - commissionNum) * 10 / (detailBean.getItemprice() + 0.001);

        commissionText.setText(ResourceHelper.getString(StringRes.commission_format, commissionNum));
        // The format pattern ends with the closing parenthesis, so the appended text closes the
        // bracket opened before it.
        commissionText.append("(" + DecimalFormatter.format(rate / 100, "0.##%)"));

        String discount = DecimalFormatter.format(vipDiscount, "0.0") + "折";
        discountText.setText(discount);
    }

    /**
     * Only type 1 (the favorite toggle) changes the UI; a negative action clears the favorite and
     * any other value sets it.
     */
    @Override
    public void onCollectChanged(int type, int action) {
        if (type == 1) {
            if (action < 0) {
                favIcon.setSelected(false);
                favText.setSelected(false);
                favText.setText("收藏");
            } else {
                favIcon.setSelected(true);
                favText.setSelected(true);
                favText.setText("已收藏");
            }
        }
    }

    /**
     * Fades the toolbar with scroll depth and sends the scroll coin request once, after the delay
     * has armed it.
     */
    @Override
    public void onScrollChanged(GradationNestedScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (y <= 0) {
            toolbar.getBackground().mutate().setAlpha(0);
        } else if (y <= scrollThreshold) {
            // With a 300 px threshold and y = 150, the percentage is 0.5 and the alpha is (int)
            // (0.5 * 255) = 127.
            float percentage = ((float) y) / scrollThreshold;
            int alpha = (int) (percentage * 255);
            toolbar.getBackground().mutate().setAlpha(alpha);

            // True for any change in y, so the transparent-style icons come back whenever the user
            // scrolls within the fade range.
            if (oldY < y || oldY > y) {
                toolbar.setNavigationIcon(DrawableRes.ic_back_transparent);
                toolbar.setOverflowIcon(ResourceHelper.getDrawable(DrawableRes.ic_more_transparent));
            }
        } else {
            toolbar.setNavigationIcon(DrawableRes.ic_back);
            toolbar.setOverflowIcon(ResourceHelper.getDrawable(DrawableRes.ic_more));
            toolbar.getBackground().mutate().setAlpha(0xff);
        }

        // The request needs a depth beyond eight thresholds and scrollState 0. Setting the state
        // to 1 first stops later scroll events from repeating it, and before the delay fires the
        // state is -1, so deep scrolls are ignored.
        if (y > scrollThreshold * 8 && scrollState == 0) {
            scrollState = 1;
            coinsApi.requestCoins(8, itemId);
        }
    }

    /**
     * Records the share, then sends a web-page message whose link opens the H5 detail route with
     * the item id and the user's invite code.
     */
    private void shareToWeChat(int scene) {
        presenter.recordShare(detailBean);

        //H5跳转地址
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = ApiUrls.getIndexUrl() + "#/pages/good-detail?isShare=1" +
                "&itemid=" + detailBean.getItemid() + "&code=" + LoginStateUtils.getInviteCode();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = detailBean.getItemtitle();
        msg.description = "￥" + DecimalFormatter.format(detailBean.getItemendprice());
        //图片缩放
        Bitmap bmp = ImageUtils.scale(ImageUtils.view2Bitmap(coverImage), 160, 160);
        //设置缩略图
        msg.setThumbImage(bmp);

        // The request is only sent when StoreUtils has a WeChat API instance; otherwise the share
        // is recorded but nothing is sent.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = scene;
        req.userOpenId = "";
        if (StoreUtils.getWxApi() != null) StoreUtils.getWxApi().sendReq(req);
    }

    /**
     * Matches on the visible titles, so they must stay identical to those built in showShareMenu.
     * It returns null to satisfy the Kotlin Unit return type.
     */
    private Unit onShareMenuClick(MenuSheetDialog.MenuItem item) {
        if ("转发给朋友".equals(item.title())) {
            shareToWeChat(SendMessageToWX.Req.WXSceneSession);
        }

        if ("分享到朋友圈".equals(item.title())) {
            shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
        }

        return null;
    }

    private void showShareMenu() {
        MenuSheetDialog dialog = new MenuSheetDialog(this);
        List<MenuSheetDialog.MenuItem> items = new ArrayList<>();
        items.add(new MenuSheetDialog.MenuItem(DrawableRes.ic_share_wechat, "转发给朋友"));
        items.add(new MenuSheetDialog.MenuItem(DrawableRes.ic_share_moments, "分享到朋友圈"));
        dialog.setMenuItems(items);
        dialog.setOnMenuItemClickListener(this::onShareMenuClick);
        dialog.show();
    }

    /**
     * Opens a new detail screen with only the goods bean and id, so that screen loads its own
     * detail.
     */
    private void onRecommendClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsBean bean = recommendAdapter.getItem(position);
        StoreUtils.openGoodDetail(this, bean, null, bean.getItemid());
    }

    /**
     * Used by DelayHandler to arm the scroll request: it moves scrollState from -1 to 0.
     */
    static void setScrollState(GoodDetailActivity activity, int scrollState) {
        activity.scrollState = scrollState;
    }

    /**
     * Static nested handler so that a delayed message cannot keep the activity from being
     * collected.
     */
    static class DelayHandler extends Handler {

        private final WeakReference<GoodDetailActivity> activityRef;

        public DelayHandler(WeakReference<GoodDetailActivity> ref) {
            // Bound to the main looper, so the flag is written on the same thread that runs
            // onScrollChanged.
            super(Looper.getMainLooper());
            activityRef = ref;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // If the activity is already collected, the message is dropped.
            if (activityRef.get() == null) {
                return;
            }

            setScrollState(activityRef.get(), 0);
        }
    }
}
