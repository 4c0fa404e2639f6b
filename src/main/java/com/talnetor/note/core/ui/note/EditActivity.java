/*
 * Edits one note passed as the serializable data extra. Notes classified as income or transfer
 * open in the quick editor, and all others open in the expense editor with the note's type. The
 * back button opens a dialog: delete removes the note, sets RESULT_OK and closes the screen, while
 * save clicks the editor's save button.
 */
package com.talnetor.note.core.ui.note;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;
import app.util.AppUtils;

import com.talnetor.note.core.bean.TNote;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import resource.ResourceHelper;
import base.BaseActivity;

import notedb.NoteRepository;

import utils.LogUtils;
import utils.ToastUtils2;

import record.ExpenseEditFragment;
import record.NoteQuickFragment;

public class EditActivity extends BaseActivity {

    private TNote note;
    NoteQuickFragment incomeFragment;
    ExpenseEditFragment expenseFragment;
    ImageButton backButton;

    private void initPage() {
        setTitleText(ResourceHelper.getString(StringRes.edit_transaction));
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.ic_send_empty));
        // The note must be present before showEditorFragment, which reads its classify and type.
        note = (TNote) getIntent().getSerializableExtra("data");
        showEditorFragment();
    }

    private void deleteNote() {
        NoteRepository.deleteNote(note);
        ToastUtils2.show(ResourceHelper.getString(StringRes.toast_delete_success));
        // RESULT_OK lets the caller react; NoteDetailActivity finishes itself when it receives
        // this for request 1000.
        setResult(RESULT_OK);
        finish();
    }

    private void showEditorFragment() {
        Bundle args = new Bundle();
        args.putSerializable("data", note);
        // Transfer notes (转入 or 转出) use NoteQuickFragment without a type. All others get
        // ExpenseEditFragment with the note's own type.
        if (isTransferNote()) {
            incomeFragment = new NoteQuickFragment();
            incomeFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(IdRes.fl_container, incomeFragment).commit();
            return;
        }

        // Only the expense editor receives a type; the quick editor above gets the note alone.
        args.putInt("type", note.getType());
        LogUtils.debug("type = " + note.getType());
        expenseFragment = new ExpenseEditFragment();
        expenseFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(IdRes.fl_container, expenseFragment).commit();
    }

    private boolean isTransferNote() {
        // The resource string is the receiver of equals, so a null classify yields false instead
        // of throwing.
        return ResourceHelper.getString(StringRes.text_income).equals(note.getClassify()) ||
                ResourceHelper.getString(StringRes.classify_transfer).equals(note.getClassify());
    }

    private void onBackClicked(View v) {
        showSaveDialog();
    }

    private static void dismissDialog(Dialog dialog, int which) {
        dialog.dismiss();
    }

    /**
     * deleteNote already calls finish; the dialog is dismissed afterwards.
     */
    private void deleteAndClose(Dialog dialog, int which) {
        deleteNote();
        dialog.dismiss();
    }

    /**
     * Saves as the editor's own save button does, then closes the dialog.
     */
    private void saveAndClose(Dialog dialog, int which) {
        findViewById(IdRes.saveButton).performClick();
        dismissDialog(dialog, which);
    }

    private void showSaveDialog() {
        new DialogBuilder(this)
                .setMessage(ResourceHelper.getString(StringRes.tips_save_or_delete))
                .setPositiveButton(new ButtonInfo(ResourceHelper.getString(StringRes.text_delete), this::deleteAndClose))
                .setNeutralButton(new ButtonInfo(ResourceHelper.getString(StringRes.text_save), this::saveAndClose))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_transaction);
        backButton = findViewById(IdRes.btn_back);
        // backButton must be found before initPage, which changes its visibility and icon.
        backButton.setOnClickListener(this::onBackClicked);
        AppUtils.restoreCounts();
        initPage();
    }
}
