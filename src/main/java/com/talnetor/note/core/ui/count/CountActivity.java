/*
 * Shows a balance screen that sums stored TCount amounts by type (0 to 4), fills a list with the
 * records and draws the positive type sums plus one combined slice for the non-positive ones in a
 * pie chart. onCreate binds the views and calls init, which builds the adapter and an empty chart,
 * then syncCounts shows the loading view and asks SynCount to restore counts. Both the restore
 * callback and the error callback call refreshData, which reloads from NoteRepository, recomputes
 * the sums, rebuilds the chart and hides the loading view. Tapping a row, the add button or the
 * empty view opens AddCountActivity for a result, and any RESULT_OK reloads everything.
 */
package com.talnetor.note.core.ui.count;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.talnetor.note.core.bean.TCount;
import com.talnetor.note.core.ui.add_count.AddCountActivity;
import com.talnetor.note.core.utils.syn.SynCount;
import com.talnetor.note.core.view.MyListView;
import com.cyvera.loading.LoadingView;

import res.ColorRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import resource.ResourceHelper;
import base.BaseActivity;

import notedb.NoteRepository;

import util.DecimalFormatter;

import count.ui.CountAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton addButton;
    private TextView totalText, typeZeroText, typeOneText, typeTwoText, typeThreeText, typeFourText;
    private PieChart pieChart;
    private MyListView listView;
    private View emptyView;
    private LoadingView loadingView;

    /**
     * Running sums per type, reset and refilled by updateTotals and then read by refreshData to
     * build the slices; between refreshes they hold the last computed values.
     */
    private float typeZeroSum = 0, typeOneSum = 0, typeTwoSum = 0, typeThreeSum = 0, typeFourSum = 0;
    private CountAdapter countAdapter;
    /**
     * The same list object given to CountAdapter in setupList, so refreshData refills it in place
     * instead of assigning a new list.
     */
    private List<TCount> countList;
    /**
     * Backing list for the chart's PieDataSet; created empty in init and cleared and refilled by
     * each refreshData.
     */
    private ArrayList<PieEntry> sliceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_count);
        addButton = (ImageButton) findViewById(IdRes.ibtn_add);
        totalText = (TextView) findViewById(IdRes.tv_total);
        typeZeroText = (TextView) findViewById(IdRes.tv_group0_total);
        typeOneText = (TextView) findViewById(IdRes.tv_group1_total);
        typeTwoText = (TextView) findViewById(IdRes.tv_group2_total);
        typeThreeText = (TextView) findViewById(IdRes.tv_group3_total);
        typeFourText = (TextView) findViewById(IdRes.tv_group4_total);
        pieChart = (PieChart) findViewById(IdRes.chart1);
        listView = (MyListView) findViewById(IdRes.listview);
        emptyView = findViewById(IdRes.ll_empty);
        setOnClickListeners(this, IdRes.ibtn_add, IdRes.ll_empty);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        FrameLayout frameLayout = (FrameLayout) findViewById(IdRes.frame_layout);
        // Shown by syncCounts and hidden only at the end of refreshData.
        loadingView = new LoadingView(frameLayout);
        init();
    }

    private void init() {
        setTitleText(ResourceHelper.getString(StringRes.str_balance));
        addButton.setVisibility(View.VISIBLE);
        addButton.setImageDrawable(ResourceHelper.getDrawable(DrawableRes.ic_add));

        sliceList = new ArrayList<>();

        // setupList has to run before syncCounts, because refreshData writes into countList and
        // countAdapter created there; the chart starts with an empty slice list until the first
        // refresh.
        setupList();
        setupPieChart(pieChart, sliceList);
        syncCounts();
    }

    private void setupPieChart(PieChart chart, ArrayList<PieEntry> sliceList) {
        chart.setUsePercentValues(false);//是否使用百分比
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 5, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setCenterText("");
        chart.setCenterTextColor(ResourceHelper.getColor(ColorRes.black_trans_80));
        chart.setCenterTextSize(11f);//中间文字的大小

        chart.setDrawHoleEnabled(true);//是否显示中间的孔
        chart.setHoleColor(ResourceHelper.getColor(ColorRes.white));//中间孔的背景颜色
        chart.setTransparentCircleColor(ResourceHelper.getColor(ColorRes.transparent_circle));//设置孔四周透明圆的颜色
        chart.setTransparentCircleAlpha(110);//透明圆的透明度

        chart.setHoleRadius(40f);//中间圆的半径
        chart.setTransparentCircleRadius(45f);

        chart.setDrawCenterText(true);//是否绘制中间的文本

        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);//是否可以旋转饼图
        chart.setHighlightPerTapEnabled(true);

        // setupPieChart runs on init and on every refresh, so this 800 ms animation replays each
        // time the data reloads.
        chart.animateY(800, Easing.EasingOption.EaseInOutQuad);

        chart.getLegend().setEnabled(false);

        chart.setDrawEntryLabels(false);
        chart.setEntryLabelColor(ResourceHelper.getColor(ColorRes.black_trans_80));
        chart.setEntryLabelTextSize(10f);

        // Colors are applied by slice position, so after refreshData sorts the slices a color
        // marks a rank, not a type; the combined non-positive slice, always sixth, gets the sixth
        // color.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(Color.rgb(252, 106, 169));
        colors.add(Color.rgb(0, 170, 255));
        colors.add(Color.rgb(89, 215, 151));
        colors.add(Color.rgb(249, 103, 104));
        colors.add(Color.rgb(248, 183, 88));
        colors.add(Color.rgb(230, 232, 236));
        colors.add(Color.rgb(247, 198, 0));
        colors.add(Color.rgb(107, 149, 25));
        colors.add(Color.rgb(127, 147, 248));
        colors.add(Color.rgb(245, 119, 37));

        // Clears any slice highlighted by a tap before the data set is replaced.
        chart.highlightValues(null);

        PieDataSet dataSet = new PieDataSet(sliceList, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(3f);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());

        chart.setData(data);
        // Values are switched off on every data set after setData, so the formatter and value text
        // color and size set around this loop show only if drawing is turned back on.
        for (IDataSet<?> set : chart.getData().getDataSets()) {
            set.setDrawValues(false);
        }
        data.setValueTextColor(ResourceHelper.getColor(ColorRes.blue));
        data.setValueTextSize(11f);

        chart.invalidate();
    }

    private void setupList() {
        countList = new ArrayList<>();
        countAdapter = new CountAdapter(countList, this);
        listView.setAdapter(countAdapter);
        listView.setEmptyView(emptyView);
        listView.setFocusable(false);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent addcount = new Intent(this, AddCountActivity.class);
        // The click position is used directly as the index into countList, and the tapped record
        // goes to the editor under the key "count".
        addcount.putExtra("count", countList.get(position));
        // Request code 1002 marks an edit, but onActivityResult does not check the code and
        // reloads on any RESULT_OK.
        ActivityUtils.startActivityForResult(this, addcount, 1002);
    }

    /**
     * Sorts in descending order: the slice with the larger value comes first.
     */
    private static int compareSliceValue(PieEntry first, PieEntry second) {
        return Float.compare(second.getValue(), first.getValue());
    }

    protected void refreshData() {
        // Runs from the restore and error callbacks of syncCounts and from onActivityResult.
        List<TCount> list = NoteRepository.getAllCounts();
        countList.clear();
        countList.addAll(list);
        countAdapter.notifyDataSetChanged();

        // Must come before the slice building below, which reads the five sum fields this call
        // sets.
        updateTotals();

        sliceList.clear();
        // sum keeps the fractions: with -20.7 and -5.5 it is -26.2.
        float sum = 0;
        // A sum of exactly zero takes the else branch, adding a zero slice and adding 0 to sum.
        if (typeZeroSum > 0) {
            sliceList.add(new PieEntry(typeZeroSum, ""));
        } else {
            sliceList.add(new PieEntry(0, ""));
            sum += typeZeroSum;
        }

        if (typeOneSum > 0) {
            sliceList.add(new PieEntry(typeOneSum, ""));
        } else {
            sliceList.add(new PieEntry(0, ""));
            sum += typeOneSum;
        }
        if (typeTwoSum > 0) {
            sliceList.add(new PieEntry(typeTwoSum, ""));
        } else {
            sliceList.add(new PieEntry(0, ""));
            sum += typeTwoSum;
        }
        if (typeThreeSum > 0) {
            sliceList.add(new PieEntry(typeThreeSum, ""));
        } else {
            sliceList.add(new PieEntry(0, ""));
            sum += typeThreeSum;
        }
        if (typeFourSum > 0) {
            sliceList.add(new PieEntry(typeFourSum, ""));
        } else {
            sliceList.add(new PieEntry(0, ""));
            sum += typeFourSum;
        }
        // Only the five type slices are sorted, so the combined non-positive slice stays last, but
        // positions no longer follow type order. Example: 50, -20.7, 0, 30, -5.5 gives 50, 30, 0,
        // 0, 0, then 26.2.
        sliceList.sort((o1, o2) -> compareSliceValue(o1, o2));
        // sum only collects non-positive values, so it is zero or negative and abs gives its size;
        // with every type positive this slice is 0.
        sliceList.add(new PieEntry(Math.abs(sum), ""));

        setupPieChart(pieChart, sliceList);
        pieChart.invalidate();

        loadingView.hide();
    }

    private void updateTotals() {
        typeZeroSum = 0;
        typeOneSum = 0;
        typeTwoSum = 0;
        typeThreeSum = 0;
        typeFourSum = 0;
        // Records whose type is not 0 to 4 count toward no type and so toward neither the type
        // texts nor the total.
        for (TCount count : countList) {
            switch (count.getType()) {
                case 0:
                    typeZeroSum += count.getAmount();
                    break;
                case 1:
                    typeOneSum += count.getAmount();
                    break;
                case 2:
                    typeTwoSum += count.getAmount();
                    break;
                case 3:
                    typeThreeSum += count.getAmount();
                    break;
                case 4:
                    typeFourSum += count.getAmount();
                    break;
            }
        }

        typeZeroText.setText(DecimalFormatter.format(typeZeroSum, "0.##"));
        typeOneText.setText(DecimalFormatter.format(typeOneSum, "0.##"));
        typeTwoText.setText(DecimalFormatter.format(typeTwoSum, "0.##"));
        typeThreeText.setText(DecimalFormatter.format(typeThreeSum, "0.##"));
        typeFourText.setText(DecimalFormatter.format(typeFourSum, "0.##"));
        // Negative sums lower the total: 50, -20.7, 0, 30 and -5.5 give 53.8.
        float total = typeZeroSum + typeOneSum + typeTwoSum + typeThreeSum + typeFourSum;
        totalText.setText(DecimalFormatter.format(total, "0.##"));
    }

    private void syncCounts() {
        loadingView.show();
        new SynCount() {
            @Override
            public void onBackupDone() {
            }

            @Override
            public void onRestoreDone() {
                // Called when the restore finishes, to show the restored records.
                refreshData();
            }

            @Override
            public void onError(String errorMessage) {
                // Also called on error, so the locally stored records are shown and the loading
                // view is hidden even when the restore fails.
                refreshData();
            }
        }.restoreCounts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    @Override
    public void onClick(View view) {
        // Both the add button and the empty-list view open a blank AddCountActivity with request
        // code 1000.
        if (view.getId() == IdRes.ibtn_add || view.getId() == IdRes.ll_empty) {
            ActivityUtils.startActivityForResult(this, new Intent(getActivity(), AddCountActivity.class), 1000);
        }
    }
}
