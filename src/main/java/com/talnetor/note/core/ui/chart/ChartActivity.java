/*
 * Shows a period's income or expenses as two pie charts, one by category and one by account, each
 * with a list below it, and can export the figures to CSV and send the file to WeChat. loadChart
 * reads the notes for currentMonth on an io thread and sums them into four maps in loadNotes. Back
 * on the main thread, buildChartData turns those maps into sorted item lists, and refreshCharts
 * draws the income or expense set according to chartType. The month popup changes currentMonth and
 * reloads. exportCsv writes what the last load produced and then offers to share the file.
 */
package com.talnetor.note.core.ui.chart;

import app.util.AppUtils;
import app.util.ChartHelper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import com.blankj.utilcode.util.ImageUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.note.NoteDetailActivity;
import com.talnetor.note.core.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import loading.LoadingDialog2;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import resource.ResourceHelper;

import base.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import notedb.NoteRepository;
import data.PathUtils;

import utils.DateUtils;
import util.DecimalFormatter;
import utils.DensityUtils;
import utils.ImageSaver;
import utils.ToastUtils2;

import adapter.ChartListAdapter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import ui.adapter.TypefaceListAdapter;

import model.ChartItem;

import app.AppContext;

/**
 * Implements the click listener itself so that one onClick serves the two tabs and the two title
 * buttons registered in onCreate.
 */
public class ChartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set by loadNotes from the repository summary. Used as the divisor for the 3% rule in
     * buildChartData and for the balance shown after a load.
     */
    private double totalIncome;
    private double totalExpense;
    private LoadingDialog2 loadingDialog;
    /**
     * Only the sign is tested anywhere. A negative value selects the expense set, a positive one
     * the income set, and init takes the start value from the intent extra "type".
     */
    private int chartType = -1; // -1支出 1收入
    /**
     * Holds the load and export subscriptions so that onDestroy can dispose them together.
     */
    private CompositeDisposable disposables;
    /**
     * Created lazily on first use by initMonthPopup and then reused. Its adapter is bound to
     * monthList as it stood at that moment.
     */
    private PopupWindow monthPopup;
    LinearLayout rootLayout;
    TextView balanceTextView;
    PieChart categoryPieChart;
    MyListView categoryListView;
    PieChart accountPieChart;
    MyListView accountListView;
    TextView expenseTextView;
    TextView incomeTextView;
    ImageButton shareButton;
    ImageButton monthButton;
    /**
     * The text decides the query in loadNotes: with "月" it loads one month, with only "年" it loads
     * the year in its first four characters, and otherwise it loads all notes.
     */
    String currentMonth;
    /**
     * Holds the repository's months plus the year headers and the leading "全部账单" entry inserted by
     * loadAccountMonths. Popup positions index this list directly.
     */
    List<String> monthList; // 月份
    List<TNote> notes;
    /**
     * Sums keyed by category or account name, refilled by each loadNotes. The two excluded
     * categories never enter them.
     */
    Map<String, Float> incomeByCategory;
    Map<String, Float> expenseByCategory;
    Map<String, Float> incomeByAccount;
    Map<String, Float> expenseByAccount;
    /**
     * Pie slices, where items under 3% of their total are merged into one "other" slice.
     */
    ArrayList<ChartItem> incomeCategoryItems;
    ArrayList<ChartItem> expenseCategoryItems;
    ArrayList<ChartItem> incomeAccountItems;
    ArrayList<ChartItem> expenseAccountItems;
    /**
     * Every item unmerged, in descending order. The lists, the click handlers and the CSV sections
     * all use these.
     */
    ArrayList<ChartItem> incomeCategoryAll;
    ArrayList<ChartItem> expenseCategoryAll;
    ArrayList<ChartItem> expenseAccountAll;
    ArrayList<ChartItem> accountIncomeAll;
    /**
     * Each adapter holds one of the *All lists, the same objects buildChartData clears and
     * refills, so those fields must never be reassigned. Their totals are set in refreshCharts.
     */
    ChartListAdapter expenseCategoryAdapter;
    ChartListAdapter incomeCategoryAdapter;
    ChartListAdapter expenseAccountAdapter;
    ChartListAdapter incomeAccountAdapter;
    private final Comparator<ChartItem> itemComparator = (o1, o2) -> ChartActivity.compareByAmountDesc(o1, o2);

    /**
     * 显示导出成功对话框
     */
    private void showExportSuccessDialog() {
        // The path is only text for the message, built from the package name and the title. It is
        // not read back from getCsvFilePath.
        String path = "/Android/data/" + com.blankj.utilcode.util.AppUtils.getAppPackageName()
                + "/files/Documents/" + getTitleText() + ".csv";
        // "关闭" only dismisses. The neutral button sends the file and then dismisses, even when
        // shareToWeChat returns early for lack of an app id.
        new DialogBuilder(this).setTitle("导出成功")
                .setMessage("文件路径：\n" + path + "\n请使用WPS、Microsoft Office等应用打开")
                .setPositiveButton(new ButtonInfo("关闭", (dialog, which) -> ChartActivity.dismissDialog(dialog, which)))
                .setNeutralButton(new ButtonInfo("发送到微信", (dialog, which) -> shareExportedFile(dialog, which))).show();
    }

    private static void dismissDialog(Dialog dialog, int which) {
        dialog.dismiss();
    }

    private void shareExportedFile(Dialog dialog, int which) {
        shareToWeChat();
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Each tab returns at once when its mode is already active, so a repeated tap does not
        // redraw the charts.
        if (view.getId() == IdRes.tab_income) {
            if (chartType > 0) return;
            incomeTextView.setSelected(true);
            expenseTextView.setSelected(false);
            chartType = 1;
            refreshCharts();
        }
        if (view.getId() == IdRes.tab_expend) {
            if (chartType < 0) return;
            incomeTextView.setSelected(false);
            expenseTextView.setSelected(true);
            chartType = -1;
            refreshCharts();
        }
        // btn_left is the view stored as shareButton, yet it starts the CSV export. The share
        // offer comes only after a successful export.
        if (view.getId() == IdRes.btn_left) {
            exportCsv();
        }
        if (view.getId() == IdRes.btn_right) {
            showMonthPopup();
        }
    }

    /**
     * 加载账单月份列表
     */
    private void loadAccountMonths() {
        // Resets the selection to the current month, in the same pattern as the title set in init.
        currentMonth = DateUtils.format(System.currentTimeMillis(), "yyyy年MM月");
        // The loop below takes the first four characters of each entry as its year, so every entry
        // must start with a four-character year.
        monthList = NoteRepository.getMonths();
        // 帮月份列表中分段加上年份标记
        for (int i = 0; i < monthList.size(); i++) {
            String year = monthList.get(i).substring(0, 4);
            if (i == 0) {
                monthList.add(0, year + "年账单");
                continue;
            }
            if (i == monthList.size() - 1) break;
            String nextYear = monthList.get(i + 1).substring(0, 4);
            if (!nextYear.equals(year)) {
                monthList.add(i + 1, nextYear + "年账单");
            }
        }
        if (!monthList.isEmpty()) {
            // A header text holds "年" but no "月", so loadNotes queries that year. "全部账单" holds
            // neither, so it loads every note.
            monthList.add(0, "全部账单");
        }
    }

    private void initMonthPopup() {
        if (monthPopup != null) return;
        View contentView = View.inflate(this, LayoutRes.pop, null);
        // The popup is 120dp wide and as tall as its content.
        monthPopup = new PopupWindow(contentView, DensityUtils.dp2px(120),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = contentView.findViewById(IdRes.pop_listview);
        TextView emptyView = contentView.findViewById(IdRes.tv_null);
        listView.setAdapter(new TypefaceListAdapter(monthList, getActivity()));
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener((parent, view, position, id) -> onMonthSelected(parent, view, position, id));
        // Together with outside-touchable and focusable, the background lets a tap outside the
        // popup close it, which then runs onPopupDismissed.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        monthPopup.setBackgroundDrawable(dw);
        monthPopup.setOnDismissListener(() -> onPopupDismissed());
        monthPopup.setOutsideTouchable(true);
        monthPopup.setFocusable(true);
        monthPopup.setTouchable(true);
        monthPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The position indexes monthList directly, because the list has no header rows. The chosen
     * text also becomes the title, which names the exported CSV file.
     */
    private void onMonthSelected(AdapterView parent, View view, int position, long id) {
        currentMonth = monthList.get(position);
        loadChart();
        monthPopup.dismiss();
        setTitleText(monthList.get(position));
    }

    /**
     * Undoes the 0.6 dimming applied in showMonthPopup.
     */
    private void onPopupDismissed() {
        DensityUtils.setWindowAlpha(getActivity(), 1.0f);
    }

    // 构建图表数据列表
    private void buildChartData() {
        // All eight lists are cleared in place rather than recreated, because the four adapters
        // hold the *All lists by reference.
        expenseCategoryItems.clear();
        incomeCategoryItems.clear();
        expenseAccountItems.clear();
        incomeAccountItems.clear();
        expenseCategoryAll.clear();
        incomeCategoryAll.clear();
        expenseAccountAll.clear();
        accountIncomeAll.clear();
        // 占比不足3%的项不单独显示在饼图中，合并为一个"其他"项
        boolean hasSmallExpenseCategory = false;
        float smallExpenseCategory = 0;
        for (Map.Entry<String, Float> entry : expenseByCategory.entrySet()) {
            float amount = entry.getValue();
            String key = entry.getKey();
            ChartItem item = new ChartItem(amount, key);
            expenseCategoryAll.add(item);
            // Each share is measured against its own side's total: expense maps against
            // totalExpense, income maps against totalIncome. Every entry still goes into its *All
            // list, so the lists and the export are never merged.
            if ((amount / totalExpense) < 0.03) {
                hasSmallExpenseCategory = true;
                smallExpenseCategory += amount;
            } else {
                expenseCategoryItems.add(item);
            }
        }
        boolean hasSmallIncomeCategory = false;
        float smallIncomeCategory = 0;
        for (Map.Entry<String, Float> entry : incomeByCategory.entrySet()) {
            float amount = entry.getValue();
            String key = entry.getKey();
            ChartItem item = new ChartItem(amount, key);
            incomeCategoryAll.add(item);
            if ((amount / totalIncome) < 0.03) {
                hasSmallIncomeCategory = true;
                smallIncomeCategory += amount;
            } else {
                incomeCategoryItems.add(item);
            }
        }
        boolean hasSmallExpenseAccount = false;
        float smallExpenseAccount = 0;
        for (Map.Entry<String, Float> entry : expenseByAccount.entrySet()) {
            float amount = entry.getValue();
            String key = entry.getKey();
            ChartItem item = new ChartItem(amount, key);
            expenseAccountAll.add(item);
            if ((amount / totalExpense) < 0.03) {
                hasSmallExpenseAccount = true;
                smallExpenseAccount += amount;
            } else {
                expenseAccountItems.add(item);
            }
        }
        boolean hasSmallIncomeAccount = false;
        float smallIncomeAccount = 0;
        for (Map.Entry<String, Float> entry : incomeByAccount.entrySet()) {
            float amount = entry.getValue();
            String key = entry.getKey();
            ChartItem item = new ChartItem(amount, key);
            accountIncomeAll.add(item);
            if ((amount / totalIncome) < 0.03) {
                hasSmallIncomeAccount = true;
                smallIncomeAccount += amount;
            } else {
                incomeAccountItems.add(item);
            }
        }
        // The "other" slice is the sum of the small items. With expenses of 1000 split 500, 470,
        // 20, 10, the last two fall under 3% and one slice of 30 replaces them.
        if (hasSmallExpenseCategory) {
            // The "other" slice is appended before sorting, so it takes its place by amount like
            // any other slice.
            expenseCategoryItems.add(new ChartItem(smallExpenseCategory, ResourceHelper.getString(StringRes.other)));
        }
        if (hasSmallIncomeCategory) {
            incomeCategoryItems.add(new ChartItem(smallIncomeCategory, ResourceHelper.getString(StringRes.other)));
        }
        if (hasSmallExpenseAccount) {
            expenseAccountItems.add(new ChartItem(smallExpenseAccount, ResourceHelper.getString(StringRes.other)));
        }
        if (hasSmallIncomeAccount) {
            incomeAccountItems.add(new ChartItem(smallIncomeAccount, ResourceHelper.getString(StringRes.other)));
        }
        // 排序
        expenseCategoryItems.sort(itemComparator);
        incomeCategoryItems.sort(itemComparator);
        expenseAccountItems.sort(itemComparator);
        incomeAccountItems.sort(itemComparator);
        // The *All lists are sorted too, so a row position in a list view matches the index the
        // click handlers look up.
        expenseCategoryAll.sort(itemComparator);
        incomeCategoryAll.sort(itemComparator);
        expenseAccountAll.sort(itemComparator);
        accountIncomeAll.sort(itemComparator);
    }

    /**
     * Arguments are swapped to give descending order, so the largest amount comes first.
     */
    private static int compareByAmountDesc(ChartItem o1, ChartItem o2) {
        return Float.compare(o2.getValue(), o1.getValue());
    }

    private void onAccountItemClick(AdapterView parent, View view, int position, long id) {
        // Looks up the row in the same *All list the current adapter shows. Filter type 1 matches
        // notes by their getCount field, which is the account key used in loadNotes.
        String accountName = (chartType < 0 ? expenseAccountAll : accountIncomeAll).get(position).getLabel();
        Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
        intent.putExtra("notes", getNotesByKey(accountName, 1));
        intent.putExtra("title", accountName);
        startActivityForResult(intent, 1000);
    }

    private void onCategoryItemClick(AdapterView parent, View view, int position, long id) {
        // Filter type 0 matches the category field.
        String categoryName = (chartType < 0 ? expenseCategoryAll : incomeCategoryAll).get(position).getLabel();
        Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
        intent.putExtra("notes", getNotesByKey(categoryName, 0));
        intent.putExtra("title", categoryName);
        startActivityForResult(intent, 1000);
    }

    // 按条件筛选账单
    private ArrayList<TNote> getNotesByKey(String keyword, int filterType) {
        // Scans the notes of the last load. Any filterType other than 0 or 1 returns an empty
        // list. Unlike loadNotes, this scan does not skip the two excluded categories.
        ArrayList<TNote> result = new ArrayList<>();
        for (TNote note : notes) {
            if (filterType == 0) {
                if (note.getClassify().equals(keyword)) {
                    result.add(note);
                }
            }
            if (filterType == 1) {
                if (note.getCount().equals(keyword)) {
                    result.add(note);
                }
            }
        }
        return result;
    }

    // 写入CSV文件
    private void writeCsvSection(String sectionTitle, ArrayList<ChartItem> items, float total) {
        // Each call rebuilds the same path getCsvFilePath gives and appends to it, so writeCsvFile
        // must have created the file first.
        String csvName = getTitleText() + ".csv";
        String csvPath = PathUtils.getDirPath(Environment.DIRECTORY_DOCUMENTS)
                + File.separator + csvName;
        AppUtils.appendLine(csvPath, "");
        AppUtils.appendLine(csvPath, sectionTitle);
        AppUtils.appendLine(csvPath, "账户,支出,百分比");
        for (int i = 0; i < items.size(); i++) {
            ChartItem item = items.get(i);
            // Amounts use the "0.##" format, so 12.50 becomes "12.5". The percentage is
            // value×100/total: a value of 30 against a total of 1000 gives "3%".
            AppUtils.appendLine(csvPath, csvField(item.getLabel()) + "," + DecimalFormatter.format(item.getValue(), "0.##") + ","
                    + DecimalFormatter.format(item.getValue() * 100.0F / total, "0.##") + "%");
        }
    }

    /** A field with a comma, a quote or a line break is quoted, its quotes doubled. */
    private static String csvField(String text) {
        // (?s) lets "." match line breaks, so text with a newline is caught. For example, a"b,c
        // becomes "a""b,c".
        return text != null && text.matches("(?s).*[,\"\r\n].*") ? "\"" + text.replace("\"", "\"\"") + "\"" : text;
    }

    private String getCsvFilePath() {
        // The name comes from the title, so after another period is picked the export goes to a
        // different file.
        String csvName = getTitleText() + ".csv";
        return PathUtils.getDirPath(Environment.DIRECTORY_DOCUMENTS)
                + File.separator + csvName;
    }

    private void writeCsvFile() {
        // With no notes nothing is written and the export fails, so an earlier file at this path
        // is left as is.
        if (notes == null || notes.size() == 0) throw new IllegalStateException("no notes");
        // Any old file at this path is deleted before a fresh one is created, so repeated exports
        // of one period replace the file rather than growing it.
        String csvPath = getCsvFilePath();
        ImageSaver.deleteFile(csvPath);
        AppUtils.createFileWithBom(csvPath);
        AppUtils.appendLine(csvPath, getTitleText());
        AppUtils.appendLine(csvPath, "总收入,总支出,合计");
        // The summary row copies the displayed texts, so it matches the last finished load and its
        // "0.##" rounding.
        AppUtils.appendLine(csvPath, incomeTextView.getText() + ","
                + expenseTextView.getText() + ","
                + balanceTextView.getText());
        // Sections use the unmerged *All lists and the totals refreshCharts gave the adapters. All
        // four are written whatever the current tab.
        writeCsvSection("分类支出", expenseCategoryAll, expenseCategoryAdapter.getTotal());
        writeCsvSection("分类收入", incomeCategoryAll, incomeCategoryAdapter.getTotal());
        writeCsvSection("账户支出", expenseAccountAll, expenseAccountAdapter.getTotal());
        writeCsvSection("账户收入", accountIncomeAll, incomeAccountAdapter.getTotal());
        AppUtils.appendLine(csvPath, "");
        AppUtils.appendLine(csvPath, "账单明细");
        AppUtils.appendLine(csvPath, "序号,年,日期,星期,收/支,金额,分类,账户,备注");
        for (int i = 0; i < notes.size(); i++) {
            TNote note = notes.get(i);
            // Each date pattern carries its own trailing comma as literal text, so year, month-day
            // and weekday land in three columns. Type above 0 is written as income, and anything
            // else as expense.
            AppUtils.appendLine(csvPath, (i + 1) + "," + DateUtils.format(note.getTimeLong(), "yyyy年,") +
                    DateUtils.format(note.getTimeLong(), "MM月dd日,") +
                    DateUtils.format(note.getTimeLong(), "E,") +
                    (note.getType() > 0 ? "收入," : "支出,") +
                    note.getAmount() + "," + csvField(note.getClassify()) + "," +
                    csvField(note.getCount()) + "," + csvField(note.getMsg()));
        }
    }

    /**
     * Runs on the io thread and emits one value without completing. An exception thrown here is
     * passed by Observable.create to onError.
     */
    private void loadChartDataAsync(ObservableEmitter emitter) {
        loadNotes();
        emitter.onNext("");
    }

    /**
     * The IllegalStateException from writeCsvFile reaches the observer's onError this way and ends
     * in the failure toast.
     */
    private void writeCsvAsync(ObservableEmitter emitter) {
        writeCsvFile();
        emitter.onNext("");
    }

    private void exportCsv() {
        loadingDialog.showLoading();
        // The file work happens on the io thread and the callbacks on the main thread. The
        // subscription joins disposables, so destroying the screen stops the callbacks.
        Observable.<String>create(emitter -> writeCsvAsync(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        loadingDialog.dismiss();
                        showExportSuccessDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        ToastUtils2.show("导出失败，请重试~");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void loadChart() {
        loadingDialog.showLoading();
        // On error only the loading dialog closes, and the charts keep whatever the previous load
        // drew.
        Observable.<String>create(emitter -> loadChartDataAsync(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // The lists the adapters show are refilled here, on the main thread.
                        buildChartData();
                        // refreshCharts parses these texts back with Float.parseFloat, so the
                        // format here has to stay a plain number.
                        incomeTextView.setText(DecimalFormatter.format(totalIncome, "0.##"));
                        expenseTextView.setText(DecimalFormatter.format(totalExpense, "0.##"));
                        // The balance is income minus expense, for example 500 − 320 = 180.
                        AppUtils.showAmount(balanceTextView, totalIncome - totalExpense);
                        refreshCharts();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showMonthPopup() {
        // The popup must exist before it can be shown. The window is dimmed to 0.6 until
        // onPopupDismissed restores it.
        initMonthPopup();
        monthPopup.showAsDropDown(monthButton);
        DensityUtils.setWindowAlpha(this, 0.6f);
    }

    private void loadNotes() {
        expenseByAccount.clear();
        expenseByCategory.clear();
        incomeByAccount.clear();
        incomeByCategory.clear();
        // The query depends on currentMonth: a month entry loads one month, a "YYYY年账单" header
        // loads that year by its first four characters, and "全部账单" loads everything.
        notes = currentMonth.contains("月") ? NoteRepository.getNotesByMonth
                (currentMonth) : (currentMonth.contains("年") ?
                NoteRepository.getNotesByYear
                        (currentMonth.substring(0, 4)) : NoteRepository.getAllNotes());
        Map<String, Double> amountMap = NoteRepository.summarizeAmounts(notes);
        // Both totals come from the repository summary of the whole list before the empty check,
        // so an empty period still sets them. They are unboxed from the map.
        totalExpense = amountMap.get("out_amount");
        totalIncome = amountMap.get("in_amount");
        if (notes == null || notes.size() == 0) return;
        for (int i = 0; i < notes.size(); i++) {
            TNote note = notes.get(i);
            // The two categories named by these resources are left out of all four maps. The
            // totals above still come from the full list.
            if (note.getClassify().equals(ResourceHelper.getString(StringRes.excluded_category_first))
                    || note.getClassify().equals(ResourceHelper.getString(StringRes.excluded_category_second)))
                continue;
            if (note.getType() > 0) {
                // Notes of the same category or account are added together. For example, income
                // notes of 20 and 30 in one category give 50. A note whose type is 0 enters
                // neither side.
                incomeByCategory.put(note.getClassify(), incomeByCategory.containsKey(note.getClassify()) ? note.getAmount() + incomeByCategory.get(note.getClassify()) : note.getAmount());
                incomeByAccount.put(note.getCount(), incomeByAccount.containsKey(note.getCount()) ? note.getAmount() + incomeByAccount.get(note.getCount()) : note.getAmount());
            }
            if (note.getType() < 0) {
                expenseByCategory.put(note.getClassify(), expenseByCategory.containsKey(note.getClassify()) ? note.getAmount() + expenseByCategory.get(note.getClassify()) : note.getAmount());
                expenseByAccount.put(note.getCount(), expenseByAccount.containsKey(note.getCount()) ? note.getAmount() + expenseByAccount.get(note.getCount()) : note.getAmount());
            }
        }
    }

    public boolean isWeChatFileApiSupported(IWXAPI api) {
        // Compares the API level reported by the installed WeChat app against a fixed threshold.
        // Only at or above it does shareToWeChat pass a content URI instead of a file path.
        return api.getWXAppSupportAPI() >= 654314752;
    }

    public String getFileShareUri(File path) {
        if (path != null && path.exists()) {
            // The URI uses the authority "<package>.fileprovider", and read permission is granted
            // to WeChat's package. A file that does not exist yields null.
            Uri uri = FileProvider.getUriForFile(this, com.blankj.utilcode.util.AppUtils.getAppPackageName() +
                    ".fileprovider", path);
            grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        return null;
    }

    private void shareToWeChat() {
        // The app id is read from manifest metadata, and without one the method returns without
        // sending anything.
        String APP_ID = com.blankj.utilcode.util.MetaDataUtils.getMetaDataInApp("wx_app_id");
        if (TextUtils.isEmpty(APP_ID)) return;
        IWXAPI api = WXAPIFactory.createWXAPI
                (AppContext.context, APP_ID, true);
        api.registerApp(APP_ID);
        String csvPath = getCsvFilePath();
        // 新版本微信通过FileProvider的Uri读取文件
        if (isWeChatFileApiSupported(api)) {
            // Newer WeChat versions get the FileProvider URI string, while older ones keep the
            // plain file path.
            csvPath = getFileShareUri(new File(csvPath));
        }
        WXFileObject fileObject = new WXFileObject();
        fileObject.filePath = csvPath;
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        msg.title = getTitleText() + ".csv";
        msg.description = "使用WPS、Microsoft Office等应用打开";
        msg.setThumbImage(ImageUtils.getBitmap(DrawableRes.sy));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "file";
        req.message = msg;
        // WXSceneSession sends the file to a chat. The title repeats the CSV file name.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.userOpenId = "";
        api.sendReq(req);
    }

    protected void init() {
        // The title starts as the current month in the same pattern loadAccountMonths gives
        // currentMonth, and it names the export file.
        setTitleText(DateUtils.format(System.currentTimeMillis(), "yyyy年MM月"));
        loadingDialog = new LoadingDialog2(rootLayout);
        disposables = new CompositeDisposable();
        chartType = getIntent().getIntExtra("type", -1);
        monthButton.setVisibility(View.VISIBLE);
        monthButton.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.xs));
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.fx));
        // This must run before the popup is first built, because the popup adapter takes monthList
        // as it is then.
        loadAccountMonths();
        categoryListView.setFocusable(false);
        accountListView.setFocusable(false);
        incomeByCategory = new HashMap<>();
        expenseByCategory = new HashMap<>();
        incomeByAccount = new HashMap<>();
        expenseByAccount = new HashMap<>();
        expenseCategoryItems = new ArrayList<>();
        incomeCategoryItems = new ArrayList<>();
        expenseAccountItems = new ArrayList<>();
        incomeAccountItems = new ArrayList<>();
        expenseCategoryAll = new ArrayList<>();
        incomeCategoryAll = new ArrayList<>();
        expenseAccountAll = new ArrayList<>();
        accountIncomeAll = new ArrayList<>();
        // Each adapter is bound to an *All list, so a click position and a list row refer to the
        // same item.
        expenseCategoryAdapter = new ChartListAdapter(expenseCategoryAll, getActivity());
        expenseAccountAdapter = new ChartListAdapter(expenseAccountAll, getActivity());
        incomeCategoryAdapter = new ChartListAdapter(incomeCategoryAll, getActivity());
        incomeAccountAdapter = new ChartListAdapter(accountIncomeAll, getActivity());
        // The tab highlight follows the starting chartType from the intent.
        incomeTextView.setSelected(chartType > 0);
        expenseTextView.setSelected(chartType < 0);
        // Must come after the maps and lists above exist, as the load fills them.
        loadChart();
    }

    // 刷新分类图表和账户列表
    private void refreshCharts() {
        if (chartType < 0) {
            ChartHelper.stylePieChart(accountPieChart, ResourceHelper.getString(StringRes.account_expense_title));
            ChartHelper.stylePieChart(categoryPieChart, ResourceHelper.getString(StringRes.category_expense_title));
            // An empty set gets a single placeholder slice of 100 with no label, so the chart
            // still has one full slice to draw.
            if (expenseAccountItems.size() != 0) {
                ChartHelper.setPieData(accountPieChart, expenseAccountItems);
            } else {
                ArrayList noDataItems = new ArrayList<>();
                noDataItems.add(new ChartItem(100, ""));
                ChartHelper.setPieData(accountPieChart, noDataItems);
            }
            if (expenseCategoryItems.size() != 0) {
                ChartHelper.setPieData(categoryPieChart, expenseCategoryItems);
            } else {
                ArrayList noDataItems = new ArrayList<>();
                noDataItems.add(new ChartItem(100, ""));
                ChartHelper.setPieData(categoryPieChart, noDataItems);
            }
        } else {
            ChartHelper.stylePieChart(accountPieChart, ResourceHelper.getString(StringRes.account_income_title));
            ChartHelper.stylePieChart(categoryPieChart, ResourceHelper.getString(StringRes.category_income_title));
            if (incomeAccountItems.size() != 0) {
                ChartHelper.setPieData(accountPieChart, incomeAccountItems);
            } else {
                ArrayList noDataItems = new ArrayList<>();
                noDataItems.add(new ChartItem(100, ""));
                ChartHelper.setPieData(accountPieChart, noDataItems);
            }
            if (incomeCategoryItems.size() != 0) {
                ChartHelper.setPieData(categoryPieChart, incomeCategoryItems);
            } else {
                ArrayList noDataItems = new ArrayList<>();
                noDataItems.add(new ChartItem(100, ""));
                ChartHelper.setPieData(categoryPieChart, noDataItems);
            }
        }
        // All four totals are reset on every call whatever the mode, and they are parsed from the
        // displayed texts. The list percentages and the CSV export therefore use the rounded
        // figures.
        expenseCategoryAdapter.setTotal(Float.parseFloat(expenseTextView.getText().toString()));
        incomeCategoryAdapter.setTotal(Float.parseFloat(incomeTextView.getText().toString()));
        expenseAccountAdapter.setTotal(Float.parseFloat(expenseTextView.getText().toString()));
        incomeAccountAdapter.setTotal(Float.parseFloat(incomeTextView.getText().toString()));
        refreshListAdapters();
    }

    private void refreshListAdapters() {
        // Swaps both list views to the adapters for the current mode, then notifies them, because
        // their lists were refilled in place.
        if (chartType < 0) {
            categoryListView.setAdapter(expenseCategoryAdapter);
            accountListView.setAdapter(expenseAccountAdapter);
            expenseCategoryAdapter.notifyDataSetChanged();
            expenseAccountAdapter.notifyDataSetChanged();
        } else {
            categoryListView.setAdapter(incomeCategoryAdapter);
            accountListView.setAdapter(incomeAccountAdapter);
            incomeCategoryAdapter.notifyDataSetChanged();
            incomeAccountAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_chart);
        rootLayout = findViewById(IdRes.rootLayout);
        balanceTextView = findViewById(IdRes.tv_remainder);
        categoryPieChart = findViewById(IdRes.chart1);
        categoryListView = findViewById(IdRes.listview);
        accountPieChart = findViewById(IdRes.Chart2);
        accountListView = findViewById(IdRes.listview2);
        expenseTextView = findViewById(IdRes.tv_expend);
        incomeTextView = findViewById(IdRes.tv_income);
        // btn_left is stored as shareButton, although onClick sends it to the export. btn_right is
        // the month button.
        shareButton = findViewById(IdRes.btn_left);
        monthButton = findViewById(IdRes.btn_right);
        setOnClickListeners(this, IdRes.tab_income, IdRes.tab_expend, IdRes.btn_left, IdRes.btn_right);
        accountListView.setOnItemClickListener((parent, view, position, id) -> onAccountItemClick(parent, view, position, id));
        categoryListView.setOnItemClickListener((parent, view, position, id) -> onCategoryItemClick(parent, view, position, id));
        // init comes last because it relies on every view bound above.
        init();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen whose init never ran. Disposing stops any pending
        // callback from touching views that are going away.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }
}
