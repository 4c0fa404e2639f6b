package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.SendMessageActivity;
import com.zenraria.manage.open.OpenActivity;
import com.zenraria.manage.user.UserManageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.cyvera.store.utils.StoreUtils;
import com.zenraria.comtool.utils.theme.ThemeBean;
import http.HttpRequest;
import stubserver.StubServer;
import utils.LoginStateUtils;

/** The admin section: the entry grid and each admin screen, acting on the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    private StubServer server;

    @Before
    public void start() {
        server = noteApp.server();
        signInAs(StubServer.ADMIN_ACCOUNT);
    }

    private StubServer.User signInAs(String account) {
        StubServer.User user = server.user(account);
        user.token = "token-" + user.id;
        LoginStateUtils.setUserId(user.id);
        LoginStateUtils.setToken(user.token);
        return user;
    }

    /** Calls the server as the signed-in user, as the app's other screens would; returns the answer. */
    private static HttpResult call(String path, String... keysAndValues) {
        HttpRequest request = HttpRequest.create(path);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.addParam(keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpResult[] answer = new HttpResult[1];
        request.execute(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(int code) {
                answer[0] = new HttpResult(code, "", null);
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return NoteSteps.start(intent, type);
    }

    /** The list's row at the position, every row laid out. */
    private static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry of the app's list dialog. */
    private static void pick(String entry) {
        Dialog dialog = latestDialog();
        ListView items = NoteSteps.find(dialog.getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < items.getCount(); i++) {
            if (entry.equals(items.getItemAtPosition(i))) {
                NoteSteps.clickItem(items, i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    private static android.view.Menu toolbarMenu(Activity activity) {
        return NoteSteps.find(activity.getWindow().getDecorView(), Toolbar.class).get(0).getMenu();
    }

    private static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openGridReachedThroughThemeOpensEachScreenAndLogsOut() {
        ThemeBean theme = new ThemeBean();
        theme.type = 3;
        theme.ext = "/manage/open";
        StoreUtils.openThemeTarget(Robolectric.buildActivity(Activity.class).setup().get(), theme);
        OpenActivity open = NoteSteps.openFromApp(OpenActivity.class);
        RecyclerView grid = open.findViewById(IdRes.open_list);
        assertEquals(8, grid.getAdapter().getItemCount());
        String[] titles = {"用户管理", "提现管理", "收入管理", "活动管理", "发送消息", "事件统计", "系统设置"};
        String[] screens = {"user.UserManageActivity", "withdraw.WithdrawManageActivity", "income.InComeActivity",
                "banner.BannerActivity", "SendMessageActivity", "event.EventActivity", "SystemSetActivity"};
        int[] positions = {0, 2, 3, 4, 5, 6, 7};
        for (int i = 0; i < positions.length; i++) {
            View cell = row(grid, positions[i]);
            assertEquals(titles[i], texts(cell).get(0));
            click(cell);
            assertEquals("com.zenraria.manage." + screens[i],
                    shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        }

        assertNotNull(toolbarMenu(open).findItem(IdRes.menu_logout));
        menu(open, IdRes.menu_logout);
        assertFalse(LoginStateUtils.isLogin());
        assertTrue(open.isFinishing());
        // Signed out, the menu has no logout.
        OpenActivity again = start(OpenActivity.class);
        assertNull(toolbarMenu(again).findItem(IdRes.menu_logout));
    }

    @Test
    public void usersStatisticsPagesSearchMessageAndLogout() {
        for (int i = 1; i <= 10; i++) {
            server.addUser("user" + i, "pw", "用户" + i);
        }
        UserManageActivity users = start(UserManageActivity.class);
        waitFor(() -> "12".contentEquals(((TextView) users.findViewById(IdRes.totalCount)).getText()));
        assertEquals("12", ((TextView) users.findViewById(IdRes.todayCount)).getText().toString());
        RecyclerView list = users.findViewById(IdRes.recyclerView);
        // Header, ten users, the load-more footer; the next page holds the other two.
        assertEquals("用户10", texts(row(list, 1)).get(0));
        assertEquals(12, list.getAdapter().getItemCount());
        ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("测试用户", texts(row(list, 12)).get(0));

        EditText search = users.findViewById(IdRes.searchEdit);
        // The field has the focus (Robolectric keeps the activity's focus apart from the views').
        shadowOf(users).setCurrentFocus(search);
        search.setText("user3");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("用户3", texts(row(list, 1)).get(0));

        click(row(list, 1));
        pick("发送消息");
        Intent message = shadowOf(users).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(String.valueOf(server.user("user3").id), message.getStringExtra("uid"));

        StubServer.User user3 = server.user("user3");
        user3.token = "user3-token";
        click(row(list, 1));
        pick("注销用户");
        assertTrue(users.isFinishing());
        waitFor(() -> user3.token.isEmpty());
    }
}
