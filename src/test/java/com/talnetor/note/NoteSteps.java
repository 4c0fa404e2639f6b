package com.talnetor.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talnetor.note.core.bean.TCount;
import com.talnetor.note.core.ui.input.InputActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import notedb.NoteRepository;
import res.IdRes;
import stubserver.StubServer;
import utils.LoginStateUtils;

/** Steps of the bookkeeping screens: following started screens, typing on the keypad, results. */
public final class NoteSteps {
    private NoteSteps() {
    }

    /**
     * Points the router at this test's application: it keeps the application of its first start
     * (once per process on a device, once per test class here) to open activities with.
     */
    public static void routeFromThisApp() throws ReflectiveOperationException {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** Starts, as the user sees it, the screen that the given one started last. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return start(intent, type);
    }

    /** Starts the screen that the app (not a screen) started last, e.g. through the router. */
    public static <T extends Activity> T openFromApp(Class<T> type) {
        // The router opens activities from its own thread, through the main looper.
        AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return start(intent, type);
    }

    public static <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void finishInto(Activity caller, Activity callee) {
        assertTrue("not finished", callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types on the amount keypad: digits, '.', '+' and '-'. */
    public static void type(InputActivity input, String keys) {
        int[] digits = {IdRes.num0, IdRes.num1, IdRes.num2, IdRes.num3, IdRes.num4, IdRes.num5, IdRes.num6,
                IdRes.num7, IdRes.num8, IdRes.num9};
        for (char c : keys.toCharArray()) {
            int id = c == '+' ? IdRes.key_plus : c == '-' ? IdRes.key_minus : c == '.' ? IdRes.num_point : digits[c - '0'];
            input.keyClick(input.findViewById(id));
        }
    }

    /** Types the keys and presses OK; the result goes back to the caller. */
    public static void enterAmount(Activity caller, String keys) {
        InputActivity input = open(caller, InputActivity.class);
        type(input, keys);
        input.keyClick(input.findViewById(IdRes.key_ok));
        finishInto(caller, input);
    }

    /** The fragment's view with the id (the screens' pages share their ids). */
    public static <V extends View> V view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /** Shows the page of a tab screen at the index, in tab order, and returns it. */
    public static <F extends Fragment> F page(FragmentActivity activity, int index, Class<F> type) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index));
    }

    /** Clicks the row of a list or grid. */
    public static void clickItem(AdapterView<?> list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All views under the root that are of the type. */
    public static <V extends View> java.util.List<V> find(View root, Class<V> type) {
        java.util.List<V> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** Signs the app in as the stand-in's test user. */
    public static StubServer.User signIn(StubServer server) {
        return signIn(server, StubServer.TEST_ACCOUNT);
    }

    /** Signs the app in as the stand-in's user with that account. */
    public static StubServer.User signIn(StubServer server, String account) {
        StubServer.User user = server.user(account);
        user.token = "token-" + user.id;
        LoginStateUtils.setUserId(user.id);
        LoginStateUtils.setToken(user.token);
        return user;
    }

    /** Calls the server as the signed-in user, as the app's screens would, and waits for the answer. */
    public static com.zenraria.common.network.HttpResult call(String path, String... keysAndValues) {
        http.HttpRequest request = http.HttpRequest.create(path);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.addParam(keysAndValues[i], keysAndValues[i + 1]);
        }
        com.zenraria.common.network.HttpResult[] answer = new com.zenraria.common.network.HttpResult[1];
        request.execute(new com.zenraria.common.network.HttpCallBack() {
            @Override
            public void onSuccess(com.zenraria.common.network.HttpResult result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(int code) {
                answer[0] = new com.zenraria.common.network.HttpResult(code, "", null);
            }
        });
        AppTestSupport.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** The balance of the local account with the name. */
    public static double balance(String name) {
        for (TCount count : NoteRepository.getAllCounts()) {
            if (count.getCount().equals(name)) {
                return count.getAmount();
            }
        }
        throw new AssertionError("no account " + name);
    }
}
