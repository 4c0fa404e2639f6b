/*
 * Records a transfer between two counts as a pair of notes that share one group id. initPage hides
 * the class row and shows the source row; when a "data" note argument is present, fillFromNote
 * loads it and maps count and param3 to source and target by the note's type sign, then
 * fillFromArguments overrides the amount and time. Saving validates the amount and both counts and
 * requires the counts to differ, then stores an income half (type 1) and an expense half (type -1)
 * with source and target swapped between count and param3. When an existing note was edited, the
 * given note is deleted and a new pair is inserted.
 */
package record;

import app.util.AppUtils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zenraria.comtool.utils.EventUtils;
import com.zenraria.comtool.utils.coins.CoinsApi;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.input.InputActivity;
import com.talnetor.note.core.ui.note.NoteQuickActivity;
import com.talnetor.note.core.ui.select_count.SelectCountActivity;

import router.RouterHelper;

import res.AnimRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import resource.ResourceHelper;

import base.BaseFragment;

import notedb.NoteRepository;

import utils.DateUtils;
import utils.ToastUtils2;

/**
 * 两个计数之间的记一笔，保存为一收一支两条记录
 */
public class NoteQuickFragment extends BaseFragment implements View.OnClickListener {
    private TextView amountText;
    private TextView targetText;
    private TextView sourceText;
    private TextView dateText;
    private EditText remarkEdit;
    /**
     * Random id generated once per fragment instance and written as uuid into both halves of each
     * saved pair.
     */
    String groupId = UUID.randomUUID().toString();
    /**
     * Loaded in fillFromNote, not in readArguments; when non-null, submit goes through saveEdited.
     */
    private TNote note;
    /**
     * Target and source names as loaded from the edited note; saveEdited compares the form with
     * them. Both stay null when creating.
     */
    private String targetName;
    private String sourceName;

    /**
     * Empty; the arguments are read in fillFromNote and fillFromArguments.
     */
    private void readArguments() {
    }

    /**
     * 保存记一笔前检查是否有问题
     */
    private boolean validateInput() {
        // 检查金额是否为0
        if ("0.00".equals(amountText.getText().toString())) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.amountZero));
            openInputScreen();
            return false;
        }
        // 检查是否已经输入支出的
        if (TextUtils.isEmpty(sourceText.getText().toString())) {
            // A missing source opens the source selector (request 1002), and a missing target
            // below opens the target selector (request 1003).
            ToastUtils2.show(ResourceHelper.getString(StringRes.countRequiredIncome));
            openSourceSelect();
            return false;
        }
        if (TextUtils.isEmpty(targetText.getText().toString())) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.countRequiredExpense));
            openTargetSelect();
            return false;
        }
        // Equal counts only show a toast and open no screen; for example, source "Cash" and target
        // "Cash" are rejected.
        if (sourceText.getText().toString().equals(targetText.getText().toString())) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.sameCount));
            return false;
        }
        return true;
    }

    /**
     * Runs after fillFromNote, so a non-empty "amount" or "time" argument replaces the note's
     * value.
     */
    private void fillFromArguments() {
        // 获取额金额并设置金额
        Bundle bundle = getArguments();
        if (bundle == null) return;

        String amount = bundle.getString("amount");
        if (!TextUtils.isEmpty(amount)) {
            amountText.setText(amount);
        }
        //获取时间
        String dateStr = bundle.getString("time");
        if (!TextUtils.isEmpty(dateStr)) {
            dateText.setText(dateStr);
        }
    }

    /**
     * Mirrors saveNote's layout, so either half of a pair loads the same direction. For example,
     * with source "Cash" and target "Card", the income half has count "Cash" and param3 "Card",
     * giving source "Cash"; the expense half has count "Card" and param3 "Cash", and the else
     * branch again gives source "Cash".
     */
    private void fillFromNote() {
        // 获取修改的之前对象并设置值
        Bundle bundle = getArguments();
        if (bundle == null) return;

        note = (TNote) bundle.getSerializable("data");
        if (note == null) return;

        if (note.getType() > 0) {
            sourceName = note.getCount();
            targetName = note.getParam3();

            sourceText.setText(note.getCount());
            targetText.setText(note.getParam3());
        } else {
            sourceName = note.getParam3();
            targetName = note.getCount();

            sourceText.setText(note.getParam3());
            targetText.setText(note.getCount());
        }
        String amount = String.valueOf(note.getAmount());
        amountText.setText(amount);
        dateText.setText(DateUtils.format(note.getTimeLong(),
                "yyyy年MM月dd日"));
        remarkEdit.setText(note.getMsg());
    }

    /**
     * The parse pattern is assembled from year, month and day suffix strings, while the displayed
     * date uses the literal "yyyy年MM月dd日", so the two must produce the same text for the parse to
     * succeed. The same TNote object is changed and inserted twice. The method returns true
     * whatever the two inserts return.
     */
    private boolean saveNote() {
        TNote t = new TNote();
        float amount = Float.parseFloat(amountText.getText().toString()); // 总金额
        String source = sourceText.getText().toString(); // 支出的计数
        String target = targetText.getText().toString(); // 收入的计数
        t.setAmount(amount);
        String format = "yyyy" + ResourceHelper.getString(StringRes.yearSuffix) +
                "MM" + ResourceHelper.getString(StringRes.monthSuffix) +
                "dd" + ResourceHelper.getString(StringRes.daySuffix);
        t.setTimeLong(DateUtils.parse(dateText.getText().toString(),
                format).getTime());
        t.setMsg(remarkEdit.getText().toString());
        t.setUuid(groupId);

        // Income half: count holds the source and param3 the target.
        t.setClassify(ResourceHelper.getString(StringRes.transferIn));
        t.setCount(source);
        t.setParam3(target);
        t.setType(1);
        NoteRepository.insertNote(t);

        // Expense half: only classify, count, param3 and type change, so amount, time, remark and
        // uuid are shared with the first half.
        t.setClassify(ResourceHelper.getString(StringRes.transferOut));
        t.setCount(target);
        t.setParam3(source);
        t.setType(-1);
        NoteRepository.insertNote(t);

        CoinsApi.getInstance().requestCoins(104, String.valueOf(System.currentTimeMillis()));
        EventUtils.onEvent("记一笔");

        return true;
    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so they pass straight through; only
     * the formatted date reaches dateText.
     */
    private void onDatePicked(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // 获取用户选择时间的毫秒数
        String user_time = DateUtils.format(calendar.getTime().getTime(),
                "yyyy年MM月dd日");
        dateText.setText(user_time);
    }

    /**
     * The dialog opens on today, and the current time is its maximum, so future days cannot be
     * picked.
     */
    private void showDatePicker() {
        // 用户选择时间 的Dialog
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(),
                (view, year, month, dayOfMonth) -> onDatePicked(view, year, month, dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        //设置最大日期-今天
        long today = System.currentTimeMillis();
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(today);
        datePickerDialog.show();
    }

    /**
     * Request 1000. Under NoteQuickActivity it is started on the activity itself, so the result
     * goes to the activity's onActivityResult rather than to this fragment.
     */
    private void openInputScreen() {
        Activity activity = requireActivity();
        Intent intent = new Intent(getActivity(), InputActivity.class);
        // 判断是否记一笔界面，切换js startactivity for result
        if (activity instanceof NoteQuickActivity) {
            activity.startActivityForResult(intent, 1000);
        } else {
            ActivityUtils.startActivityForResult(this, intent, 1000);
        }
        activity.overridePendingTransition(
                AnimRes.enter,
                AnimRes.exit);
    }

    /**
     * Opens the count selector with the source title; the pick returns under request 1002.
     */
    private void openSourceSelect() {
        Activity activity = requireActivity();
        Intent intent = new Intent(getActivity(), SelectCountActivity.class);
        intent.putExtra("title", StringUtils.getString(StringRes.sourceCountTitle));
        ActivityUtils.startActivityForResult(this, intent, 1002);
        activity.overridePendingTransition(
                AnimRes.enter,
                AnimRes.exit);
    }

    /**
     * Opens the same count selector with the target title; the pick returns under request 1003.
     */
    private void openTargetSelect() {
        Activity activity = requireActivity();
        Intent intent = new Intent(getActivity(), SelectCountActivity.class);
        intent.putExtra("title", StringUtils.getString(StringRes.targetCountTitle));
        ActivityUtils.startActivityForResult(this, intent, 1003);
        // 切换动画、需要在startActivity或者startActivityForResult之后立即调用
        activity.overridePendingTransition(
                AnimRes.enter,
                AnimRes.exit);
    }

    /**
     * Source and target are compared with the names loaded by fillFromNote, the rest with the
     * note's fields. If nothing changed it returns true without writing; otherwise it deletes the
     * given note, then inserts a new pair under this fragment's groupId. If the delete fails, it
     * shows a toast and returns false.
     */
    private boolean saveEdited() {
        // 保存前先判断用户有没有修改信息，如果有修改则进行更新，否则不更新直接关闭页面
        if (sourceText.getText().toString().equals(sourceName) &&
                targetText.getText().toString().equals(targetName) &&
                dateText.getText().toString().equals(DateUtils.format(note.getTimeLong(), "yyyy年MM月dd日")) &&
                amountText.getText().toString().equals(String.valueOf(note.getAmount())) &&
                remarkEdit.getText().toString().equals(note.getMsg())
                ) {
        } else {
            if (NoteRepository.deleteNote(note)) {
                return saveNote();
            } else {
                ToastUtils2.show(ResourceHelper.getString(StringRes.deleteFailed));
                return false;
            }
        }
        return true;
    }

    /**
     * The target is bound to the ordinary count row (countText and countLayout), and the source to
     * the row shown here. Unlike the single-note editor, the click listeners are attached in this
     * method.
     */
    private void initPage() {
        // 给金额、分类、日期部件添加事件监听
        amountText = (TextView) findView(IdRes.amountText);
        targetText = (TextView) findView(IdRes.countText);
        sourceText = (TextView) findView(IdRes.sourceCountText);
        dateText = (TextView) findView(IdRes.dateText);
        remarkEdit = (EditText) findView(IdRes.remarkEdit);

        LinearLayout textPart = (LinearLayout) findView(IdRes.classLayout);
        LinearLayout sourcePart = (LinearLayout) findView(IdRes.sourceCountLayout);

        textPart.setVisibility(View.GONE);
        sourcePart.setVisibility(View.VISIBLE);

        // 今天的时间
        dateText.setText(DateUtils.format(System.currentTimeMillis(),
                "yyyy年MM月dd日"));

        amountText.setOnClickListener(this);
        sourcePart.setOnClickListener(this);
        findView(IdRes.countLayout).setOnClickListener(this);
        findView(IdRes.dateLayout).setOnClickListener(this);
        findView(IdRes.saveButton).setOnClickListener(this);
    }

    /**
     * initPage must bind the views before fillFromNote writes into them; the arguments are applied
     * last so they take precedence.
     */
    @Override
    protected void onInit() {
        readArguments();
        initPage();
        fillFromNote();
        fillFromArguments();
    }

    /**
     * 保存记一笔到数据库
     */
    public boolean submit() {
        // 执行添加到注意到数据库里面
        if (validateInput()) {
            // An existing note goes through the change check; otherwise a new pair is saved.
            if (note != null) {
                return saveEdited();
            } else {
                return saveNote();
            }
        }
        return false;
    }

    /**
     * Only RESULT_OK is handled, and data is read without a null check. Here 1002 and 1003 both
     * return count names, for the source and the target. An empty pick returns early and leaves
     * the field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String picked;
            switch (requestCode) {
                case 1000: // 收支金额填写
                    picked = data.getStringExtra("data1");
                    if (TextUtils.isEmpty(picked)) return;
                    amountText.setText(picked);
                    break;
                case 1002: // 收入/支出分类选择
                    picked = data.getStringExtra("data1");
                    if (TextUtils.isEmpty(picked)) return;
                    sourceText.setText(picked);
                    break;
                case 1003: // 目标支出或收入
                    picked = data.getStringExtra("data1");
                    if (TextUtils.isEmpty(picked)) return;
                    targetText.setText(picked);
                    // After a target is chosen, the source selector opens if no source is set yet,
                    // so the two picks chain.
                    if (TextUtils.isEmpty(sourceText.getText())) {
                        openSourceSelect();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each open method calls requireActivity, which throws when the fragment is detached, so
        // clicks arriving then are dropped here.
        if (getActivity() == null) return;
        // 判断用户那个按钮
        if (v.getId() == IdRes.sourceCountLayout) {
            openSourceSelect();
        }
        if (v.getId() == IdRes.countLayout) {
            openTargetSelect();
        }
        if (v.getId() == IdRes.dateLayout) {
            showDatePicker();
        }
        if (v.getId() == IdRes.amountText) {
            openInputScreen();
        }

        if (v.getId() == IdRes.saveButton) {
            // Only a successful save backs up counts and routes to "/myapp/main"; otherwise the
            // form stays.
            if (submit()) {
                AppUtils.backupCounts();
                RouterHelper.getInstance()
                        .build("/myapp/main")
                        .navigation();
            }
        }
    }

    /**
     * Uses the same layout as the single-note editor; initPage switches its rows.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(LayoutRes.noteEditFragment);
        return rootView;
    }
}
