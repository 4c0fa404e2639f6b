/*
 * Robolectric tests drive the app's web screens, shopping-link handling, QR scanner, ad banner,
 * video screen and nested scroll host through their real activities and views, then assert on what
 * the shadows recorded. Helpers build a bare host activity, pull the system WebView out of a
 * screen, read the clipboard, click list rows and dialog buttons by their text, and render QR
 * codes as PNG bytes or camera frames. Tests take the chrome or view client from a web view's
 * shadow and call its callbacks directly, standing in for the page. The main looper is idled after
 * clicks so that posted work has run before anything is asserted.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.find;
import static com.talnetor.note.NoteSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.cyvera.miniprogram.WebViewUtils;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.utils.StoreUtils;
import com.cyvera.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talnetor.note.ui.main.MainActivity;
import com.zenraria.common.base.base.VideoActivity;
import com.zenraria.common.view.NestedScrollableHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ad.callback.RequestListener;
import ad.manager.AdPositionManager;
import ad.sdk.AdConfigHolder;
import adconfig.AdConfig;
import adconfig.AdSdkConfig;
import app.startup.AppInitializer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Web and mini-program screens, their web view clients, QR scanning, video, the nested scroll host. */
@RunWith(RobolectricTestRunner.class)
public class WebScanTest {
    /**
     * Start URL for the directly built web screens; the location prompts use its origin.
     */
    private static final String PAGE = "https://shop.example/page";

    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /** The web views that loaded a page, so that a silent one can be found. */
    @Implements(WebView.class)
    public static class SeenWebView extends ShadowWebView {
        /**
         * Static, so it outlives a single test; the preload test clears it first. Views are
         * appended in load order, so index 0 is the first web view to load and the last index is
         * the newest.
         */
        static final List<WebView> LOADED = new ArrayList<>();
        /**
         * Robolectric injects the WebView this shadow backs, so the list holds the views
         * themselves rather than their shadows.
         */
        @RealObject
        WebView self;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Calling super first keeps ShadowWebView's record of the last loaded URL, which the
            // tests read through shadowOf.
            super.loadUrl(url);
            LOADED.add(self);
        }
    }

    /**
     * A bare activity that has been created, started and resumed, used as a context that can start
     * screens and show dialogs.
     */
    private static Activity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The system web view under the screen's X5 web view (X5 runs on it when its own core is absent). */
    private static WebView pageView(Activity screen) {
        ViewGroup content = screen.findViewById(R.id.contentContainer);
        // The cast to WebView holds only when getView yields a system WebView; otherwise the test
        // fails here with a ClassCastException.
        return (WebView) ((com.tencent.smtt.sdk.WebView) content.getChildAt(0)).getView();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. If nothing was copied, getPrimaryClip returns
        // null and the test fails with a NullPointerException.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void clickText(View root, String text) {
        AppTestSupport.idleFor(100);
        // A RecyclerView creates its rows only when laid out, so the sheet is measured 320 wide
        // and at most 470 high, then laid out, before its TextViews are searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // The first TextView with exactly this text wins; later duplicates are ignored.
        for (TextView view : find(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                // A text that sits directly in a RecyclerView is itself the row; otherwise its
                // parent is taken as the row. The row is clicked if it has a listener, else the
                // text is.
                View row = view.getParent() instanceof RecyclerView ? view : (View) view.getParent();
                (row.hasOnClickListeners() ? row : view).performClick();
                // Runs the handlers' posted work, such as dismissing the sheet, before the caller
                // asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No matching text fails the test and names what was looked for.
        throw new AssertionError("no " + text);
    }

    private static void clickAlert(String text) {
        Dialog dialog = latestDialog();
        // Only the positive and negative buttons are tried. The dialog must be either an AppCompat
        // or a framework AlertDialog; any other Dialog fails with a ClassCastException.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            TextView button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                    : ((android.app.AlertDialog) dialog).getButton(which);
            if (text.contentEquals(button.getText())) {
                button.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void miniProgramLoadsPageShowsTitleProgressAndMenu() {
        Activity host = host();
        // Opens the goods page with item id "123" and store type 1 from the bare host.
        StoreUtils.openGoodWeb(host, "123", 1);
        StoreWebActivity web = open(host, StoreWebActivity.class);
        WebView page = pageView(web);
        // Both arguments reach the page as query parameters of the hash route: "123" becomes
        // itemid=123 and 1 becomes storetype=1.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("#/pages/good-detail?itemid=123&storetype=1"));
        // The good's page is drawn under a transparent status bar.
        assertFalse(((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows());

        // Calling the chrome client's callbacks stands in for the page reporting its title and
        // load progress.
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        chrome.onReceivedTitle(page, "商品详情");
        // At 30 the bar shows with value 30; at 100 it is hidden.
        chrome.onProgressChanged(page, 30);
        ProgressBar progress = web.findViewById(R.id.progressBar);
        assertEquals("商品详情", ((TextView) web.findViewById(R.id.titleView)).getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(30, progress.getProgress());
        chrome.onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The menu: copy the link, refresh; the button is off while the sheet shows.
        String url = page.getUrl();
        // The first click disables the button until the sheet goes away. Picking an entry enables
        // it again, which the second click below depends on.
        View menu = web.findViewById(R.id.menuButton);
        menu.performClick();
        assertFalse(menu.isEnabled());
        clickText(latestDialog().getWindow().getDecorView(), "复制链接");
        assertEquals(url, clipboard());
        assertTrue(menu.isEnabled());
        menu.performClick();
        clickText(latestDialog().getWindow().getDecorView(), "刷新");
        // The refresh entry reloads the page exactly once.
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // Back goes back in the page while it can, then finishes; close finishes.
        shadowOf(page).setCanGoBack(true);
        // While the page has history, the on-screen back button calls goBack once and the screen
        // stays open.
        web.findViewById(R.id.backButton).performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(page).setCanGoBack(false);
        // With no history left, the hardware back key finishes the screen.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
        // This second screen is built directly from an intent carrying a url and
        // enableCapsule=false. It hides the capsule and, unlike the goods page, fits system
        // windows.
        StoreWebActivity other = Robolectric.buildActivity(StoreWebActivity.class,
                new Intent(host, StoreWebActivity.class).putExtra("url", PAGE).putExtra("enableCapsule", false)).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.capsuleContainer).getVisibility());
        assertTrue(((ViewGroup) other.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows());
        other.findViewById(R.id.closeButton).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void chromeClientPicksFilesAsksLocationAndInjectsScript() {
        StoreWebActivity web = Robolectric.buildActivity(StoreWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreWebActivity.class).putExtra("url", PAGE)).setup().get();
        WebView page = pageView(web);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();

        // The display script goes in only past half the load.
        chrome.onProgressChanged(page, 50);
        // At exactly 50 nothing is injected yet, so the last loaded URL is still the page itself.
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        // At 51 a javascript: URL that refers to the display script is loaded into the page.
        chrome.onProgressChanged(page, 51);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("https://oss.example/resource/display.js"));

        // A page's file input opens the picker, several files allowed; the picked file goes back.
        boolean[] answered = {false};
        // createIntent returns null, so the chooser intent checked below cannot have come from
        // these params.
        chrome.onShowFileChooser(page, uris -> answered[0] = true, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN_MULTIPLE; }
            @Override public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        });
        // The picker is started for a result, and that result is later fed back through the
        // shadow.
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        assertEquals("*/*", chooser.intent.getType());
        assertTrue(chooser.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri file = Uri.parse("content://media/file/7");
        // Feeding a RESULT_OK with a content URI to the screen is what answers the page's
        // callback.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
        // (Robolectric's web view statics parse no picked files: the page is answered all the same.)
        assertTrue(answered[0]);

        // Location: both permissions asked; refused, the page is told and settings are offered.
        boolean[] allowed = {true};
        chrome.onGeolocationPermissionsShowPrompt("https://shop.example", (origin, allow, retain) -> allowed[0] = allow);
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        // Fine location is asked first, then coarse; the grant results below follow that order.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                List.of(request.requestedPermissions));
        web.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(allowed[0]);
        // The refusal is explained in a framework AlertDialog, read back through its shadow.
        assertEquals("我们需要获取您的位置权限，前往设置中打开", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickAlert("去打开");
        // The settings screen is started from the application context, so it is read from there
        // rather than from the web screen.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's own package details.
        assertEquals("package:com.talnetor.note", settings.getDataString());
        // A second round with coarse location granted and fine location refused still lets the
        // page have location.
        assertTrue(allowedWithApproximateLocation(web, page));
    }

    /** The page asks for location and the user grants approximate location only: whether the page gets it. */
    private static boolean allowedWithApproximateLocation(Activity web, WebView page) {
        // Starts false, so a true result proves that the grant reached the page's callback.
        boolean[] allowed = {false};
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://shop.example", (origin, allow, retain) -> allowed[0] = allow);
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        // Fine location is refused and coarse location granted, matching the order of the request.
        web.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // The answer is read only after the looper has run any work the result handler posted.
        shadowOf(Looper.getMainLooper()).idle();
        return allowed[0];
    }

    @Test
    public void deepLinkScreenOpensShoppingAppsAndItsMenuSheet() {
        // Taobao is installed.
        ResolveInfo taobao = new ResolveInfo();
        taobao.activityInfo = new ActivityInfo();
        taobao.activityInfo.packageName = "com.taobao.taobao";
        taobao.activityInfo.name = "com.taobao.tao.welcome.Welcome";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.taobao.taobao"), taobao);
        // A second web screen built straight from an intent; its content holds a SettingsWebView.
        com.calbedor.MiniProgramActivity web = Robolectric.buildActivity(com.calbedor.MiniProgramActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.calbedor.MiniProgramActivity.class).putExtra("url", PAGE)).setup().get();
        WebView page = pageView(web);
        assertTrue(((ViewGroup) web.findViewById(R.id.contentContainer)).getChildAt(0) instanceof com.calbedor.SettingsWebView);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "小程序");
        assertEquals("小程序", ((TextView) web.findViewById(R.id.titleView)).getText().toString());

        // Each row below pairs a link given to the view client with the data of the VIEW intent it
        // must start.
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Web links on some shop hosts are rewritten. One wraps the whole https link,
        // percent-encoded, as the url parameter of an app scheme (? becomes %3F, = becomes %3D, &
        // becomes %26). Another swaps scheme and host and keeps path and query. Links that already
        // use an app scheme pass through unchanged.
        String[][] links = {
                {"https://s.tb.cn/h.abc", "https://s.tb.cn/h.abc"},
                {"https://i.meituan.com/deal?id=1&a=2", "imeituan://www.meituan.com/web?url=https%3A%2F%2Fi.meituan.com%2Fdeal%3Fid%3D1%26a%3D2"},
                {"https://mobile.yangkeduo.com/duo_coupon_landing.html?goods=9", "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods=9"},
                {"https://t.vip.com/x", "vipshop://showWebview?url=https%3A%2F%2Ft.vip.com%2Fx"},
                {"openapp.jdmobile://virtual?params=1", "openapp.jdmobile://virtual?params=1"},
                {"weixin://dl/business", "weixin://dl/business"}};
        for (String[] link : links) {
            assertTrue(link[0], client.shouldOverrideUrlLoading(page, link[0]));
            Intent opened = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(link[1], opened.getDataString());
            // A reference comparison picks out the first row, the only one sent to the installed
            // app's browser activity.
            if (link == links[0]) {
                assertEquals("com.taobao.browser.BrowserActivity", opened.getComponent().getClassName());
            }
        }
        // An ordinary https link on the page's own host is not overridden, and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://shop.example/next"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertTrue(allowedWithApproximateLocation(web, page));
        // A download that no app can view (the page's own blob) leaves the page open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page).getDownloadListener().onDownloadStart("blob:https://shop.example/1", "", "", "image/png", 10);
        assertFalse(web.isFinishing());

        // The menu sheet: copy the link, refresh.
        View menu = web.findViewById(R.id.menuButton);
        menu.performClick();
        assertFalse(menu.isEnabled());
        Dialog sheet = latestDialog();
        // This screen's menu is a MiniProgramMenuSheet. After copying, the sheet is dismissed and
        // the button is enabled again.
        assertTrue(sheet instanceof com.calbedor.MiniProgramMenuSheet);
        clickText(sheet.getWindow().getDecorView(), "复制链接");
        assertEquals(page.getUrl(), clipboard());
        assertFalse(sheet.isShowing());
        assertTrue(menu.isEnabled());
        menu.performClick();
        clickText(latestDialog().getWindow().getDecorView(), "刷新");
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    @Config(shadows = SeenWebView.class)
    public void mainScreenPreloadsTheStoreSilently() {
        // The list is static, so it is cleared first; otherwise an earlier test's web views would
        // shift the indexes.
        SeenWebView.LOADED.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first web view to load after the main screen is set up is the silent preload, which
        // loads the index URL.
        WebView silent = SeenWebView.LOADED.get(0);
        assertEquals(app.config.ApiUrls.getIndexUrl(), shadowOf(silent).getLastLoadedUrl());
        // The preload's parent has no parent of its own: it sits in a container that is not
        // attached to any screen.
        assertNull(((View) silent.getParent()).getParent());

        boolean[] finished = {false};
        // The callback is a Kotlin function type, so the lambda returns Unit.
        WebViewUtils.Companion.loadAndWait(main, PAGE, () -> {
            finished[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        // The newest loaded web view is the one loadAndWait created for this URL.
        WebView next = SeenWebView.LOADED.get(SeenWebView.LOADED.size() - 1);
        assertFalse(finished[0]);
        // The callback fires only once the page reports it has finished loading, and that web view
        // is then destroyed.
        shadowOf(next).getWebViewClient().onPageFinished(next, PAGE);
        assertTrue(finished[0]);
        assertTrue(shadowOf(next).wasDestroyCalled());

        // An external URL is handed to the system as a plain VIEW intent carrying the URL as its
        // data.
        WebViewUtils.Companion.openExternalUrl(main, PAGE);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(PAGE, view.getDataString());
        // A link that no installed app opens leaves the screen as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewUtils.Companion.openExternalUrl(main, "weixin://dl/business");
        assertFalse(main.isFinishing());
    }

    private static byte[] qrPng(String text) throws Exception {
        // The UTF-8 hint is needed because the gallery test encodes text with non-ASCII
        // characters.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                java.util.Map.of(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set modules are drawn black (0) and the rest white (0xFFFFFF), one pixel per
                // module in a 200x200 image.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG bytes that a content resolver stream can hand to the scanner.
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A camera frame (NV21: the grey luminance plane, then neutral colour) showing the code. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // An NV21 frame is a full luma plane plus a half-size chroma plane, so 640x480 gives
        // 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Every byte starts at 128; the loop below overwrites only the luma plane, so only the
        // chroma bytes keep that value.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - 40;
                int my = y - 40;
                // The 240x240 code is placed 40 pixels in from the top-left. For a 640x480 frame
                // it covers x and y from 40 to 279; anywhere outside that reads as light.
                boolean dark = mx >= 0 && my >= 0 && mx < 240 && my < 240 && matrix.get(mx, my);
                // Dark modules get luma 20 and everything else 235, a wide contrast for the
                // decoder.
                frame[y * width + x] = (byte) (dark ? 20 : 235);
            }
        }
        return frame;
    }

    private static CaptureActivity openScanner(Activity host, String[] result) {
        // The callback stores the decoded text in result[0]; it stays null until a code is read.
        CaptureActivity.start(host, text -> result[0] = text);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The scanner intent may be started from the host or from the application context, so both
        // are checked.
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return NoteSteps.start(intent, CaptureActivity.class);
    }

    @Test
    public void scannerReadsACodeFromThePreviewAndTogglesTheTorch() throws Exception {
        // Unlike the refusal test, the camera permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] result = new String[1];
        CaptureActivity scanner = openScanner(host(), result);
        SurfaceView preview = scanner.findViewById(R.id.capture_preview);
        SurfaceHolder holder = preview.getHolder();
        // Iterating over a copy keeps the loop valid even if a callback adds or removes holder
        // callbacks.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            // Reporting the fake surface as created is what leads the scanner to open the camera
            // and start the preview.
            callback.surfaceCreated(holder);
        }
        Camera camera = scanner.getCameraManager().camera;
        assertTrue(shadowOf(camera).isPreviewing());

        TextView torch = scanner.findViewById(R.id.toolbar_photo);
        assertEquals("打开手电筒", torch.getText().toString());
        // Each click flips both the label and the flash mode, between torch and off.
        torch.performClick();
        assertEquals("关闭手电筒", torch.getText().toString());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // The camera delivers 640x480 frames: an empty one, then one with a code.
        Camera.Parameters parameters = camera.getParameters();
        // The preview size matches the 640x480 frames fed below.
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);
        // A blank frame of the right size gives no result, even after half a second.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        AppTestSupport.idleFor(500);
        assertNull(result[0]);
        // A fresh coded frame is fed on every poll until the callback has fired.
        waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(qrFrameQuiet("https://shop.example/invite?code=42"));
            return result[0] != null;
        });
        assertEquals("https://shop.example/invite?code=42", result[0]);
        // Reading a code finishes the scanner.
        assertTrue(scanner.isFinishing());
    }

    /**
     * Turns qrFrame's checked exception into an AssertionError, so it can be called inside the
     * waitFor lambda.
     */
    private static byte[] qrFrameQuiet(String text) {
        try {
            return qrFrame(text, 640, 480);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void scannerDecodesAGalleryImageOrSaysItHasNoCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] result = new String[1];
        CaptureActivity scanner = openScanner(host(), result);
        Uri blank = Uri.parse("content://media/images/1");
        Uri code = Uri.parse("content://media/images/2");
        // A plain image with no code in it, written as PNG.
        java.awt.image.BufferedImage white = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream blankPng = new ByteArrayOutputStream();
        ImageIO.write(white, "png", blankPng);
        // Reading each URI through the resolver returns the bytes registered for it.
        shadowOf(scanner.getContentResolver()).registerInputStream(blank, new ByteArrayInputStream(blankPng.toByteArray()));
        shadowOf(scanner.getContentResolver()).registerInputStream(code, new ByteArrayInputStream(qrPng("优惠码 A1")));

        scanner.findViewById(R.id.toolbar_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Picking the image with no code shows a toast and leaves the scanner open.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(blank));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("图片中未识别到二维码"));
        assertFalse(scanner.isFinishing());

        scanner.findViewById(R.id.toolbar_gallery).performClick();
        pick = shadowOf(scanner).getNextStartedActivityForResult();
        // Picking the coded image delivers its text to the callback and finishes the scanner.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(code));
        assertEquals("优惠码 A1", result[0]);
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannerExplainsARefusedCameraAndOffersSettings() {
        Activity host = host();
        String[] result = new String[1];
        // No camera permission is granted, so starting the scanner first shows a dialog explaining
        // why the camera is needed.
        CaptureActivity.start(host, text -> result[0] = text);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("我们需要获取您的相机权限，用于扫描识别二维码"));
        clickAlert("确定");
        // As in openScanner, the started intent may be on the host or on the application.
        Intent ask = shadowOf(host).getNextStartedActivity();
        if (ask == null) {
            ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Confirming starts the utility library's transparent activity, which makes the actual
        // camera request.
        UtilsTransActivity permission = NoteSteps.start(ask, UtilsTransActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(request.requestedPermissions));
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // A refused camera brings up a second dialog that offers the settings screen.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("请打开相机权限"));
        // The device has a settings screen for apps.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.talnetor.note"));
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.AppDetails";
        // Registered so the app-details intent resolves when the settings button starts it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(details, settings);
        clickAlert("去打开");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        // The callback never fires when the camera is refused.
        assertNull(result[0]);
    }

    @Test
    public void bannerTellsItsFailureAndIsTakenDownOnDestroy() {
        Activity activity = host();
        FrameLayout box = new FrameLayout(activity);
        String[] heard = new String[1];
        // onComplete records "shown" and onError records "failed"; the start and success calls are
        // ignored.
        RequestListener listener = new RequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onComplete() {
                heard[0] = "shown";
            }

            @Override
            public void onError(Exception e) {
                heard[0] = "failed";
            }
        };
        // Its unit has no ad and no platform is there to retry: the caller hears of the failure.
        AdSdkConfig none = new AdSdkConfig();
        none.gdtConfig = new AdConfig("YOUR_APP_ID_2", "", new String[] {""}, new String[] {""}, new String[] {""});
        // The ad holder is initialised with the config built above.
        AdConfigHolder.init(RuntimeEnvironment.getApplication(), none);
        AdPositionManager ads = new AdPositionManager();
        ads.showBanner(activity, box, listener);
        // The listener may be called later, so the test waits until it has been called.
        waitFor(() -> heard[0] != null);
        assertEquals("failed", heard[0]);

        // With its units the banner shows; destroy takes it down.
        AppInitializer.init(RuntimeEnvironment.getApplication());
        ads.showBanner(activity, box, listener);
        // heard already holds "failed", so the wait checks for "shown" itself rather than for any
        // value.
        waitFor(() -> "shown".equals(heard[0]));
        assertTrue(texts(box).contains("广告"));
        // destroy removes the banner's views from the box.
        ads.destroy();
        assertFalse(texts(box).contains("广告"));
    }

    @Test
    public void videoPlaysAndDropsItsSpinnerWhenPrepared() {
        String url = "http://cloud.video.taobao.com/play/u/1/p/1/e/6/t/1/77.mp4";
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("url", url)).setup().get();
        VideoView view = video.findViewById(R.id.video_view);
        // The screen hands its url extra to the VideoView and starts it; the spinner shows
        // meanwhile.
        assertEquals(url, shadowOf(view).getVideoURIString());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        assertEquals(View.VISIBLE, video.findViewById(R.id.progress_bar).getVisibility());
        // The listener gets a null player, so this passes only if hiding the spinner never touches
        // the player.
        shadowOf(view).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, video.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void nestedHostKeepsTheHorizontalSwipeForItsChildWhileItCanScroll() {
        Activity activity = host();
        boolean[] disallowed = new boolean[1];
        // Records the last value the host passes up to its parent, the page.
        FrameLayout page = new FrameLayout(activity) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                disallowed[0] = disallow;
                super.requestDisallowInterceptTouchEvent(disallow);
            }
        };
        // ViewPager2 requires pages that fill it, so the page is given MATCH_PARENT in both
        // directions (-1).
        page.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        NestedScrollableHost host = new NestedScrollableHost(activity, null);
        HorizontalScrollView strip = new HorizontalScrollView(activity);
        View wide = new View(activity);
        // A 3000-wide child in a 320-wide pager lets the strip scroll right, but at its start it
        // cannot scroll left.
        wide.setMinimumWidth(3000);
        strip.addView(wide, new ViewGroup.LayoutParams(3000, 100));
        host.addView(strip);
        page.addView(host);
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // The one page view is the only item.
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        activity.setContentView(pager);
        AppTestSupport.idleFor(100);
        // The pager is measured and laid out at 320x470 so the strip has a real width, which its
        // scroll checks depend on.
        pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 320, 470);

        // A touch down at x=200 first tells the parents not to intercept.
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
        assertTrue(disallowed[0]);
        // Swiping left the strip scrolls on: the pager keeps out.
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        assertTrue(disallowed[0]);
        // Swiping right the strip is at its start: the pager may take it; so it may for a vertical move.
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300, 50, 0));
        assertFalse(disallowed[0]);
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
        // A new down followed by a 150-pixel vertical move with no horizontal change also lets the
        // parents intercept.
        host.onInterceptTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 200, 200, 0));
        assertFalse(disallowed[0]);
    }
}
