/*
 * Tests the coin screens against StubServer. Each test signs in with NoteSteps.signIn, seeds users
 * and coins directly on the server, and opens screens through the router or a deep link. It then
 * waits for the server's answers and checks both the views and the server's User objects. The gold
 * test covers balances, paged records, binding a payout account, a withdrawal and the income list.
 * The code test submits an invite code once and then again. The friends test checks the share
 * pages, the clipboard, the share sheet and the friend detail.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.open;
import static com.talnetor.note.NoteSteps.openFromApp;
import static com.talnetor.note.NoteSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.coins.code.view.CodeActivity;
import com.zenraria.coins.edit_alipay.view.EditAliPayActivity;
import com.zenraria.coins.friends.view.FriendsActivity;
import com.zenraria.coins.friends_detail.view.DraleToActivity;
import com.zenraria.coins.glod_detail.view.GoldDetailActivity;
import com.zenraria.coins.gold.view.GoldActivity;
import com.zenraria.coins.income_detail.view.InComeDetailActivity;
import com.zenraria.coins.withdraw.view.WithDrawActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qrcode.QrCodeFragment;
import router.RouterHelper;
import stubserver.StubServer;

/** Coins: the gold screen, its records and withdrawal; the invite code; inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Some screens start only after a server answer, so this waits until a started activity is
     * recorded and then builds it with open.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(from, type);
    }

    /**
     * Counts the data items held by the list's BaseQuickAdapter.
     */
    private static int rows(Activity activity, int id) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter()).getData().size();
    }

    @Test
    public void goldShowsTotalsRecordsAndWithdraws() {
        StubServer server = noteApp.server();
        StubServer.User user = signIn(server);
        for (int i = 0; i < 12; i++) {
            // Twelve grants of 1000 coins give a balance of 12000.
            server.addCoins(StubServer.TEST_ACCOUNT, 4, "订单返利", 1000);
        }
        // navigation() starts the screen through the app, and openFromApp then builds the started
        // activity.
        RouterHelper.getInstance().build("/coins/gold").navigation();
        GoldActivity gold = openFromApp(GoldActivity.class);
        waitFor(() -> text(gold, R.id.coins_balance_text).equals("12000"));
        assertEquals("12000", text(gold, R.id.coins_total_text));
        // 12000 coins show as 1.20 at K=1, so 10000 coins are one yuan, which the withdrawal below
        // relies on.
        assertEquals("1.20", text(gold, R.id.amount_text));
        assertEquals("K=1.00000", text(gold, R.id.k_text));
        assertEquals("1.20元", text(gold, R.id.fee_money_text));

        // Records, ten a page, then the rest.
        gold.findViewById(R.id.detail_button).performClick();
        GoldDetailActivity detail = open(gold, GoldDetailActivity.class);
        // The first page holds 10 of the 12 records. loadMoreToLoading asks for the next page,
        // which brings the count to 12.
        waitFor(() -> rows(detail, R.id.recyclerView) == 10);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> rows(detail, R.id.recyclerView) == 12);

        // No Alipay account yet: withdraw asks for one; both fields are needed.
        gold.findViewById(R.id.withdraw_button).performClick();
        EditAliPayActivity bind = next(gold, EditAliPayActivity.class);
        ((EditText) bind.findViewById(R.id.alipayName)).setText("张三");
        bind.findViewById(R.id.alipaySubmit).performClick();
        // With only the name filled in, the account field is the one reported missing.
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.alipayAccount)).setText("zhang@example.com");
        bind.findViewById(R.id.alipaySubmit).performClick();
        waitFor(bind::isFinishing);
        // The bound account is read back from the server's user record, not from the screen.
        assertEquals("zhang@example.com", user.alipayAccount);

        // Bound: withdraw 1 yuan at K=1 takes 10000 coins; the dialog adds the 100 subsidy for 1.
        gold.findViewById(R.id.withdraw_button).performClick();
        WithDrawActivity withdraw = next(gold, WithDrawActivity.class);
        assertEquals("张三(zhang@example.com)", text(withdraw, R.id.withdraw_alipay));
        // An amount past the coins' range is refused, and the screen stays.
        ((EditText) withdraw.findViewById(R.id.withdraw_input)).setText("12345678901");
        // Eleven digits are refused with the same prompt to enter an amount, and the screen stays
        // open.
        withdraw.findViewById(R.id.withdraw_submit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
        ((EditText) withdraw.findViewById(R.id.withdraw_input)).setText("1");
        withdraw.findViewById(R.id.withdraw_submit).performClick();
        Dialog confirm = latestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).containsAll(List.of("1金币", "1.00000", "100元", "10100元")));
        clickDialogButton(confirm, "确认提现");
        waitFor(withdraw::isFinishing);
        // 12000 − 10000 leaves 2000 on the server after the one-yuan withdrawal.
        assertEquals(2000, user.balance());
        // Returns to the gold screen, whose balance then reaches 2000 and whose withdrawn total
        // becomes 10000.
        NoteSteps.finishInto(gold, withdraw);
        waitFor(() -> text(gold, R.id.coins_balance_text).equals("2000"));
        assertEquals("10000", text(gold, R.id.withdraw_total_text));

        // The withdrawal is listed under 提现明细, still unpaid.
        gold.findViewById(R.id.income_button).performClick();
        InComeDetailActivity income = openFromApp(InComeDetailActivity.class);
        waitFor(() -> rows(income, R.id.income_detail_recycler) == 1);
        RecyclerView incomes = income.findViewById(R.id.income_detail_recycler);
        // measure(0, 0) is UNSPECIFIED in both directions. The fixed layout that follows creates
        // the rows so their texts can be read.
        incomes.measure(0, 0);
        incomes.layout(0, 0, 1080, 1000);
        assertTrue(texts(incomes).contains("提现（处理中）"));
    }

    @Test
    public void inviteCodeIsSubmittedOnce() {
        StubServer server = noteApp.server();
        StubServer.User user = signIn(server);
        StubServer.User inviter = server.user(StubServer.ADMIN_ACCOUNT);
        RouterHelper.getInstance().build("/coins/code").navigation();
        CodeActivity code = openFromApp(CodeActivity.class);

        // An empty code is refused with a toast, and the screen stays open.
        code.findViewById(R.id.codeSubmit).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());

        ((EditText) code.findViewById(R.id.codeInput)).setText(inviter.code);
        code.findViewById(R.id.codeSubmit).performClick();
        waitFor(code::isFinishing);
        assertEquals(inviter.id, user.recommendId);
        // Using the code links the user to the inviter and credits the inviter with 5000 coins on
        // the server.
        assertEquals(5000, inviter.balance());

        // A second code is refused and the screen stays.
        CodeActivity again = Robolectric.buildActivity(CodeActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.codeInput)).setText(inviter.code);
        // The second submission is refused by the server. The toast is polled because the answer
        // arrives asynchronously, and the submit button stays enabled.
        again.findViewById(R.id.codeSubmit).performClick();
        waitFor(() -> "已填写过邀请码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.findViewById(R.id.codeSubmit).isEnabled());
    }

    @Test
    public void inviteFriendsSharesCodeAndListsFriends() {
        StubServer server = noteApp.server();
        StubServer.User user = signIn(server);
        // Two users whose recommendId points to the signed-in user become the friends counted in
        // the detail screen.
        server.addUser("friend1", "111111", "好友一").recommendId = user.id;
        server.addUser("friend2", "111111", "好友二").recommendId = user.id;

        // By deep link, with its product.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("note://coins/friends?product_id=7"));
        // The class is set explicitly so the deep-link intent resolves to FriendsActivity. The
        // link's product_id=7 later shows up in the share URL.
        link.setClassName(RuntimeEnvironment.getApplication(), FriendsActivity.class.getName());
        FriendsActivity friends = NoteSteps.start(link, FriendsActivity.class);
        ViewPager pager = friends.findViewById(R.id.view_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(4, pager.getAdapter().getCount());   // two pictures, each end padded for looping
        // Item 1 is the first real picture, since item 0 is the padding in front of it.
        assertEquals(1, pager.getCurrentItem());
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(page instanceof QrCodeFragment);
        assertEquals(user.code, ((TextView) page.requireView().findViewById(R.id.code_text)).getText().toString());
        assertNotNull(((ImageView) page.requireView().findViewById(R.id.qr_image)).getDrawable());
        // The share URL carries the user's code followed by the product id taken from the link.
        assertTrue(page.requireArguments().getString("share_url").endsWith("code=" + user.code + "&product_id=7"));

        page.requireView().findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) friends.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the invite code on the clipboard.
        assertEquals(user.code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Share: the sheet's choices; QQ is not installed here; the link goes to the chooser.
        friends.findViewById(R.id.share_button).performClick();
        Dialog sheet = latestDialog();
        RecyclerView choices = sheet.findViewById(R.id.menuList);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1000);
        assertEquals(List.of("转发给朋友", "分享到朋友圈", "QQ", "分享链接"), texts(choices));
        // Row 2 is the QQ choice. No such app is installed under Robolectric, so only a toast
        // appears.
        choices.getChildAt(2).performClick();
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        friends.findViewById(R.id.share_button).performClick();
        RecyclerView again = latestDialog().findViewById(R.id.menuList);
        again.measure(0, 0);
        again.layout(0, 0, 1080, 1000);
        // Row 3 shares the link through the system chooser rather than through a particular app.
        again.getChildAt(3).performClick();
        Intent chooser = shadowOf(friends).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // Detail: the friends, with the header counts.
        friends.findViewById(R.id.detail_button).performClick();
        DraleToActivity detail = open(friends, DraleToActivity.class);
        // The count matches the two users added with this user as recommender, and their coins
        // total 0.
        waitFor(() -> text(detail, R.id.friend_count).equals("2"));
        assertEquals("0", text(detail, R.id.friend_coins));
        assertEquals("邀请的好友", ((com.google.android.material.tabs.TabLayout) detail.findViewById(R.id.tab_layout))
                .getTabAt(0).getText().toString());
    }
}
