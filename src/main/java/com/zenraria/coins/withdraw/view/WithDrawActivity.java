/*
 * Shows the withdraw screen, starting with the balance and payout account passed in the launching
 * intent. Submit checks that the input is not empty, then opens a confirmation dialog that
 * computes the expected payout from the entered coins and the rate. Confirming sends the request
 * through the presenter and shows a loading dialog, which closes in onWithdrawSuccess or
 * onWithdrawError. A success sets RESULT_OK and finishes the activity. A second button copies a
 * fixed account string to the clipboard and launches another app.
 */
package com.zenraria.coins.withdraw.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.zenraria.coins.withdraw.presenter.WithDrawaPresenter;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import coinsres.ResourceIds;
import coinsres.ResourceLayouts;
import coinsres.ResourceStrings;

import base.BaseActivity;

import resource.ResourceHelper;

import util.DecimalFormatter;
import utils.ToastUtils2;

import withdrawcontract.WithDrawPresenter;
import withdrawcontract.WithDrawView;

/**
 * 提现
 */
public class WithDrawActivity extends BaseActivity implements WithDrawView, View.OnClickListener {

    /**
     * The fields alipayAccount, amount and coinRate are filled from the extras "alipay", "amount"
     * and "k" in initComponents; both numbers default to 0 when the extra is missing.
     */
    private String alipayAccount;
    private double amount;
    private double coinRate;

    private EditText amountInput;
    private WithDrawPresenter presenter;

    /**
     * Builds the confirmation view from dialog_withdraw_confirm and fills in the coins, rate,
     * subsidy and expected payout before showing the dialog.
     */
    @SuppressLint("SetTextI18n")
    private void showConfirmDialog() {
        View view = View.inflate(this, ResourceLayouts.dialog_withdraw_confirm, null);
        TextView coinsText = view.findViewById(ResourceIds.dialog_coins);
        TextView exchangeRateText = view.findViewById(ResourceIds.dialog_rate);//汇率
        TextView subsidyText = view.findViewById(ResourceIds.dialog_subsidy);
        TextView expectedText = view.findViewById(ResourceIds.dialog_expected);
        String coinSuffix = ResourceHelper.getString(ResourceStrings.coin_unit);
        String moneySuffix = ResourceHelper.getString(ResourceStrings.money_unit);
        // The submit handler only rejects empty input before this point; an amount that is no
        // whole number within int range is rejected here.
        int coinsInt;
        try {
            coinsInt = Integer.parseInt(amountInput.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils2.show(ResourceHelper.getString(ResourceStrings.withdraw_input_empty));
            return;
        }
        // The result is truncated toward zero: 50 coins at rate 2.5 gives 50 * 10000 / 2.5 =
        // 200000. With a rate of 0 the double division yields infinity, and the cast gives
        // Integer.MAX_VALUE.
        int expected = (int) (coinsInt * 10000.0 / coinRate);


        coinsText.setText(coinsInt + coinSuffix);
        exchangeRateText.setText(DecimalFormatter.format(coinRate, "0.00000"));

        // Only a withdrawal of exactly 1 coin adds a subsidy of 100; at rate 2.5 that gives 4000 +
        // 100 = 4100. Every other count shows a subsidy of 0.
        if (coinsInt == 1) {
            subsidyText.setText(100 + moneySuffix);
            expected += 100;
        } else {
            subsidyText.setText(0 + moneySuffix);
        }

        expectedText.setText(expected + moneySuffix);

        // The positive button only closes the dialog, and the neutral button submits the
        // withdrawal.
        new DialogBuilder(this)
                .setPositiveButton(new ButtonInfo(ResourceHelper.getString(ResourceStrings.withdraw_cancel),
                        (dialog, which) -> dismissDialog(dialog, which)))
                .setNeutralButton(new ButtonInfo(ResourceHelper.getString(ResourceStrings.withdraw_confirm),
                        (dialog, which) -> confirmWithdraw(dialog, which)))
                .setCustomView(view)
                .show();
    }

    private static void dismissDialog(Dialog dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The text in the input is read again at confirm time and sent as a string, not as the parsed
     * coin count.
     */
    private void confirmWithdraw(Dialog dialog, int which) {
        dialog.dismiss();
        loadingDialog.showLoading();
        presenter.submitWithdraw(coinRate, amountInput.getText().toString());
    }

    /**
     * The string is copied first, so it is on the clipboard when the app named by that package id
     * opens.
     */
    private void openWechatApp() {
        ClipboardUtils.copyText("service_account_01");
        ToastUtils2.show(ResourceHelper.getString(ResourceStrings.copied));
        AppUtils.launchApp("com.tencent.mm");
    }


    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activity_withdraw;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        presenter = new WithDrawaPresenter(this);
        alipayAccount = getIntent().getStringExtra("alipay");
        amount = getIntent().getDoubleExtra("amount", 0);
        coinRate = getIntent().getDoubleExtra("k", 0);
    }

    /**
     * RESULT_OK tells the launching screen that the withdrawal succeeded before this screen
     * closes.
     */
    @Override
    public void onWithdrawSuccess(String msg) {
        loadingDialog.dismiss();
        ToastUtils2.show(msg);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onWithdrawError(String msg) {
        ToastUtils2.show(msg);
        loadingDialog.dismiss();
    }

    /**
     * Nothing is fetched, because everything shown comes from the intent.
     */
    @Override
    protected void initData() {
    }

    /**
     * initView shows the content state at once and displays the passed amount with two decimals
     * followed by the coin unit.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(ResourceStrings.withdraw_title));
        showContent();

        TextView amountText = findViewById(ResourceIds.withdraw_amount);
        TextView alipayText = findViewById(ResourceIds.withdraw_alipay);
        amountInput = findViewById(ResourceIds.withdraw_input);

        alipayText.setText(alipayAccount);
        amountText.setText(DecimalFormatter.format(amount, "0.00") + ResourceHelper.getString(ResourceStrings.coin_unit));
    }

    @Override
    protected void bindListeners() {
        bindClick(this, ResourceIds.withdraw_submit);
        bindClick(this, ResourceIds.withdraw_wechat);
    }

    /**
     * Each button is matched by its view id, so only the branch for the clicked id runs.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.withdraw_submit) {
            //提现
            if (TextUtils.isEmpty(amountInput.getText().toString())) {
                ToastUtils2.show(ResourceHelper.getString(ResourceStrings.withdraw_input_empty));
                return;
            }
            showConfirmDialog();
        }

        if (view.getId() == ResourceIds.withdraw_wechat) {
            //复制微信号并打开微信
            openWechatApp();
        }
    }

    /**
     * Lets the presenter cancel its request before the reference is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
    }
}
