/*
 * Lets the user create a new account record or edit an existing one, setting its name, a signed
 * amount and a type. The optional "count" extra chooses the mode: when it is present, init
 * prefills the fields and shows the delete button. The amount text arrives from InputActivity
 * (request 1000) and is negated by the sign radio group. Saving validates the fields, then either
 * updates the row (renaming linked notes in the same transaction when the name changed) or inserts
 * a new one. Successful save and delete paths end in finishWithResult, which backs up counts and
 * returns RESULT_OK.
 */
package com.talnetor.note.core.ui.add_count;

import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.talnetor.note.core.bean.TCount;
import com.talnetor.note.core.ui.input.InputActivity;

import res.AnimRes;
import res.DrawableRes;
import res.IdRes;
import res.StringRes;

import resource.ResourceHelper;
import base.BaseActivity;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import viewbinding.PaymentFormBinding;

import notedb.DatabaseHelper;
import notedb.NoteRepository;

import utils.DensityUtils;
import util.DecimalFormatter;
import utils.ToastUtils2;

/**
 * 添加记账账户界面
 */

public class AddCountActivity extends BaseActivity implements View.OnClickListener {
    private PaymentFormBinding binding;
    /**
     * Null means a new account is being added; otherwise this object is the row being edited and
     * is mutated in place before the update.
     */
    private TCount editingCount;
    /**
     * Set in init from the stored amount and changed by onSignChanged; it is also used as the
     * child index of groupSecond to check.
     */
    private int sign = 0;// 0:+ 1:-
    /**
     * Index of the checked child inside groupFirst, read again at save time, so the radio order
     * must match the stored type values.
     */
    private int accountType;// 账户类型
    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Undoes the 0.6 dimming applied when InputActivity was launched; it runs before the
        // result check so a cancelled input still restores the window.
        DensityUtils.setWindowAlpha(getActivity(), 1.0f);  // 背景恢复原亮度
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1000:
                String data1 = data.getStringExtra("data1");
                // An empty input leaves the current amount text unchanged.
                if (TextUtils.isEmpty(data1)) {
                    return;
                }
                // With sign 1 and input "25" the text becomes "-25", which saveEditedCount or
                // insertCount later parses as a negative double.
                if (sign == 1) {
                    binding.titleText.setText("-" + data1);
                } else {
                    binding.titleText.setText(data1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // 保存
        if (v.getId() == IdRes.saveHost) {
            onSaveClick();
        }
        // 删除
        if (v.getId() == IdRes.toolbarDelete) {
            showDeleteDialog();
        }
        // 添加数目
        if (v.getId() == IdRes.subtitleText) {
            // Request code 1000 is the only case onActivityResult handles.
            ActivityUtils.startActivityForResult(this, new Intent(getActivity(),
                            InputActivity.class),
                    1000);
                    //    切换动画
                    getActivity().overridePendingTransition(AnimRes.nomal_in, AnimRes.nomal_out);
                    //    背景变暗
                    DensityUtils.setWindowAlpha(getActivity(), 0.6f);
        }
        if (v.getId() == IdRes.hintText) {
            showInfoDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PaymentFormBinding.inflate(LayoutInflater.from(this));

        setContentView(binding.getRoot());

        init();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        editingCount = (TCount) getIntent().getSerializableExtra("count");
        if (editingCount != null) {
            binding.typeSection.toolbarDelete.setVisibility(View.VISIBLE);
            binding.typeSection.toolbarDelete.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.main_del));
            setTitleText(ResourceHelper.getString(StringRes.addAccount));
            // "0.##" drops trailing zeros, so 3.0 shows as "3" and -12.50 as "-12.5";
            // saveEditedCount compares against this same formatting to detect an unchanged amount.
            String text = DecimalFormatter.format(editingCount.getAmount(), "0.##");
            binding.titleText.setText(text);
            binding.inputEdit.setText(editingCount.getCount());
            accountType = editingCount.getType();
            // Any amount that is not above zero, including 0, selects sign 1.
            sign = editingCount.getAmount() > 0 ? 0 : 1;
            // The stored type is used directly as a child index, so it must lie within the number
            // of buttons in groupFirst.
            binding.groupFirst.check(binding.groupFirst.getChildAt(editingCount.getType()).getId());
        } else {
            setTitleText(ResourceHelper.getString(StringRes.titleActivityAddAccount));
            binding.groupFirst.check(binding.groupFirst.getChildAt(0).getId());
        }
        // The sign button is checked before the listener is registered, so this initial check does
        // not run onSignChanged and cannot add a second "-" to a prefilled negative amount.
        binding.groupSecond.check(binding.groupSecond.getChildAt(sign).getId());
        binding.groupSecond.setOnCheckedChangeListener(this::onSignChanged);
        binding.hintText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);
        binding.typeSection.toolbarDelete.setOnClickListener(this);
    }

    private void onSaveClick() {
        // 账户类型
        accountType = binding.groupFirst.indexOfChild(binding.groupFirst.findViewById(binding.groupFirst.getCheckedRadioButtonId()));
        // 输入名字验证
        if (TextUtils.isEmpty(binding.inputEdit.getText().toString())) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.tip_account_count));
            return;
        } else if (TextUtils.isEmpty(binding.titleText.getText().toString())) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.tip_account_amount));
            return;
        }
        if (binding.inputEdit.getText().length() < 2) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.tip_name_length));
            return;
        }
        // The branch is chosen only by whether an account was passed in, not by the content of the
        // fields.
        if (editingCount != null) {// 编辑记账账户
            saveEditedCount();
        } else {// 新添记账账户
            insertCount();
        }
    }

    private void showDeleteDialog() {
        // "No" only dismisses; "yes" runs confirmDelete, which soft-deletes and then finishes the
        // screen.
        new DialogBuilder(this)
                .setMessage(ResourceHelper.getString(StringRes.tip_count_delete))
                .setNeutralButton(new ButtonInfo(ResourceHelper.getString(StringRes.no), AddCountActivity::dismissDialog))
                .setPositiveButton(new ButtonInfo(ResourceHelper.getString(StringRes.yes), this::confirmDelete))
                .show();
    }

    private void showInfoDialog() {
        new DialogBuilder(this)
                .setMessage("资产：如支付宝、微信、银行卡等，金额为正数的账户\n\n负债：如信用卡、花呗、其他借款等，金额为负数的账户")
                .setPositiveButton(new ButtonInfo(ResourceHelper.getString(StringRes.yes), AddCountActivity::dismissDialog))
                .show();
    }

    private static void dismissDialog(Dialog dialog, int which) {
        dialog.dismiss();
    }

    private void confirmDelete(Dialog dialog, int which) {
        deleteCount();
        dialog.dismiss();
    }

    private void onSignChanged(RadioGroup radioGroup, int id) {
        // Choosing positive strips every "-" from the text, for example "-30" becomes "30".
        if (id == IdRes.sign_radio_first) {
            binding.titleText.setText(binding.titleText.getText().toString().replace("-", ""));
            sign = 0;
        }
        if (id == IdRes.sign_radio_second) {
            // Choosing negative prefixes "-" only when there is text; with an empty field, sign
            // alone records the choice, and onActivityResult applies it to the next input.
            if (!TextUtils.isEmpty(binding.titleText.getText())) {
                binding.titleText.setText("-" + binding.titleText.getText().toString());
            }
            sign = 1;
        }
    }

    private void saveEditedCount() {
        String count = binding.inputEdit.getText().toString();
        // 未做修改时直接关闭
        if (count.equals(editingCount.getCount()) && binding.titleText.getText().toString().equals(DecimalFormatter.format(editingCount.getAmount(), "0.##"))) {
            if (accountType == editingCount.getType()) {
                finish();
                return;
            }
        }
        // Looks for another live row (status >= 0, different uuid) with the same name; if one is
        // found, a toast is shown and nothing is written.
        boolean search = DatabaseHelper.getInstance().existsInNewDb("t_count",
                " count = ? and uuid <> ? and status >= 0 ",
                binding.inputEdit.getText().toString(),
                editingCount.getUuid());
        if (search) {
            // 存在账户
            ToastUtils2.show(ResourceHelper.getString(StringRes.count_exits));
        } else {
            String oldCount = editingCount.getCount();
            // 账户金额
            editingCount.setAmount(Double.parseDouble(binding.titleText.getText().toString()));
            // 账户名字
            editingCount.setCount(binding.inputEdit.getText().toString());
            // 账户类型
            editingCount.setType(accountType);
            // 修改时间
            editingCount.setLastTimeLong(System.currentTimeMillis());
            // Status 1 is written on every edit.
            editingCount.setStatus(1);
            // 更新账户
            DatabaseHelper.QueryResult queryResult = NoteRepository.updateCountRow(editingCount);
            // With the name unchanged, no notes need renaming, so the update is committed on its
            // own.
            if (oldCount.equals(binding.inputEdit.getText().toString())) {
                queryResult.database.setTransactionSuccessful();
                queryResult.database.endTransaction();
                queryResult.database.close();
                ToastUtils2.show(ResourceHelper.getString(StringRes.count_edit_successful));
                finishWithResult();
            } else {
                // 账户名称有修改 同步账单
                if (NoteRepository.restoreNotes(queryResult.database, oldCount, editingCount.getCount())) {
                    // 事务提交
                    queryResult.database.setTransactionSuccessful();
                    queryResult.database.endTransaction();
                    queryResult.database.close();
                    finishWithResult();
                } else {
                    // Ending without marking success rolls back the account update as well, and
                    // the screen closes without RESULT_OK.
                    queryResult.database.endTransaction();
                    queryResult.database.close();
                    ToastUtils2.show(ResourceHelper.getString(StringRes.note_rename_fail));
                    finish();
                }
            }
        }
    }


    private void insertCount() {
        // Only name, amount and type are set here; the screen closes only when saveCount reports
        // success, otherwise the form stays open.
        TCount count = new TCount();
        // 账户名字
        count.setCount(binding.inputEdit.getText().toString());
        // 账户金额
        count.setAmount(Double.parseDouble(binding.titleText.getText().toString()));
        // 账户类型
        count.setType(accountType);
        if (NoteRepository.saveCount(count)) {
            finishWithResult();
        }
    }

    private void deleteCount() {
        // A soft delete; the toast reports success only when at least one row changed.
        long affectedRows = NoteRepository.softDeleteCount(editingCount);
        ToastUtils2.show(affectedRows > 0 ? ResourceHelper.getString(StringRes.toast_delete_success) : ResourceHelper.getString(StringRes.delete_fail));
        // The screen returns RESULT_OK even when no row was affected, so the caller reloads in
        // both cases.
        finishWithResult();
    }
    private void finishWithResult() {
        // The backup runs before the result is set, so every change that returns RESULT_OK is
        // backed up first.
        AppUtils.backupCounts();
        setResult(RESULT_OK);
        finish();
    }
}
