/*
 * Lets the user pick a note category and returns it to the caller. The "type" intent extra chooses
 * between two bundled category lists and is also the filter for the user's own notes, and groups
 * built from those notes are placed ahead of the bundled ones in a grouped list adapter. A
 * title-bar button opens a dialog for a new category name, and a valid name is sent back in the
 * "data1" extra with RESULT_OK. A weakly held handler shows the keyboard shortly after the dialog
 * opens, and onDestroy drops that pending message.
 */
package com.talnetor.note.core.ui.select_class;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.talnetor.note.core.bean.TNote;

import j5.AnimRes;
import j5.ColorRes;
import j5.DrawableRes;
import j5.IdRes;
import j5.LayoutRes;
import j5.StringRes;

import java.lang.ref.WeakReference;
import java.util.List;

import resource.ResourceHelper;
import base.BaseActivity;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import icon.CategoryIconResolver;

import notedb.NoteRepository;

import utils.JsonUtils;
import utils.ToastUtils2;

import app.classselect.ClassGroupAdapter;

public class SelectClassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "type" extra with -1 as the default. A negative value selects the "out" asset
     * and title, and the same value filters both repository queries.
     */
    private int classType;

    /**
     * Assigned only in showAddClassDialog, so hideKeyboard and showKeyboard depend on the dialog
     * having been shown at least once.
     */
    private EditText nameInput;

    /**
     * Created in init and set to null in onDestroy. It only ever carries message 1, which asks for
     * the keyboard.
     */
    private Handler handler;
    private ClassGroupAdapter classAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activitySelectClass);

        init();
    }

    private void init() {
        handler = new WeakHandler(this);

        // initPage must run before loadClassList because it sets classType and creates
        // classAdapter, and both are read there.
        initPage();
        initButtons();
        loadClassList();
    }

    private void loadClassList() {
        // Example: with no "type" extra, classType is -1, so "noteclassifyout" is read; 0 or any
        // positive type reads "noteclassifyin".
        String json = ResourceHelper.readAsset(classType < 0 ? "noteclassifyout" : "noteclassifyin");

        List<ClassBean> list = JsonUtils.parseList(json, ClassBean[].class);

        // 获取最近使用的分类
        ClassBean classBeanRUCI = buildClassBean(NoteRepository.getTopNotesByType(classType));
        classBeanRUCI.setName("最近使用");

        // Holds one child per note returned, with no merging of repeated category names here.
        ClassBean classBeanWD = buildClassBean(NoteRepository.getNotesByType(classType));
        classBeanWD.setName("我的分类");

        // Each group is inserted at index 0 and an empty group is skipped. Because "my" goes in
        // first and "recent" second, the final order is recent, my, then the asset groups. If only
        // "my" has notes, the list starts with it.
        if (!classBeanWD.getData().isEmpty()) {
            list.add(0, classBeanWD);
        }
        if (!classBeanRUCI.getData().isEmpty()) {
            list.add(0, classBeanRUCI);
        }

        classAdapter.setClasses(list);
    }

    private void initPage() {
        classType = getIntent().getIntExtra("type", -1);

        setTitleText(
                classType < 0
                        ? ResourceHelper.getString(StringRes.classOutTitle)
                        : ResourceHelper.getString(StringRes.classInTitle)
        );

        ImageButton backView = findViewById(IdRes.titleLeftButton);
        setTitleBarColor(
                ColorRes.titleBar
        );
        backView.setImageDrawable(
                ResourceHelper.getDrawable(DrawableRes.backIcon)
        );

        ListView listView = findViewById(IdRes.classList);
        classAdapter = new ClassGroupAdapter(this);
        listView.setAdapter(classAdapter);
    }

    /**
     * Uses the dialog's input field for the window token, so it must not run before
     * showAddClassDialog.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }

    private void onCancelClick(Dialog dialog, int which) {
        hideKeyboard();
        dialog.dismiss();
    }

    /**
     * Handles the dialog's confirm button. The input filter already caps the text at five
     * characters, and a rejected name only shows a toast and leaves the dialog open.
     */
    private void onConfirmClick(Dialog dialog, int which) {
        String name = this.nameInput.getText().toString();

        // A new name is rejected when it is blank or already a key in the icon map. Names from
        // the user's own notes are not checked here.
        if (name.trim().isEmpty()) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.classNameHint));
        } else if (CategoryIconResolver.icons.containsKey(name)) {
            ToastUtils2.show("该分类已存在");
        } else {
            dialog.dismiss();

            ClassBean cb = new ClassBean();
            cb.setName(name);
            // The type is the fixed value 10 whatever classType is.
            cb.setType(10);

            Activity activity = getActivity();
            // The launching intent is reused as the result, so extras such as "type" travel back
            // to the caller together with "data1".
            Intent intent = activity.getIntent();
            intent.putExtra("data1", cb);
            activity.setResult(RESULT_OK, intent);

            activity.finish();
        }
    }

    /**
     * Turns notes into one wrapper whose data list holds a child per note, carrying its category,
     * type and the icon mapped to that category name; a name with no mapping gives a null icon. An
     * empty note list yields a wrapper with empty data, which loadClassList then leaves out.
     */
    private ClassBean buildClassBean(List<TNote> list) {
        ClassBean cb = new ClassBean();
        for (int i = 0; i < list.size(); i++) {
            ClassBean c = new ClassBean();
            c.setName(list.get(i).getClassify());
            c.setType(list.get(i).getType());
            c.setIcon(CategoryIconResolver.icons.get(list.get(i).getClassify()));
            cb.getData().add(c);
        }

        return cb;
    }

    /**
     * Inflates a fresh edit view on each call and replaces nameInput with it. Cancel sits in the
     * positive slot and confirm in the neutral slot, and message 1 is queued to raise the keyboard
     * after 500 ms, once the dialog is on screen.
     */
    private void showAddClassDialog() {
        View view = View.inflate(
                this,
                LayoutRes.dialogEdit,
                null
        );

        nameInput = view.findViewById(IdRes.dialogInput);
        nameInput.setHint(ResourceHelper.getString(StringRes.classNameHint));
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});

        new DialogBuilder(this)
                .setPositiveButton(
                        new ButtonInfo(
                                ResourceHelper.getString(StringRes.cancel),
                                this::onCancelClick
                        )
                )
                .setNeutralButton(
                        new ButtonInfo(
                                ResourceHelper.getString(StringRes.confirm),
                                this::onConfirmClick
                        )
                )
                .setCustomView(view)
                .show();

        // edit框自动获取焦点
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Called only from WeakHandler. SHOW_FORCED requests the keyboard for the dialog's field even
     * though it was not opened by a touch.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The exit animation is set after super.finish, so the back button path closes with the finish
     * transition.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(AnimRes.finishEnter, AnimRes.finishExit);
    }

    private void initButtons() {
        View back = findViewById(IdRes.selectClassBack);
        back.setOnClickListener(this);

        ImageButton add = findViewById(IdRes.titleRightButton);
        add.setVisibility(View.VISIBLE);
        add.setImageDrawable(
                ResourceHelper.getDrawable(DrawableRes.addIcon)
        );
        add.setOnClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(this);
    }

    @Override
    public void onClick(View v) {
        // Two independent checks rather than else-if; each view id maps to one action.
        if (v.getId() == IdRes.selectClassBack) {
            finish();
        }
        if (v.getId() == IdRes.titleRightButton) {
            showAddClassDialog();
        }
    }

    /**
     * Holds the activity through a WeakReference so a delayed message cannot keep a closed screen
     * in memory. Every message it receives is treated as a request to show the keyboard.
     */
    static class WeakHandler extends Handler {
        private final WeakReference<SelectClassActivity> activityRef;

        public WeakHandler(SelectClassActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The activity may have been collected during the 500 ms delay, and then the message
            // is ignored.
            if (activityRef.get() == null) return;
            activityRef.get().showKeyboard();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing message 1 before teardown keeps a pending keyboard request from reaching a
        // destroyed screen.
        handler.removeMessages(1);
        handler = null;
        super.onDestroy();
    }
}
