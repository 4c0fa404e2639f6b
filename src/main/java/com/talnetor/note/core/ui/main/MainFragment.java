/*
 * Builds the summary screen: the current month's income and expense figures with a pie of expense
 * categories, plus line charts of the last seven days, seven weeks and seven months. initViews
 * looks up the views, creates the label and amount lists, styles the charts and then runs two
 * loads. loadPeriodStats fills those lists and the three period totals on the calling thread.
 * loadDataFromDb reads the month's notes on an IO thread, then fills the pie and month figures and
 * feeds the prepared lists to the line charts. A swipe clears the lists and repeats both loads,
 * and MainHandler turns the refresh spinner off 200 ms later.
 */
package com.talnetor.note.core.ui.main;

import app.util.AppUtils;
import app.util.ChartHelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.chart.ChartActivity;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import resource.ResourceHelper;
import base.BaseFragment;

import notedb.NoteRepository;

import util.DecimalFormatter;
import utils.DateUtils;

import model.ChartItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Copies the date into a default-zone Calendar and adds amount units of field, so the argument is
     * left as it was. For example, (today, Calendar.DATE, -6) gives the same time six days
     * earlier.
     */
    public static Date addToDate(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    LineChart weekChart;
    /**
     * Seven per-day sums, oldest first, filled by loadPeriodStats; dayLabels holds the matching
     * x-axis labels.
     */
    List<Double> dayAmounts;
    /**
     * Seven Monday-based week sums, oldest first, the last being the current week; paired with
     * weekNumberLabels.
     */
    List<Double> previousWeekAmounts;
    /**
     * Seven calendar-month sums, oldest first, ending with the current month; paired with
     * monthLabels.
     */
    List<Double> monthAmounts;
    private final Comparator<ChartItem> byPercentDesc = (o1, o2) -> comparePercent(o1, o2);
    List<String> dayLabels;
    List<String> unusedLabels;
    List<String> weekNumberLabels;
    List<String> monthLabels;
    List<String> pendingLabels;
    TextView monthTitleView;
    TextView totalAmountView;
    TextView outAmountView;
    TextView inAmountView;
    PieChart pieChart;
    TextView weekTotalView;
    LineChart monthChart;
    TextView monthTotalView;
    LineChart yearChart;
    TextView yearTotalView;
    SwipeRefreshLayout refreshLayout;
    Handler refreshHandler;
    /**
     * Month key in the yyyy年MM月 pattern set in initViews; passed to
     * NoteRepository.getNotesByMonth.
     */
    String currentMonth;
    /**
     * Pie slices rebuilt on every load; cleared first so a refresh does not stack new slices on
     * old ones.
     */
    ArrayList<ChartItem> pieEntries;
    /**
     * Expense total per classify value for the current month, rebuilt on every load.
     */
    Map<String, Float> categoryTotals;

    public MainFragment() {
        // The handler runs on the main looper so its message can touch refreshLayout, and it holds
        // the fragment only weakly.
        refreshHandler = new MainHandler(Looper.getMainLooper(), this);
    }

    private void setupCharts() {
        ChartHelper.stylePieChart(pieChart, ResourceHelper.getString(StringRes.text_none));
        ChartHelper.styleLineChart(weekChart);
        ChartHelper.styleLineChart(monthChart);
        ChartHelper.styleLineChart(yearChart);
    }

    private void loadPeriodStats() {
        // Hours, minutes and seconds are cleared to midnight but milliseconds are not, which is
        // why the range bounds below are cut to whole seconds.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        double weekTotal = 0.0;
        double monthTotal = 0.0;
        double yearTotal = 0.0;

        Date month;
        Date week;
        Date day;
        double dayAmount;
        double weekAmount;
        double monthAmount;
        day = calendar.getTime();

        // day is captured before moving to the 1st of the month, and setTime(day) restores today
        // before the week start is found.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        month = calendar.getTime();

        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(day);

        // With Monday as the first day, setting DAY_OF_WEEK to MONDAY lands on this week's Monday,
        // so a Sunday moves back six days rather than forward one.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week = calendar.getTime();

        // Offsets run from 6 down to 0, so each list fills oldest first and ends with the current
        // period. For offset 6 the day range is today−6 to today−5, the week range starts 42 days
        // before this Monday, and the month range starts six months before the 1st.
        for (int offset = 6; offset >= 0; offset--) {
            Date dayStart = addToDate(day, Calendar.DATE, -offset);
            Date dayEnd = addToDate(day, Calendar.DATE, -offset + 1);
            Date weekStart = addToDate(week, Calendar.DATE, -7 * offset);
            Date weekEnd = addToDate(week, Calendar.DATE, -7 * offset + 7);
            Date monthStart = addToDate(month, Calendar.MONTH, -offset);
            Date monthEnd = addToDate(month, Calendar.MONTH, -offset + 1);

            // The current period gets a fixed label. Older periods get the day of month, the
            // month, or a counter running from 1周 at offset 6 to 6周 at offset 1.
            if (offset == 0) {
                dayLabels.add("今日");
                monthLabels.add("本月");
                weekNumberLabels.add("本周");
            } else {
                dayLabels.add(DateUtils.format(dayStart.getTime(), "dd日"));
                monthLabels.add(DateUtils.format(monthStart.getTime(), "MM月"));
                weekNumberLabels.add((7 - offset) + "周");
            }

            // Each range ends where the next period starts; 1000 * (t / 1000) drops the leftover
            // milliseconds so both bounds fall on whole seconds.
            dayAmount = NoteRepository.sumAmountBetween(1000 * (dayStart.getTime() / 1000), 1000 * (dayEnd.getTime() / 1000));
            weekAmount = NoteRepository.sumAmountBetween(1000 * (weekStart.getTime() / 1000), 1000 * (weekEnd.getTime() / 1000));
            monthAmount = NoteRepository.sumAmountBetween(1000 * (monthStart.getTime() / 1000), 1000 * (monthEnd.getTime() / 1000));

            dayAmounts.add(dayAmount);
            previousWeekAmounts.add(weekAmount);
            monthAmounts.add(monthAmount);

            // Each headline total is the sum of its plotted points: seven days, seven weeks and
            // seven months respectively.
            weekTotal += dayAmount;
            monthTotal += weekAmount;
            yearTotal += monthAmount;
        }

        AppUtils.showAmount(weekTotalView, weekTotal);
        AppUtils.showAmount(monthTotalView, monthTotal);
        AppUtils.showAmount(yearTotalView, yearTotal);
    }

    private void loadDataFromDb() {
        // The query runs on an IO thread through ThreadUtils; all view and chart updates are made
        // in onSuccess.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<TNote>>() {
            @Override
            public List<TNote> doInBackground() {
                return NoteRepository.getNotesByMonth(currentMonth);
            }

            @Override
            public void onSuccess(List<TNote> notes) {
                List<TNote> result = NoteRepository.getNotesByMonth(currentMonth);
                Map<String, Double> amountMap = NoteRepository.summarizeAmounts(result);
                // Unboxing requires summarizeAmounts to supply the out_amount and in_amount keys;
                // a missing key throws NullPointerException.
                double outAmount = amountMap.get("out_amount");
                double inAmount = amountMap.get("in_amount");

                inAmountView.setText(DecimalFormatter.format(inAmount, "0.##"));
                outAmountView.setText(DecimalFormatter.format(outAmount, "0.##"));
                AppUtils.showAmount(totalAmountView, amountMap.get("total_amount"));

                pieEntries.clear();
                categoryTotals.clear();

                for (int i = 0; i < result.size(); ++i) {
                    TNote note = result.get(i);
                    // Only notes with a negative type whose classify is neither income nor
                    // transfer count toward the pie, and repeated categories are added together.
                    // getClassify must not be null here.
                    if (!note.getClassify().equals(ResourceHelper.getString(StringRes.text_income))
                            && !note.getClassify().equals(ResourceHelper.getString(StringRes.classify_transfer))
                            && note.getType() < 0) {
                        if (categoryTotals.containsKey(note.getClassify())) {
                            categoryTotals.put(note.getClassify(), note.getAmount() + categoryTotals.get(note.getClassify()));
                        } else {
                            categoryTotals.put(note.getClassify(), note.getAmount());
                        }
                    }
                }

                // categories below 3% of the expenses get one shared slice instead of their own
                boolean hasOther = false;
                float otherSum = 0;
                for (String category : categoryTotals.keySet()) {
                    // For example, with 1000 of expenses a category of 25 (2.5%) joins the shared
                    // slice, while one of 40 (4%) keeps its own slice.
                    if (categoryTotals.get(category) / outAmount < 0.03) {
                        hasOther = true;
                        otherSum += categoryTotals.get(category);
                    } else {
                        pieEntries.add(new ChartItem(categoryTotals.get(category), category));
                    }
                }

                // The shared slice is added only when at least one category was merged into it.
                if (hasOther) {
                    pieEntries.add(new ChartItem(otherSum, ResourceHelper.getString(StringRes.text_other)));
                }

                ArrayList<ChartItem> chartData = pieEntries;
                PieChart pie = pieChart;
                // Slices are sorted largest first. With no expense categories, a single unlabeled
                // slice of 100 is drawn instead so the chart still shows a full circle.
                if (!pieEntries.isEmpty()) {
                    pie = pieChart;
                    pieEntries.sort(byPercentDesc);
                    chartData = pieEntries;
                } else {
                    chartData = new ArrayList<>();
                    chartData.add(new ChartItem(100, ""));
                }
                ChartHelper.setPieData(pie, chartData);

                // These lists were already filled by loadPeriodStats before this task was started.
                ChartHelper.setLineData(weekChart, dayLabels, dayAmounts);
                ChartHelper.setLineData(monthChart, weekNumberLabels, previousWeekAmounts);
                ChartHelper.setLineData(yearChart, monthLabels, monthAmounts);
            }
        });
    }

    private void refreshData() {
        // The lists are cleared first because loadPeriodStats only appends; without this, each
        // refresh would add seven more points to each list.
        dayAmounts.clear();
        previousWeekAmounts.clear();
        monthAmounts.clear();
        dayLabels.clear();
        monthLabels.clear();
        weekNumberLabels.clear();
        loadPeriodStats();
        loadDataFromDb();
        // The message stops the spinner after 200 ms whether or not the background load has
        // finished.
        refreshHandler.sendEmptyMessageDelayed(1, 200);
    }

    @Override
    protected void initViews() {
        monthTitleView = (TextView) findView(IdRes.tv_switch_month);
        totalAmountView = (TextView) findView(IdRes.tv_summary_number);
        outAmountView = (TextView) findView(IdRes.tv_expenses_this_month);
        inAmountView = (TextView) findView(IdRes.tv_income_this_month);
        pieChart = (PieChart) findView(IdRes.pie_chart);
        weekTotalView = (TextView) findView(IdRes.tv_expenses_number_in_week);
        weekChart = (LineChart) findView(IdRes.line_chart_7_days);
        monthTotalView = (TextView) findView(IdRes.tv_expenses_number_in_month);
        monthChart = (LineChart) findView(IdRes.line_chart_weekdays);
        yearTotalView = (TextView) findView(IdRes.tv_expenses_number_in_year);
        yearChart = (LineChart) findView(IdRes.line_chart_month);
        refreshLayout = (SwipeRefreshLayout) findView(IdRes.swipe_refresh);

        // currentMonth must be set and the lists created before the first loads below, which read
        // from and append to them.
        currentMonth = DateUtils.format(System.currentTimeMillis(), "yyyy年MM月");
        monthTitleView.setText(currentMonth);

        pendingLabels = new ArrayList<>();
        dayLabels = new ArrayList<>();
        dayAmounts = new ArrayList<>();
        weekNumberLabels = new ArrayList<>();
        previousWeekAmounts = new ArrayList<>();
        unusedLabels = new ArrayList<>();
        monthLabels = new ArrayList<>();
        monthAmounts = new ArrayList<>();
        categoryTotals = new HashMap<>();
        pieEntries = new ArrayList<>();

        setupCharts();
        loadPeriodStats();
        loadDataFromDb();

        refreshLayout.setOnRefreshListener(() -> {
            this.refreshData();
        });

        this.setClickListeners(this, IdRes.tv_settle, IdRes.tv_filter, IdRes.tv_statistics0, IdRes.tv_statistics);
    }

    private static int comparePercent(ChartItem o1, ChartItem o2) {
        // The arguments are swapped so larger values sort first; for example, 50 comes before 30.
        return Float.compare(o2.getValue(), o1.getValue());
    }

    protected void applyStatusBar() {
        // The status bar is recolored only while this fragment is visible; this runs on resume and
        // whenever the fragment's hidden state changes.
        if (!this.isHidden()) {
            com.blankj.utilcode.util.BarUtils.setStatusBarColor(this.requireActivity(), ColorUtils.getColor(ColorRes.color_status_bar));
            com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(requireActivity(), false);
        }
    }

    @Override
    public void onClick(View v) {
        // Three of the ids open ChartActivity with no extras, and the filter id opens it with type
        // set to 1.
        if (v.getId() == IdRes.tv_settle || v.getId() == IdRes.tv_statistics0 || v.getId() == IdRes.tv_statistics) {
            openActivity(ChartActivity.class);
        }

        if (v.getId() == IdRes.tv_filter) {
            Intent intent = new Intent(getActivity(), ChartActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.setContentLayout(LayoutRes.fragment_summary);
        return this.rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        applyStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStatusBar();
    }

    static class MainHandler extends Handler {
        /**
         * Held weakly so a queued delayed message does not keep a closed fragment reachable.
         */
        private final WeakReference<MainFragment> activity;

        public MainHandler(@NonNull Looper looper, MainFragment mainFragment) {
            super(looper);
            this.activity = new WeakReference<>(mainFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Every message stops the refresh spinner, whatever its what value; nothing happens if
            // the fragment is gone.
            if (this.activity.get() != null) {
                this.activity.get().refreshLayout.setRefreshing(false);
            }
        }
    }
}
