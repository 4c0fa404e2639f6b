/*
 * Tests the user centre screens under Robolectric, mostly reached by router path: login by account
 * and by a WeChat answer, editing the name and password, deleting the account, the paged messages,
 * settings, help, about and the update check. Most steps open a screen, fill its fields and tap.
 * They then wait for a toast, a dialog or the screen finishing, and finally check the stub
 * server's user record or the stored login state. Each test starts signed out, because the login
 * state lives in preferences that outlast a test. The class registers itself on EventBus only
 * where it needs to see the events a step posts, and unregisters after every test.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.idleFor;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.find;
import static com.talnetor.note.NoteSteps.finishInto;
import static com.talnetor.note.NoteSteps.open;
import static com.talnetor.note.NoteSteps.openFromApp;
import static com.talnetor.note.NoteSteps.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.talnetor.note.ui.main.MainActivity;
import com.talnetor.note.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenraria.aboutus.AboutActivity;
import com.zenraria.aboutus.help.view.HelpActivity;
import com.zenraria.aboutus.help.view.HelpDetailActivity;
import com.zenraria.comtool.utils.PactActivity;
import com.zenraria.user.info.view.DeleteUserActivity;
import com.zenraria.user.info.view.EditNameActivity;
import com.zenraria.user.info.view.EditPasswordActivity;
import com.zenraria.user.info.view.UserInfoActivity;
import com.zenraria.user.msg.view.MsgActivity;
import com.zenraria.user.set.SetActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eventbus.EventBusUtil;
import eventbus.EventMessage;
import notedb.NoteRepository;
import prefs.util.SpUtils;
import res.IdRes;
import router.RouterHelper;
import stubserver.StubServer;
import utils.LoginStateUtils;
import utils.Md5Util;

/** The user centre: login, user info, messages, settings, help, about, and the update check. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /**
     * Filled by onEvent only while the test instance is registered, so it holds only the types of
     * events posted after registration.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Each EventMessage posted while registered arrives here, and only its type is kept.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.type);
    }

    @Before
    public void signedOut() {
        // The login state is kept in preferences that outlast one test.
        LoginStateUtils.setUserId(-1L);
        // An empty token together with id -1 is the signed-out state that every test starts from.
        LoginStateUtils.setToken("");
    }

    @After
    public void stopListening() {
        // Unregistering after each test keeps a finished test instance from receiving later
        // events.
        EventBusUtil.unregister(this);
    }

    private static <T extends Activity> T route(String path, Class<T> type) {
        // The router starts the screen for the path; openFromApp then asserts it was that class
        // and returns it.
        RouterHelper.getInstance().build(path).navigation();
        return openFromApp(type);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void waitForToast(String text) {
        // Server answers arrive asynchronously, so the latest toast is polled until it matches.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Dialog shownDialog(String text) {
        // Searches every dialog shown so far, not just the newest, and returns the first one still
        // showing with the text, or null if there is none.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static void laidOut(View view) {
        // AT_MOST lets the view grow to fit its content, so list rows get created.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** The agreement that the screen opened last: its title and the page it shows. */
    private static void assertPactOpened(Activity from, String title, String page) throws Exception {
        // open asserts that the activity started from `from` is PactActivity, and returns it.
        PactActivity pact = open(from, PactActivity.class);
        assertEquals(title, pact.getTitle());
        WebView web = find(pact.getWindow().getDecorView(), WebView.class).get(0);
        // The WebView loaded the page from the app's assets under pact/.
        assertEquals("file:///android_asset/pact/" + page, shadowOf(web).getLastLoadedUrl());
        // The asset file itself, read as UTF-8, contains the title, so each page belongs to its
        // heading.
        assertTrue(new String(pact.getAssets().open("pact/" + page).readAllBytes(), "UTF-8").contains(title));
    }

    /** WeChat's answer to the login request, handed to the app's callback activity as the SDK does. */
    private static WXEntryActivity wechatAnswers(int errCode, String code) {
        // The response carries the error code and, on success, the authorisation code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        // toBundle writes the response in the SDK's format for the callback activity to read.
        resp.toBundle(bundle);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // MMessageActV2.send starts an activity in the target package with the bundle; Robolectric
        // records that start instead of running it.
        MMessageActV2.send(app, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        answer.putExtra("wx_token_key", args.token);  // the mark WeChat puts on what it sends
        // Starting the recorded intent as WXEntryActivity runs the app's handling of the answer.
        WXEntryActivity entry = NoteSteps.start(answer, WXEntryActivity.class);
        // The callback screen finishes as soon as it has handled the answer.
        assertTrue(entry.isFinishing());
        return entry;
    }

    @Test
    public void loginChecksTheFieldsSignsInAndRemembersTheAccount() throws Exception {
        StubServer.User user = noteApp.server().user(StubServer.TEST_ACCOUNT);
        LoginActivity login = route("/store/login", LoginActivity.class);
        // The checks run in a fixed order (account name, then password, then the agreement box),
        // each with its own toast.
        click(login, IdRes.id_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, IdRes.id_account_text, StubServer.TEST_ACCOUNT);
        click(login, IdRes.id_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, IdRes.id_password_text, "wrong1");
        click(login, IdRes.id_login);
        assertEquals("请先同意协议后操作", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(IdRes.id_agreement)).setChecked(true);
        // With the box checked, the wrong password reaches the server, which refuses it and leaves
        // the app signed out.
        click(login, IdRes.id_login);
        waitForToast("账号或密码错误");
        assertFalse(LoginStateUtils.isLoggedIn());

        // Registering only now means the event list holds just what the successful login posts.
        EventBusUtil.register(this);
        type(login, IdRes.id_password_text, StubServer.TEST_PASSWORD);
        click(login, IdRes.id_login);
        // The login screen finishes on success, after storing the id and token from the server.
        waitFor(login::isFinishing);
        assertEquals(user.id, LoginStateUtils.getUserId());
        assertEquals(user.token, LoginStateUtils.getToken());
        assertTrue(events.contains("LOGIN_SUCCESS"));

        // The next login screen offers the account; its agreement links open the agreements.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The new login screen fills in the account used last.
        assertEquals(StubServer.TEST_ACCOUNT, ((TextView) again.findViewById(IdRes.id_account_text)).getText().toString());
        click(again, IdRes.id_tv_service);
        // Each agreement link opens PactActivity with its own title and asset page.
        assertPactOpened(again, "服务协议", "serviceAgreement.html");
        click(again, IdRes.id_tv_privacy);
        assertPactOpened(again, "隐私政策", "privacy.html");
    }

    @Test
    public void wechatAnswerLogsInOrBindsTheSignedInUser() {
        LoginActivity login = route("/store/login", LoginActivity.class);
        // An error code of -2 is shown in the toast, and the login screen stays open.
        wechatAnswers(-2, null);
        assertEquals("授权失败，Code:-2", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A successful code logs in as the server user created for it, found under the account
        // "wx_" followed by the code.
        wechatAnswers(0, "wx-code-1");
        waitFor(login::isFinishing);
        assertEquals(noteApp.server().user("wx_wx-code-1").id, LoginStateUtils.getUserId());

        // Already signed in, the next answer binds the code to this user instead of logging in
        // anew.
        StubServer.User test = signIn(noteApp.server());
        LoginActivity bind = Robolectric.buildActivity(LoginActivity.class).setup().get();
        wechatAnswers(0, "wx-code-2");
        waitFor(bind::isFinishing);
        assertEquals("wx-code-2", test.wechat);
        // The signed-in user keeps the same id.
        assertEquals(test.id, LoginStateUtils.getUserId());
    }

    @Test
    public void userInfoEditsNameAndPasswordThenLogsOutAndEmptiesTheBills() {
        StubServer.User user = signIn(noteApp.server());
        // Gives the server user an empty name, so the info screen shows its placeholder.
        user.name = "";
        // One local bill, to show later that logging out clears the notes.
        BillsTest.record(1, 12, "餐饮", "微信", System.currentTimeMillis());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The name extra is empty as well, so the screen does not start with a name.
        RouterHelper.getInstance().build("/user/info").withString("name", "").navigation();
        UserInfoActivity info = openFromApp(UserInfoActivity.class);
        TextView name = info.findViewById(IdRes.name_text);
        // Half a second of idling lets the screen settle before the name is read.
        idleFor(500);
        assertEquals("未设置", name.getText().toString());

        click(info, IdRes.edit_name_item);
        EditNameActivity editName = open(info, EditNameActivity.class);
        // Saving an empty name is refused with a toast.
        click(editName, IdRes.save_button);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(editName, IdRes.name_input, "小明");
        click(editName, IdRes.save_button);
        waitFor(editName::isFinishing);
        // Back on the info screen, the new name shows, and the server record has it too.
        finishInto(info, editName);
        assertEquals("小明", name.getText().toString());
        assertEquals("小明", user.name);

        click(info, IdRes.edit_password_item);
        EditPasswordActivity editPassword = open(info, EditPasswordActivity.class);
        type(editPassword, IdRes.password_input, "12345");
        click(editPassword, IdRes.save_button);
        // Five characters are refused; six are the minimum.
        assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
        type(editPassword, IdRes.password_input, "654321");
        click(editPassword, IdRes.save_button);
        waitFor(editPassword::isFinishing);
        // The server stores the MD5 digest of the new password rather than the password itself.
        assertEquals(Md5Util.md5("654321"), user.password);

        EventBusUtil.register(this);
        click(info, IdRes.logout_item);
        // The button in the logout confirmation dialog performs the logout.
        clickDialogButton(latestDialog(), "退出登录");
        assertFalse(LoginStateUtils.isLoggedIn());
        // Logging out clears the token to an empty string and posts EXIT_LOGIN.
        assertEquals("", LoginStateUtils.getToken());
        assertTrue(events.contains("EXIT_LOGIN"));
        // The local notes are gone after logout.
        assertTrue(NoteRepository.getAllNotes().isEmpty());
        idleFor(500);
        // The info screen closes after half a second of idling.
        assertTrue(info.isFinishing());
    }

    @Test
    public void deletingTheAccountLogsOutOnlyWhenTheServerAgrees() {
        StubServer.User user = signIn(noteApp.server());
        UserInfoActivity info = route("/user/info", UserInfoActivity.class);
        click(info, IdRes.delete_account_item);
        DeleteUserActivity delete = open(info, DeleteUserActivity.class);

        // The server does not know this token and refuses the deletion with a login prompt; the
        // app stays signed in and the screen stays open.
        LoginStateUtils.setToken("stale");
        click(delete, IdRes.confirm_delete_button);
        waitForToast("请先登录");
        idleFor(500);
        assertTrue(LoginStateUtils.isLoggedIn());
        assertFalse(delete.isFinishing());

        LoginStateUtils.setToken(user.token);
        click(delete, IdRes.confirm_delete_button);
        // With the real token, the server marks the user with status 99 and the app signs out.
        waitForToast("申请成功");
        assertEquals(99, user.status);
        assertFalse(LoginStateUtils.isLoggedIn());
        idleFor(500);
        // Returning to the info screen, that screen finishes too.
        finishInto(info, delete);
        assertTrue(info.isFinishing());
    }

    @Test
    public void messagesFromTheAdminShowPageByPage() throws Exception {
        StubServer.User user = signIn(noteApp.server());
        MsgActivity empty = route("/user/msg", MsgActivity.class);
        // With no messages, the list shows its empty text.
        waitFor(() -> texts(empty.getWindow().getDecorView()).contains("暂无数据"));

        StubServer.User admin = noteApp.server().user(StubServer.ADMIN_ACCOUNT);
        // The admin's token is set by hand, so the requests can go straight to the server's admin
        // endpoint.
        admin.token = "admin-token";
        OkHttpClient client = new OkHttpClient();
        // Twelve messages are sent over HTTP to the stub server's local port, with the admin token
        // as a header.
        for (int i = 1; i <= 12; i++) {
            Request send = new Request.Builder().url("http://127.0.0.1:" + StubServer.PORT + "/api/admin/message/send")
                    .header("token", admin.token)
                    .post(new FormBody.Builder().add("uid", "" + user.id).add("content", "消息" + i).build()).build();
            // Each response is closed to free its connection.
            client.newCall(send).execute().close();
        }
        MsgActivity messages = route("/user/msg", MsgActivity.class);
        RecyclerView list = messages.findViewById(IdRes.recycler_view);
        // The first page holds ten messages plus the load-more row, making 11 items.
        waitFor(() -> list.getAdapter().getItemCount() == 11);  // ten messages and the load-more row
        // Laying out brings the load-more row into view, after which the second page arrives: 12
        // messages plus that row make 13.
        laidOut(list);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        laidOut(list);
        List<String> shown = texts(list);
        // The message sent last is the third string of the list, so the newest comes first.
        assertEquals("消息12", shown.get(2));
        assertTrue(shown.contains("消息1"));
        assertFalse(texts(messages.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void settingsClearTheCacheOpenTheAgreementsAndKeepThePushSwitch() throws Exception {
        // The cache directory is emptied so that the shown size comes from the one file alone.
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        com.blankj.utilcode.util.FileUtils.deleteAllInDir(cacheDir);
        File image = new File(cacheDir, "images/a.png");
        image.getParentFile().mkdirs();
        // 1572864 bytes is 1.5 × 1048576, which the label shows as "1.50M".
        Files.write(image.toPath(), new byte[1572864]);

        SetActivity set = route("/user/set", SetActivity.class);
        TextView clear = set.findViewById(R.id.setting_tv_clear);
        assertEquals("清除缓存(1.50M)", clear.getText().toString());
        clear.performClick();
        // Clearing deletes the file and resets the label to 0.00M.
        assertEquals("清除缓存(0.00M)", clear.getText().toString());
        assertFalse(image.exists());

        click(set, R.id.setting_tv_user_service_pact);
        assertPactOpened(set, "服务协议", "serviceAgreement.html");
        click(set, R.id.setting_tv_user_privacy_pact);
        assertPactOpened(set, "隐私政策", "privacy.html");

        SwitchCompat push = set.findViewById(R.id.push_switch);
        // The push switch starts off, and its new state is kept across screens.
        assertFalse(push.isChecked());
        push.performClick();
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        // A new settings screen shows the switch on.
        assertTrue(((SwitchCompat) again.findViewById(R.id.push_switch)).isChecked());
    }

    @Test
    public void helpListOpensAnArticle() {
        HelpActivity help = route("/us/help", HelpActivity.class);
        RecyclerView list = help.findViewById(R.id.recycler_view);
        // The help list fills with five articles.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        laidOut(list);
        // The first string of the list is the first article's title.
        assertEquals("如何记一笔账", texts(list).get(0));
        // Tapping the second row opens its detail screen.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        HelpDetailActivity detail = openFromApp(HelpDetailActivity.class);
        // The detail screen sets its title once the article arrives.
        waitFor(() -> "金币说明".equals(detail.getTitle().toString()));
        WebView web = find(detail.findViewById(R.id.web_container), WebView.class).get(0);
        // The article body is handed to the WebView through loadDataWithBaseURL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("10000金币按当前汇率K兑换现金"));
    }

    @Test
    public void aboutShowsTheAppAndItsVersion() {
        AboutActivity about = route("/us/about", AboutActivity.class);
        List<String> shown = texts(about.getWindow().getDecorView());
        assertTrue(shown.contains("记账"));
        assertTrue(shown.contains("版本 1.0"));
    }

    @Test
    public void newerVersionUpdatesThroughAMarketOrADownload() throws Exception {
        signIn(noteApp.server());
        StubServer server = noteApp.server();
        // The server's version equals the app's own 1.0, so no update dialog may appear.
        server.setProduct("记账", "1.0", "同一版本", "[]", new byte[0]);
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The check runs in the background, so the test waits 1.5 seconds of real time before
        // asserting that no dialog appeared.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shownDialog("同一版本"));
        same.finish();

        byte[] apk = "not really a package".getBytes("UTF-8");
        // Version 1.1 comes with a market list naming one market marked to show, and a package
        // body to download.
        server.setProduct("记账", "1.1", "修复问题", "[{\"packageName\":\"com.example.market\",\"isShow\":true}]", apk);
        PackageInfo market = new PackageInfo();
        market.packageName = "com.example.market";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        // The market's package is installed so that the update button can send the user there.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(market);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shownDialog("修复问题") != null);
        Dialog update = shownDialog("修复问题");
        assertTrue(texts(update.getWindow().getDecorView()).contains("发现新版本(v1.1)"));
        clickDialogButton(update, "立即更新");
        // The intent opens the market's page for this app and is aimed at that market's package.
        Intent toMarket = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.talnetor.note", toMarket.getDataString());
        assertEquals("com.example.market", toMarket.getPackage());

        // Without the market the package is downloaded from the server, and refused by the signature check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.market");
        // With the market removed, the same button downloads the package instead.
        clickDialogButton(update, "立即更新");
        waitFor(() -> shownDialog("下载完成") != null);
        // The download is saved byte for byte as app_update.apk in the external cache.
        assertArrayEquals(apk, Files.readAllBytes(new File(main.getExternalCacheDir(), "app_update.apk").toPath()));
        clickDialogButton(shownDialog("下载完成"), "立即安装");
        // The install is refused with a failure toast, and no installer activity is started.
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aTenthMinorVersionIsNewerThanANinth() {
        signIn(noteApp.server());
        Application app = RuntimeEnvironment.getApplication();
        // Sets the installed version name to 1.9.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        // Compared part by part as numbers, 1.10 is newer than 1.9 because 10 > 9; compared as
        // text, "1.10" would sort before "1.9".
        noteApp.server().setProduct("记账", "1.10", "第十版", "[]", new byte[0]);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shownDialog("第十版") != null);
    }
}
