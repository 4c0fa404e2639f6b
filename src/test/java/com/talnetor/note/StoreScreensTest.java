/*
 * Opens the store's secondary screens under Robolectric and checks their layout, routing and web
 * view behaviour. Screens reached by a ThemeBean type are started through
 * StoreUtils.openThemeTarget from a plain host activity and then picked up with open, while the
 * others are built directly from an Intent with extras. Web screens are checked through
 * Robolectric's WebView shadow: the last loaded URL, the JavaScript interface registered under a
 * name, the WebViewClient's answers from shouldOverrideUrlLoading, and the download listener.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.find;
import static com.talnetor.note.NoteSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.store.ui.home.find.MomActivity;
import com.cyvera.store.ui.home.find.PeopleDetailActivity;
import com.cyvera.store.ui.other.FragmentContainerActivity;
import com.cyvera.store.ui.other.PeopleActivity;
import com.cyvera.store.ui.other.webview.StoreJs;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.ui.shop.ShopInfoActivity;
import com.cyvera.store.ui.store.good_detail.GoodDetailActivity;
import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.cyvera.store.utils.StoreUtils;
import com.cyvera.store.utils.alibc.BcWebActivity;
import com.zenraria.comtool.utils.theme.ThemeBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import res.IdRes;
import utils.LoginStateUtils;

/** The store's other screens: ranking and mine in the fragment container, and the web screens. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /**
     * Returns the host rather than the target, so the caller's open call can pick up the intent
     * the host started for that theme type and optional URL.
     */
    private static Activity theme(int type, String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThemeBean bean = new ThemeBean();
        bean.type = type;
        bean.url = url;
        StoreUtils.openThemeTarget(host, bean);
        return host;
    }

    /** The system web view inside the screen's page (X5 runs on it here). */
    private static android.webkit.WebView webView(Activity screen) {
        // Takes the first WebView in the decor view tree, and get(0) throws if the screen has
        // none.
        return find(screen.getWindow().getDecorView(), android.webkit.WebView.class).get(0);
    }

    @Test
    public void rankingListsTheBestSellersAndOpensOne() {
        // Theme 101 opens the ranking, which hides the container's Toolbar and shows its own title
        // bar on a root layout that fits system windows.
        FragmentContainerActivity ranking = open(theme(101, null), FragmentContainerActivity.class);
        assertEquals(View.GONE, find(ranking.getWindow().getDecorView(), Toolbar.class).get(0).getVisibility());
        assertTrue(ranking.findViewById(IdRes.rootLayout).getFitsSystemWindows());
        assertEquals("排行榜", ((TextView) ranking.findViewById(IdRes.tv_title)).getText().toString());
        RecyclerView list = ranking.findViewById(IdRes.ranking_list);
        // Waits for all twelve ranked items, then lays the list out at 1080x4000 so its first row
        // exists.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // 3001 sells the most (51200).
        assertTrue(texts(list.getChildAt(0)).toString(), texts(list.getChildAt(0)).contains("  快充数据线2条"));
        list.getChildAt(0).performClick();
        // The row tap starts GoodDetailActivity with the item id under the lowercase extra key
        // itemid.
        Intent detail = shadowOf(ranking).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("itemid"));
        ranking.findViewById(IdRes.back_btn).performClick();
        assertTrue(ranking.isFinishing());

        // PeopleActivity hosts a fragment under its own coloured title bar.
        Intent people = new Intent(RuntimeEnvironment.getApplication(), PeopleActivity.class)
                .putExtra("isShowTitle", true).putExtra("title", "达人")
                .putExtra("fragmentClass", "com.cyvera.store.ui.home.ranking.RankingFragment");
        // The intent's isShowTitle and title extras set the Toolbar, fragmentClass names the
        // fragment placed in fragmentContainer, and 0xFF8FAAFF is the expected opaque bar colour.
        PeopleActivity screen = Robolectric.buildActivity(PeopleActivity.class, people).setup().get();
        Toolbar bar = find(screen.getWindow().getDecorView(), Toolbar.class).get(0);
        assertEquals("达人", bar.getTitle().toString());
        assertEquals(0xFF8FAAFF, ((ColorDrawable) bar.getBackground()).getColor());
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(IdRes.fragmentContainer));
    }

    @Test
    public void storeWebPagesAndTheirHandlers() {
        // StoreWebActivity: the page, and window.native for its scripts.
        LoginStateUtils.setUserId(-1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreWebActivity.class).putExtra("url", "https://m.shop.example/a");
        StoreWebActivity web = Robolectric.buildActivity(StoreWebActivity.class, intent).setup().get();
        assertEquals("https://m.shop.example/a", shadowOf(webView(web)).getLastLoadedUrl());
        // The bridge is registered under the name native, and calling login on it directly skips
        // running any script.
        StoreJs js = (StoreJs) shadowOf(webView(web)).getJavascriptInterface("native");
        js.login();
        // Idling 10 ms lets the posted start run before the intent is read.
        AppTestSupport.idleFor(10);
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        // PeopleDetailActivity (theme 4): an item link opens it on Taobao (after sign-in); the list page closes the screen.
        NoteSteps.signIn(noteApp.server());
        PeopleDetailActivity people = open(theme(4, "https://m.shop.example/talent"), PeopleDetailActivity.class);
        android.webkit.WebView page = webView(people);
        // An item link carrying an id is taken over by the app (true) and reopened as the item URL
        // with the same id, 1003 here.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://m.shop.example/item?id=1003"));
        assertEquals("https://item.taobao.com/item.htm?id=1003",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Other pages on the same host stay in the web view, so the client returns false.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://m.shop.example/other"));
        // The talentsub list path is also taken over, and taking it over finishes the screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://m.shop.example/talent/mobile_index_talentsub"));
        assertTrue(people.isFinishing());

        // MomActivity (theme 5): its own title whatever the page's, and its icon opens the page's menu.
        MomActivity mom = open(theme(5, "https://m.shop.example/mom"), MomActivity.class);
        mom.setTitle("页面标题");
        assertTrue(texts(mom.getWindow().getDecorView()).contains("辣妈优选"));
        // The menu item opens a dialog whose options include the copy-link row.
        shadowOf(mom).clickMenuItem(IdRes.momMenuItem);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("复制链接"));

        // ShopInfoActivity shows its page.
        ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class).setup().get();
        assertTrue(texts(shop.getWindow().getDecorView()).contains("店铺信息"));

        // BcWebActivity: the page in its own web view, no capsule when asked, back closes it.
        Intent bc = new Intent(RuntimeEnvironment.getApplication(), BcWebActivity.class)
                .putExtra("url", "https://m.shop.example/tb").putExtra("enableCapsule", false);
        // Built with enableCapsule false, so the capsule view must be GONE.
        BcWebActivity bcWeb = Robolectric.buildActivity(BcWebActivity.class, bc).setup().get();
        assertEquals("https://m.shop.example/tb", shadowOf(webView(bcWeb)).getLastLoadedUrl());
        assertEquals(View.GONE, bcWeb.findViewById(IdRes.capsule).getVisibility());
        // A tel: link is handled outside the page, so the client returns true.
        assertTrue(shadowOf(webView(bcWeb)).getWebViewClient().shouldOverrideUrlLoading(webView(bcWeb), "tel:10086"));
        // A download that no app can view (the page's own blob) leaves the page open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(webView(bcWeb)).getDownloadListener().onDownloadStart("blob:https://m.shop.example/1", "", "", "image/png", 10);
        assertFalse(bcWeb.isFinishing());
        // Once the screen is marked as not the task root, the back button is expected to finish
        // it.
        shadowOf(bcWeb).setIsTaskRoot(false);
        bcWeb.findViewById(IdRes.backButton).performClick();
        assertTrue(bcWeb.isFinishing());
    }
}
