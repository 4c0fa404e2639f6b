/*
 * Gold account screen. loadData and reload show a spinner and request the summary, and
 * showGoldInfo fills the binding and keeps amount and rate. The withdraw button fetches account
 * details, and the reply decides between the withdraw screen and the account editing screen.
 * Because rate and amount are set only by showGoldInfo, they stay zero until a summary has loaded.
 * A withdrawal that was started with request code 101 and returns RESULT_OK triggers a fresh
 * summary load. The detail and income buttons open their lists directly, and a menu item routes to
 * a help page.
 */
package com.zenraria.coins.gold.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.zenraria.coins.edit_alipay.view.EditAliPayActivity;
import com.zenraria.coins.glod_detail.view.GoldDetailActivity;
import com.zenraria.coins.gold.model.GlodBean;
import com.zenraria.coins.gold.presenter.GlodPresenter;
import com.zenraria.coins.income_detail.view.InComeDetailActivity;
import com.zenraria.coins.withdraw.view.WithDrawActivity;

import coinsres.ResourceIds;
import coinsres.ResourceLayouts;
import coinsres.ResourceStrings;

import router.RouterHelper;

import base.BaseActivity;

import databinding.GlodBinding;

import resource.ResourceHelper;

import util.DecimalFormatter;
import utils.ToastUtils2;

import goldcontract.GlodPresenterApi;
import goldcontract.GlodView;

@Route(path = "/coins/gold")
public class GoldActivity extends BaseActivity implements GlodView {
    private GlodPresenterApi presenter;
    private GlodBinding binding;
    private double rate;
    /**
     * The money value of the coin balance, computed in showGoldInfo and forwarded unchanged to the
     * withdraw screen.
     */
    private double amount;

    @Override
    public void showLoadError(String msg) {
        loadingDialog.dismiss();
        showErrorPage(0);
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new GlodPresenter(this);
    }

    @Override
    public void showToast(String msg) {
        loadingDialog.dismiss();
        ToastUtils2.show(msg);
    }

    @Override
    protected void loadData() {
        loadingDialog.showLoading();
        presenter.loadInfo();
    }

    @Override
    protected void initView() {
        // The binding attaches to the already inflated content view, so the layout from
        // getLayoutId must contain that id.
        binding = GlodBinding.bind(findViewById(ResourceIds.content));
        setTitle(ResourceHelper.getString(ResourceStrings.goldTitle));
    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activityGold;
    }

    @Override
    protected void reload() {
        super.reload();
        loadingDialog.showLoading();
        presenter.loadInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refresh the balance after a successful withdrawal
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            loadingDialog.showLoading();
            presenter.loadInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The help item has an empty title and shows only its icon, placed in the action bar when
        // there is room.
        menu.add(0, ResourceIds.help, 0, "")
                .setIcon(ResourceHelper.getDrawable("icon_help_dark"))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == ResourceIds.help) {
            if (item.getItemId() == ResourceIds.help) {
                // Opens the help detail page with id "2" through the router.
                RouterHelper.getInstance().build("/us/help/detail")
                        .withString("id", "2")
                        .navigation();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void navigateToWithdraw(String name, String nick) {
        loadingDialog.dismiss();
        // A withdrawal needs both name and nick to be non-empty, and the payout account is shown
        // as name(nick), so "a" and "b" give "a(b)". Otherwise the user is sent to edit the
        // account without a result callback, so no refresh follows.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(nick)) {
            Intent intent = new Intent(this, WithDrawActivity.class);
            intent.putExtra("alipay", name + "(" + nick + ")");
            intent.putExtra("k", rate);
            intent.putExtra("amount", amount);
            startActivityForResult(intent, 101);
        } else {
            startActivity(new Intent(this, EditAliPayActivity.class));
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showGoldInfo(GlodBean bean) {
        loadingDialog.dismiss();
        showContent();

        binding.coinsBalanceText.setText("" + bean.getCoinsBalance());
        binding.coinsTotalText.setText("" + bean.getCoinsTotal());
        binding.withdrawTotalText.setText("" + bean.getWithdrawTotal());

        // Coins convert to money by multiplying by K and dividing by 10000, so a balance of 5000
        // with K 0.5 gives 0.25.
        amount = bean.getCoinsBalance() * bean.getK() / 10000d;
        binding.amountText.setText(DecimalFormatter.format(amount, "0.00"));
        rate = bean.getK();
        binding.kText.setText("K=" + DecimalFormatter.format(rate, "0.00000"));

        // Fee and reward coins convert at a flat 10000 coins per unit, so 15000 coins become 1.5;
        // only the other-coins line is also scaled by K_other.
        double money = bean.getCoinsFee() * 1d / 10000;
        binding.feeCoinsText.setText("金币：" + bean.getCoinsFee());
        binding.feeMoneyText.setText(DecimalFormatter.format(money, "0.00元"));

        money = bean.getCoinsReward() * 1d / 10000;
        binding.rewardCoinsText.setText("金币：" + bean.getCoinsReward());
        binding.rewardMoneyText.setText(DecimalFormatter.format(money, "0.00元"));

        money = (bean.getCoinsOther() * 1d * bean.getK_other()) / 10000;
        binding.otherCoinsText.setText("金币：" + bean.getCoinsOther());
        binding.otherMoneyText.setText(DecimalFormatter.format(money, "0.00元"));

        binding.k2Text.setText("K2=" + DecimalFormatter.format(bean.getK_other(), "0.00000"));
    }

    @Override
    protected void setListeners() {
        // Detail and income open their lists without the presenter, while withdraw goes through
        // it.
        binding.detailButton.setOnClickListener(view -> onDetailClick(view));
        binding.incomeButton.setOnClickListener(view -> onIncomeClick(view));
        binding.withdrawButton.setOnClickListener(view -> onWithdrawClick(view));
    }

    private void onWithdrawClick(View view) {
        // The spinner stays up until navigateToWithdraw or showToast dismisses it.
        loadingDialog.showLoading();
        presenter.loadAccount();
    }

    private static void onIncomeClick(View view) {
        ActivityUtils.startActivity(InComeDetailActivity.class);
    }

    private static void onDetailClick(View view) {
        ActivityUtils.startActivity(GoldDetailActivity.class);
    }
}
