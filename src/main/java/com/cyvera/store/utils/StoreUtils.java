/*
 * Helpers behind StoreSdk: building price text, loading classify lists, routing theme entries to
 * screens, opening URLs and goods pages, and handling WeChat results. Two static fields carry
 * state between calls: wxApi is created once on first use, and currentGood is kept by
 * rememberAndOpenGood and read back by getCachedGood for a matching item id. fetchStoreConfig
 * writes the "store_i" cache entry that loadClassifies prefers over a bundled asset. Most open
 * paths end in StoreWebActivity, an AliBcUtils call or a router path; WeChat responses are turned
 * into EventBus messages for whichever screen is waiting on them.
 */
package com.cyvera.store.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.comtool.utils.theme.ThemeBean;
import com.cyvera.store.bean.ClassifyBean;
import com.cyvera.store.bean.domain.GoodDetailBean;
import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.bean.state.GoodGen;
import com.cyvera.store.ui.home.find.MomActivity;
import com.cyvera.store.ui.home.find.PeopleDetailActivity;
import com.cyvera.store.ui.other.FragmentContainerActivity;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.ui.store.active.ActiveActivity;
import com.cyvera.store.ui.store.good_detail.GoodDetailActivity;
import com.cyvera.store.ui.store.subject.view.SubjectActivity;
import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.cyvera.store.utils.alibc.AliBcUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.ApiUrls;
import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;
import app.AppContext;
import eventbus.EventBusUtil;
import eventbus.EventMessage;
import router.RouterHelper;
import resource.ResourceHelper;
import cache.CacheManager;
import image.ImageLoader;
import image.ImageOptions;
import http.HttpRequest;
import api.ApiPaths;
import com.blankj.utilcode.util.AppUtils;
import utils.DensityUtils;
import utils.JsonUtils;
import utils.LoginStateUtils;
import util.UrlUtils;
import values.StringRes;

import java.util.List;

import org.json.JSONArray;

public class StoreUtils {

    /**
     * Built on first call to getWxApi and then reused.
     */
    private static IWXAPI wxApi;
    /**
     * The last good passed to rememberAndOpenGood; only that one item can be looked up.
     */
    private static GoodGen currentGood;

    /**
     * Sizes spans as first character big, characters up to the first dot small, and the rest big.
     * Example "¥12.50": index 3, so [0,1) big, [1,3) small, [3,6) big.
     */
    public static Spannable buildSizedText(String str, int big, int small) {
        Spannable span = new SpannableString(str);
        int index = str.indexOf(".");
        // No dot, or a dot at position 0, makes the small span run to the end and leaves the last
        // span empty.
        if (index < 1) {
            index = str.length();
        }
        span.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(big)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(small)), 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(big)), index, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static List<ClassifyBean> loadClassifies() {
        // Cache entry written by fetchStoreConfig; when it is absent or empty the bundled asset
        // supplies the list.
        String store = CacheManager.getInstance().getString("store_i");
        if (TextUtils.isEmpty(store)) {
            store = ResourceHelper.readAsset("classify.java");
        }
        return JsonUtils.parseList(store, ClassifyBean[].class);
    }

    public static List<ClassifyBean> loadDefaultClassifies() {
        return JsonUtils.parseList(ResourceHelper.readAsset("classify2.java"), ClassifyBean[].class);
    }

    public static GoodGen getCachedGood(String id) {
        // Returns the remembered good only when its item id equals the requested one, otherwise
        // null.
        if (currentGood != null && currentGood.getItemId().equals(id)) {
            return currentGood;
        }
        return null;
    }

    public static IWXAPI getWxApi() {
        if (wxApi == null) {
            String appId = getWxAppId();
            // Without the "wx_app_id" manifest meta-data no API is created, and null is returned
            // on every call until one is present.
            if (TextUtils.isEmpty(appId)) {
                return null;
            }
            wxApi = WXAPIFactory.createWXAPI(AppContext.app, appId, true);
            // Registration happens once, together with creation.
            wxApi.registerApp(appId);
        }
        return wxApi;
    }

    public static String getWxAppId() {
        return MetaDataUtils.getMetaDataInApp("wx_app_id");
    }

    /**
     * Maps a theme entry's type to a destination. Cases that return start their own screen or
     * request; cases that break leave an Intent for the shared startActivity at the end. Any
     * unlisted type shows a toast asking the user to upgrade.
     */
    public static void openThemeTarget(Activity context, ThemeBean bean) {
        Intent intent = null;
        switch (bean.type) {
            case 3:
                RouterHelper.getInstance().build(bean.ext).navigation();
                return;
            case 1:
                openWebOrTaobao(context, bean.url, null);
                return;
            case 2:
                intent = new Intent(context, SubjectActivity.class);
                intent.putExtra("id", bean.id);
                intent.putExtra("content", bean.content);
                intent.putExtra("image", bean.image);
                intent.putExtra("name", bean.name);
                break;
            case 4:
                intent = new Intent(context, PeopleDetailActivity.class);
                intent.putExtra("url", bean.url);
                break;
            case 5:
                intent = new Intent(context, MomActivity.class);
                intent.putExtra("url", bean.url);
                break;

            case 6:
                try {
                    // ext holds an intent URI; clearing component and selector and adding
                    // BROWSABLE means only activities accepting browsable intents can receive it.
                    // Any exception while parsing or starting falls back to loading bean.url in
                    // StoreWebActivity.
                    intent = Intent.parseUri(bean.ext, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    context.startActivity(intent);
                } catch (Exception e) {
                    intent = new Intent(context, StoreWebActivity.class);
                    intent.putExtra("url", bean.url);
                    context.startActivity(intent);
                }
                return;
            case 7:
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // ext must hold at least two comma-separated parts; the second becomes the
                // mini-program user name and url its path.
                req.userName = bean.ext.split(",")[1];  // 填小程序原始id
                req.path = bean.url;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                // Skipped silently when no WeChat app id is configured.
                if (getWxApi() != null) getWxApi().sendReq(req);
                return;
            case 8:
                intent = new Intent(context, StoreWebActivity.class);
                // Example: url "pages/home" becomes the index URL followed by "#/pages/home".
                String indexUrl = ApiUrls.getIndexUrl() + "#/" + bean.url;
                intent.putExtra("url", indexUrl);
                break;
            case 107:
                intent = new Intent(context, ActiveActivity.class);
                break;
            case 101:
                // 排行榜
                intent = new Intent(context, FragmentContainerActivity.class);
                intent.putExtra("title", ResourceHelper.getString(StringRes.rankingTitle));
                intent.putExtra("isShowTitle", false);
                intent.putExtra("isBack", true);
                intent.putExtra("fitSystem", true);
                intent.putExtra("fragmentClass", "com.cyvera.store.ui.home.ranking.RankingFragment");
                break;
            case 102:
                // Same login gate as StoreSdk.openFriends.
                if (!LoginStateUtils.isLoggedIn()) {
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                RouterHelper.getInstance().build("/coins/friends").navigation();
                return;

            case 103:
                // 分类
                intent = new Intent(context, FragmentContainerActivity.class);
                intent.putExtra("isShowTitle", false);
                intent.putExtra("isBack", true);
                intent.putExtra("fitSystem", true);
                intent.putExtra("fragmentClass", "com.cyvera.store.ui.home.classify.view.ClassifyFragment");
                break;
            case 104:
                // 我的
                intent = new Intent(context, FragmentContainerActivity.class);
                intent.putExtra("isShowTitle", false);
                intent.putExtra("isBack", true);
                intent.putExtra("fitSystem", true);
                intent.putExtra("fragmentClass", "com.cyvera.store.ui.home.mine.view.MineFragment");
                break;
            case 105:
                RouterHelper.getInstance().build("/us/help")
                        .navigation();
                return;
            case 106:
                // Same login gate as StoreSdk.openGoldCoins.
                if (!LoginStateUtils.isLoggedIn()) {
                    intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                RouterHelper.getInstance().build("/coins/gold").navigation();
                return;

            case 108:
                // Here url carries a Taobao item id, and StoreSdk applies the login check.
                StoreSdk.openTaobaoItem(context, bean.url);
                return;
            default:
                ToastUtils.showShort("当前不是最新版本，请到关于我们中升级到最新版本");
                return;
        }
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void fetchStoreConfig() {
        // Failures are ignored, so the earlier cache or the bundled asset stays in use.
        HttpRequest.get(ApiPaths.storeConfig).enqueue(new HttpCallBack() {
            @Override
            public void onFailure(int error) {

            }

            @Override
            public void onSuccess(HttpResult result) {
                JSONArray array = JsonUtils.getJsonArray(result.getData(), "page");
                // Only a non-empty "page" array replaces the cache, so an empty response keeps the
                // last good list.
                if (array != null && array.length() > 0) {
                    CacheManager.getInstance().put("store_i", array.toString());
                }
            }
        });
    }

    private static void dismissDialog(Dialog dialog, int which) {
        dialog.dismiss();
    }

    private static void copyToClipboard(Activity context, String text, Dialog dialog, int which) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text under a null label, then closes the dialog.
        clip.setPrimaryClip(ClipData.newPlainText(null, text));
        dialog.dismiss();
    }

    public static void loadImage(ImageView imageView, String url, String size) {
        ImageOptions.Builder builder = new ImageOptions.Builder().target(imageView).corner(10);
        if (url.contains("alicdn")) {
            // Drops the known 640 and 320 size suffixes and appends the requested one, e.g.
            // "a.jpg_640x640.jpg" with "_310x310.jpg" gives "a.jpg_310x310.jpg".
            url = url.replace("_640x640.jpg", "").replace("_320x320.jpg", "") + size;
            ImageLoader.getInstance().load(builder.url(url).build());
        } else if (url.contains("haodanku")) {
            // This host gets a fixed "-310" suffix, and size is not used.
            ImageLoader.getInstance().load(builder.url(url+"-310").build());
        } else {
            ImageLoader.getInstance().load(builder.url(url).build());
        }
    }

    /**
     * 打开 Url，非 http 链接弹出复制对话框
     */
    public static void openUrl(Activity context, String url) {
        if (!url.toLowerCase().startsWith("http")) {
            showCopyDialog(context, url);
            return;
        }

        UrlUtils.Result result = UrlUtils.parse(url);
        // A URL with an "id" query parameter is opened as an item detail with that id.
        if (result.params.containsKey("id")) {
            new AliBcUtils().openDetail(null, null, null, result.params.get("id"));
        } else {
            if (AppUtils.isAppInstalled("com.taobao.taobao")) {
                new AliBcUtils().openUrl(null, new WebViewClient(), new WebChromeClient(), url);
            } else {
                // An empty Taobao argument makes openWebOrTaobao use StoreWebActivity.
                openWebOrTaobao(context, url, "");
            }
        }

    }

    public static void handleWxRequest(BaseReq baseReq) {

    }

    public static void handleWxResponse(BaseResp baseResp) {
        LogUtils.e(JsonUtils.toJson(baseResp));
        // Any non-OK code posts WX_ERR_CANCEL with WeChat's error text, or "授权失败，Code:" plus the
        // code when that text is empty.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            EventBusUtil.postEvent(new EventMessage("WX_ERR_CANCEL", TextUtils.isEmpty(baseResp.errStr) ? "授权失败，Code:" + baseResp.errCode : baseResp.errStr));
            return;
        }
        // A successful response posts only for a login authorisation; other successful response
        // types post nothing.
        if (baseResp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp) baseResp).code;
            EventBusUtil.postEvent(new EventMessage("WX_AUTH_SUCCESS", code));
        }
    }

    private static void showCopyDialog(Activity context, String url) {
        new DialogBuilder(context).setMessage(url)
                .setPositiveButton(new ButtonInfo(ResourceHelper.getString(StringRes.cancel), (dialog, which) -> dismissDialog(dialog, which)))
                .setNeutralButton(new ButtonInfo(ResourceHelper.getString(StringRes.copy), (dialog, which) -> copyToClipboard(context, url, dialog, which))).show();
    }

    /**
     * 打开商品详情页
     */
    public static void openGoodDetail(Context context, GoodsBean goodsBean, GoodDetailBean detailBean, String itemId) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("goodsBean", goodsBean);
        intent.putExtra("detailBean", detailBean);
        intent.putExtra("itemid", itemId);
        context.startActivity(intent);
    }

    /**
     * Remembers the good so the detail page can later get it back from getCachedGood by its item
     * id.
     */
    public static void rememberAndOpenGood(Context context, GoodGen bean) {
        currentGood = bean;
        openGoodWeb(context, bean.getItemId(), bean.getStoreType());
    }

    public static void openGoodWeb(Context context, String itemId, int storeType) {
        Intent intent = new Intent(context, StoreWebActivity.class);
        // Example: itemId "123", storeType 1 gives the index URL followed by
        // "#/pages/good-detail?itemid=123&storetype=1".
        intent.putExtra("url", ApiUrls.getIndexUrl() + "#/pages/good-detail?itemid=" + itemId + "&storetype=" + storeType);
        intent.putExtra("transparentStatusBar", true);
        context.startActivity(intent);
    }

    public static void openWebOrTaobao(Activity context, String url, String tb) {
        // Null or empty tb loads url in StoreWebActivity; otherwise tb is used as the item id and
        // url is ignored.
        if (TextUtils.isEmpty(tb)) {
            Intent intent = new Intent(context, StoreWebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } else {
            new AliBcUtils().openDetail(null, new WebViewClient(), new WebChromeClient(), tb);
        }
    }
}
