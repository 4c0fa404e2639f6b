/*
 * Edits a single income or expense note. onInit wires the click targets, then readArguments takes
 * the "type" and existing "data" note, initPage fills defaults (class name, today's date, label
 * and colour by type sign), fillFromNote overlays an existing note, and fillFromArguments overlays
 * "amount" and "time" last, so those arguments win. Amount, count and class come back from child
 * screens through onActivityResult under request codes 1000, 1003 and 1002. On save the input is
 * validated, then a new note is inserted, or, when editing and a field changed, the old note is
 * deleted and a new one inserted; on success onClick backs up counts and routes to "/myapp/main".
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.zenraria.comtool.utils.EventUtils;
import com.zenraria.comtool.utils.coins.CoinsApi;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.input.InputActivity;
import com.talnetor.note.core.ui.note.NoteQuickActivity;
import com.talnetor.note.core.ui.select_class.ClassBean;
import com.talnetor.note.core.ui.select_class.SelectClassActivity;
import com.talnetor.note.core.ui.select_count.SelectCountActivity;

import router.RouterHelper;

import res.AnimRes;
import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.util.Calendar;
import java.util.Locale;

import resource.ResourceHelper;

import base.BaseFragment;

import notedb.NoteRepository;

import utils.DateUtils;
import utils.ToastUtils2;

/**
 * 收入或支出的记一笔编辑页面
 */
public class ExpenseEditFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The amount is kept only as display text: validateInput compares it with the string "0.00"
     * and saveNote parses it with Float.parseFloat.
     */
    private TextView amountText;
    private TextView classText;
    private TextView countText;
    private TextView dateText;
    private EditText remarkEdit;
    /**
     * Name and type of the chosen class. It is written only through applyClass, so the bean and
     * classText stay in step, and saveNote copies both into the note as classify and param5.
     */
    private ClassBean selectedClass;
    /**
     * Stays -1 without arguments; a bundle lacking "type" gives 0, which initPage treats as
     * expense.
     */
    private int noteType = -1;
    /**
     * The note being edited, or null when creating; submit picks saveEdited or saveNote by this.
     */
    private TNote note;

    /**
     * Must run before initPage, because initPage calls applyClass, which writes into
     * selectedClass; without the fresh ClassBean created here that call would throw a
     * NullPointerException.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            noteType = bundle.getInt("type");
            note = (TNote) bundle.getSerializable("data");
        }
        selectedClass = new ClassBean();
    }

    /**
     * Each failed check shows a toast and opens the screen that fixes the field, then returns
     * false so submit stores nothing. The zero test is an exact text match, so "0.00" is caught
     * while other spellings of zero reach the next check.
     */
    private boolean validateInput() {
        // 检查金额是否为0
        if ("0.00".equals(amountText.getText().toString())) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.amountZero));
            openInputScreen();
            return false;
        }
        // 检查是否已经输入完整分类
        if (TextUtils.isEmpty(countText.getText())) {
            // Type 0 and below get the expense message, as initPage treats them; above 0 the income one.
            if (noteType <= 0) {
                ToastUtils2.show(ResourceHelper.getString(StringRes.countRequiredExpense));
            } else {
                ToastUtils2.show(ResourceHelper.getString(StringRes.countRequiredIncome));
            }
            openCountSelect();
            return false;
        }
        return true;
    }

    /**
     * Sets the bean and the label together, so what is shown is what saveNote stores.
     */
    private void applyClass(String className, int classType) {
        selectedClass.setName(className);
        selectedClass.setType(classType);
        classText.setText(className);
    }

    /**
     * Runs after fillFromNote, so a non-empty "amount" or "time" argument replaces the note's
     * value. The time text is shown as given, and saveNote later parses it with the "yyyy年MM月dd日"
     * pattern.
     */
    private void fillFromArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) return;

        String amount = bundle.getString("amount");
        if (!TextUtils.isEmpty(amount)) {
            amountText.setText(amount);
        }

        String dateStr = bundle.getString("time");
        if (!TextUtils.isEmpty(dateStr)) {
            dateText.setText(dateStr);
        }
    }

    /**
     * Writes the note's fields in the same text forms that saveEdited compares against; for
     * example, an amount of 12.5f appears as "12.5" through String.valueOf.
     */
    private void fillFromNote() {
        if (note == null) return;

        applyClass(note.getClassify(), note.getParam5());
        amountText.setText(String.valueOf(note.getAmount()));
        dateText.setText(DateUtils.format(note.getTimeLong(), "yyyy年MM月dd日"));
        countText.setText(note.getCount());
        remarkEdit.setText(note.getMsg());
    }

    /**
     * Builds a fresh TNote from the form: the amount text is parsed as a float (non-numeric text
     * makes parseFloat throw), the date text is parsed back with the display pattern, and the type
     * is noteType, which is -1 when the fragment had no arguments. The coin request and the event
     * are issued before the insert, whatever its result; the method returns the insert's result.
     */
    private boolean saveNote() {
        TNote t = new TNote();
        float amount = Float.parseFloat(amountText.getText().toString());
        String counts = countText.getText().toString();
        t.setAmount(amount);
        t.setCount(counts);
        t.setTimeLong(DateUtils.parse(dateText.getText().toString(), "yyyy年MM月dd日").getTime());
        t.setClassify(selectedClass.getName());
        t.setParam5(selectedClass.getType());
        t.setMsg(remarkEdit.getText().toString());
        t.setType(noteType);

        CoinsApi.getInstance().requestCoins(104, String.valueOf(System.currentTimeMillis()));
        EventUtils.onEvent("记一笔");

        return NoteRepository.insertNote(t);
    }

    /**
     * DatePicker months are zero-based like Calendar.MONTH, so they pass straight through. The
     * hour and minute stay those of the current moment, but only the formatted date reaches
     * dateText.
     */
    private void onDatePicked(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        String user_time = DateUtils.format(calendar.getTime().getTime(), "yyyy年MM月dd日");
        dateText.setText(user_time);
    }

    /**
     * The dialog opens on today and its maximum is the current time, so no future day can be
     * picked.
     */
    private void showDatePicker() {
        // 用户选择时间 的Dialog
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(),
                (view, year, month, dayOfMonth) -> onDatePicked(view, year, month, dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        //设置最大日期-今天
        DatePicker datePicker = datePickerDialog.getDatePicker();
        long today = System.currentTimeMillis();
        datePicker.setMaxDate(today);
        datePickerDialog.show();
    }

    /**
     * Request 1000. When hosted by NoteQuickActivity the request is started on the activity, so
     * the result reaches the activity's onActivityResult; otherwise it is started on this fragment
     * and comes back to onActivityResult here. The transition override follows right after the
     * start.
     */
    private void openInputScreen() {
        Activity activity = requireActivity();
        Intent intent = new Intent(getActivity(), InputActivity.class);
        // 判断是否记一笔 页面js start activity for result
        if (activity instanceof NoteQuickActivity) {
            ActivityUtils.startActivityForResult(activity, intent, 1000);
        } else {
            ActivityUtils.startActivityForResult(this, intent, 1000);
        }
        activity.overridePendingTransition(AnimRes.enter,
                AnimRes.exit);
    }

    /**
     * Passes noteType as "type" to the class screen; the chosen ClassBean returns under request
     * 1002.
     */
    private void openClassSelect() {
        Activity activity = requireActivity();
        Intent intent = new Intent(getActivity(), SelectClassActivity.class);
        intent.putExtra("type", noteType);
        ActivityUtils.startActivityForResult(this, intent, 1002);
        activity.overridePendingTransition(
                AnimRes.enter,
                AnimRes.exit);
    }

    /**
     * The chosen count name returns under request 1003.
     */
    private void openCountSelect() {
        Activity activity = requireActivity();
        Intent intent = new Intent(getActivity(), SelectCountActivity.class);
        ActivityUtils.startActivityForResult(this, intent, 1003);
        // 切换动画、需要在startActivity或者startActivityForResult之后立即调用
        activity.overridePendingTransition(
                AnimRes.enter,
                AnimRes.exit);
    }

    /**
     * Compares the form with the note in the same text forms fillFromNote wrote; the class is
     * compared by name only. If nothing changed it returns true without writing. Otherwise the old
     * note is deleted first and a new one is inserted by saveNote; if the delete fails, a toast is
     * shown, nothing is inserted and it returns false.
     */
    private boolean saveEdited() {
        // 保存前先判断用户有没有修改信息，如果有修改则进行更新，否则不更新直接关闭页面
        if (classText.getText().toString().equals(note.getClassify()) &&
                amountText.getText().toString().equals(String.valueOf(note.getAmount())) &&
                dateText.getText().toString().equals(DateUtils.format(note.getTimeLong(), "yyyy年MM月dd日")) &&
                countText.getText().toString().equals(note.getCount()) &&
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
     * A type above 0 means income; 0 and -1 fall to expense. For example, type 1 gives the default
     * income class name, the income colour and the income total label, while type 0 gets the
     * expense ones. The default class is stored with type 1 in both cases.
     */
    private void initPage() {

        amountText = (TextView) findView(IdRes.amountText);
        classText = (TextView) findView(IdRes.classText);
        countText = (TextView) findView(IdRes.countText);
        dateText = (TextView) findView(IdRes.dateText);
        TextView totalDesText = (TextView) findView(IdRes.totalLabel);
        remarkEdit = (EditText) findView(IdRes.remarkEdit);

        applyClass(noteType > 0 ? ResourceHelper.getString(StringRes.defaultIncomeClass) : ResourceHelper.getString(StringRes.defaultExpenseClass), 1);
        // 今天的时间
        dateText.setText(DateUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日"));

        if (noteType > 0) {
            String words = ResourceHelper.getString(StringRes.incomeTotal);
            amountText.setTextColor(ResourceHelper.getColor(ColorRes.income));
            totalDesText.setText(words);
        } else {
            String words = ResourceHelper.getString(StringRes.expenseTotal);
            amountText.setTextColor(ResourceHelper.getColor(ColorRes.expense));
            totalDesText.setText(words);
        }
    }

    /**
     * The order matters: selectedClass must exist before initPage, the views must be bound and the
     * defaults set before fillFromNote overwrites them, and the arguments are applied last.
     */
    @Override
    protected void onInit() {
        // 设置点击控件
        findView(IdRes.classLayout).setOnClickListener(this);
        findView(IdRes.countLayout).setOnClickListener(this);
        findView(IdRes.dateLayout).setOnClickListener(this);
        findView(IdRes.saveButton).setOnClickListener(this);
        findView(IdRes.amountText).setOnClickListener(this);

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
            // An existing note sends the save through the change check and replace path; otherwise
            // a new note is inserted.
            if (note != null) {
                return saveEdited();
            } else {
                return saveNote();
            }
        }
        return false;
    }

    /**
     * Only RESULT_OK is handled, and data is read without a null check. An empty "data1" returns
     * early and leaves the field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000: // 收支金额填写
                    String amount = data.getStringExtra("data1");
                    if (TextUtils.isEmpty(amount)) return;
                    amountText.setText(amount);
                    break;
                case 1002: // 分类选择
                    ClassBean bean = (ClassBean) data.getSerializableExtra("data1");
                    if (bean != null) {
                        applyClass(bean.getName(), bean.getType());
                    }
                    // After a class is chosen, the count screen opens if no count is set yet, so
                    // the two selections chain.
                    if (TextUtils.isEmpty(countText.getText())) {
                        openCountSelect();
                    }
                    break;
                case 1003: // 计数选择
                    String countName = data.getStringExtra("data1");
                    if (TextUtils.isEmpty(countName)) return;
                    countText.setText(countName);
                    break;
            }
        }
    }

    /**
     * The checks are independent ifs matched by view id. Save navigates away only when submit
     * returns true; on failure the form stays, with validateInput or saveEdited having shown the
     * reason.
     */
    @Override
    public void onClick(android.view.View v) {
        // 判断用户那个按钮
        if (v.getId() == IdRes.classLayout) {
            openClassSelect();
        }
        if (v.getId() == IdRes.countLayout) {
            openCountSelect();
        }
        if (v.getId() == IdRes.dateLayout) {
            showDatePicker();
        }
        if (v.getId() == IdRes.amountText) {
            openInputScreen();
        }

        if (v.getId() == IdRes.saveButton) {
            if (submit()) {
                AppUtils.backupCounts();
                RouterHelper.getInstance()
                        .build("/myapp/main")
                        .navigation();
            }
        }
    }

    /**
     * Sets the shared note edit layout through the base class and returns its rootView.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(LayoutRes.noteEditFragment);
        return rootView;
    }
}
