/*
 * Shows the count records as a list, per-type totals and a pie chart, and keeps them in step with
 * stored data. initView binds the views and builds the empty adapter and chart, then starts
 * syncCounts, whose restore ends in loadCounts whether it succeeds or fails. loadCounts reads all
 * counts on an IO thread, then on success refills the shared counts list, recomputes the five type
 * sums and rebuilds the pie entries from them. Resume, visibility changes, an OK activity result
 * and some event bus messages all lead back to loadCounts or syncCounts. Tapping the add button,
 * the empty view or a row opens AddCountActivity for a result.
 */
package count.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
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

import notedb.NoteRepository;
import eventbus.EventBusUtil;
import eventbus.EventMessage;
import resource.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import res.ColorRes;
import res.IdRes;
import res.LayoutRes;
import util.DecimalFormatter;

@Route(path = "/app/note/count")
public class CountFragment extends BaseFragment implements View.OnClickListener {

    private PieChart pieChart;
    private SwipeRefreshLayout refreshLayout;
    private TextView totalText, firstTypeText, secondTypeText, thirdTypeText, fourthTypeText, fifthTypeText;
    private MyListView countList;
    private CountAdapter adapter;
    private View emptyView;
    /**
     * The same list instance is handed to the adapter, so loadCounts refreshes the rows by
     * clearing and refilling it rather than replacing it.
     */
    private List<TCount> counts;

    private ArrayList<PieEntry> pieEntries;
    /**
     * Per-type totals written by updateTotals and read right after it by loadCounts to build the
     * pie slices.
     */
    private float firstTypeSum, secondTypeSum, thirdTypeSum, fourthTypeSum, fifthTypeSum;

    /**
     * Styles the chart and replaces its data with a new data set built from the given entries. It
     * runs once with an empty list at startup and again after every load. Slice colors are
     * assigned by entry position, so after the sort in loadCounts they follow a slice's rank
     * rather than its type.
     */
    private void setupPieChart(PieChart pieChart, ArrayList<PieEntry> pieEntries) {
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 5, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterText("");
        pieChart.setCenterTextColor(ResourceHelper.getColor(ColorRes.textColor));
        pieChart.setCenterTextSize(11f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(ResourceHelper.getColor(ColorRes.holeColor));
        pieChart.setTransparentCircleColor(ResourceHelper.getColor(ColorRes.transparentCircleColor));
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(40f);
        pieChart.setTransparentCircleRadius(45f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        pieChart.animateY(800, Easing.EasingOption.EaseInOutQuad);

        pieChart.getLegend().setEnabled(false);

        pieChart.setDrawEntryLabels(false);
        pieChart.setEntryLabelColor(ResourceHelper.getColor(ColorRes.textColor));
        pieChart.setEntryLabelTextSize(10f);

        final ArrayList<Integer> COLORS = new ArrayList<>();
        COLORS.add(Color.rgb(252, 106, 169));
        COLORS.add(Color.rgb(0, 170, 255));
        COLORS.add(Color.rgb(89, 215, 151));
        COLORS.add(Color.rgb(249, 103, 104));
        COLORS.add(Color.rgb(248, 183, 88));
        COLORS.add(Color.rgb(230, 232, 236));
        COLORS.add(Color.rgb(247, 198, 0));
        COLORS.add(Color.rgb(107, 149, 25));
        COLORS.add(Color.rgb(127, 147, 248));
        COLORS.add(Color.rgb(245, 119, 37));

        // Clears any highlighted slice before the data set is replaced.
        pieChart.highlightValues(null);
        PieDataSet pieDataSet = new PieDataSet(pieEntries, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setSelectionShift(3f);

        pieDataSet.setColors(COLORS);

        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());

        pieChart.setData(pieData);

        // Slice values are not drawn on the chart.
        for (IDataSet set : pieChart.getData().getDataSets()) {
            set.setDrawValues(false);
        }
        pieData.setValueTextColor(ResourceHelper.getColor(ColorRes.valueColor));
        pieData.setValueTextSize(11f);
        pieChart.invalidate();
    }

    /**
     * Must run before the first load, because loadCounts clears, refills and notifies the list and
     * adapter created here.
     */
    private void setupAdapter() {
        counts = new ArrayList<>();
        adapter = new CountAdapter(counts, requireContext());
        countList.setAdapter(adapter);
        countList.setEmptyView(emptyView);
        countList.setFocusable(false);
    }

    private void onCountItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(requireContext(), AddCountActivity.class);
        // Sends the tapped record to the edit screen under the "count" key; a RESULT_OK return
        // triggers a reload in onActivityResult.
        intent.putExtra("count", counts.get(position));
        ActivityUtils.startActivityForResult(CountFragment.this, intent, 1002);
    }

    private void loadCounts() {
        // The repository read runs on an IO thread; onSuccess runs back on the main thread, where
        // the list, totals and chart are updated.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<TCount>>() {
            @Override
            public List<TCount> doInBackground() {
                return NoteRepository.getAllCounts();
            }

            @Override
            public void onSuccess(List<TCount> data) {
                // Stops the spinner that initView or a COUNT_HOME message started.
                refreshLayout.setRefreshing(false);
                counts.clear();
                counts.addAll(data);
                adapter.notifyDataSetChanged();

                // Must follow the refill of counts, because the sums are computed from that list.
                updateTotals();

                pieEntries.clear();
                // non-positive sums get an empty slice and are collected into a last slice
                float otherNums = 0;
                if (firstTypeSum > 0) {
                    pieEntries.add(new PieEntry(firstTypeSum, ""));
                } else {
                    pieEntries.add(new PieEntry(0, ""));
                    otherNums += firstTypeSum;
                }
                if (secondTypeSum > 0) {
                    pieEntries.add(new PieEntry(secondTypeSum, ""));
                } else {
                    pieEntries.add(new PieEntry(0, ""));
                    otherNums += secondTypeSum;
                }
                if (thirdTypeSum > 0) {
                    pieEntries.add(new PieEntry(thirdTypeSum, ""));
                } else {
                    pieEntries.add(new PieEntry(0, ""));
                    otherNums += thirdTypeSum;
                }
                if (fourthTypeSum > 0) {
                    pieEntries.add(new PieEntry(fourthTypeSum, ""));
                } else {
                    pieEntries.add(new PieEntry(0, ""));
                    otherNums += fourthTypeSum;
                }
                if (fifthTypeSum > 0) {
                    pieEntries.add(new PieEntry(fifthTypeSum, ""));
                } else {
                    pieEntries.add(new PieEntry(0, ""));
                    otherNums += fifthTypeSum;
                }

                // Sorts from largest to smallest; it runs before the combined slice is added, so
                // that slice always stays last.
                pieEntries.sort((o1, o2) -> Float.compare(o2.getValue(), o1.getValue()));
                pieEntries.add(new PieEntry(Math.abs(otherNums), ""));
                setupPieChart(pieChart, pieEntries);
                pieChart.invalidate();
            }
        });
    }

    /**
     * Resets the five sums and adds each record's amount to the sum for its type, so records of
     * any other type count toward no sum and not toward the total. It then writes each sum and
     * their total to the header views.
     */
    private void updateTotals() {
        firstTypeSum = 0;
        secondTypeSum = 0;
        thirdTypeSum = 0;
        fourthTypeSum = 0;
        fifthTypeSum = 0;
        for (TCount c : counts) {
            switch (c.getType()) {
                case 0:
                    firstTypeSum += c.getAmount();
                    break;
                case 1:
                    secondTypeSum += c.getAmount();
                    break;
                case 2:
                    thirdTypeSum += c.getAmount();
                    break;
                case 3:
                    fourthTypeSum += c.getAmount();
                    break;
                case 4:
                    fifthTypeSum += c.getAmount();
            }
        }
        firstTypeText.setText(DecimalFormatter.format(firstTypeSum, "0.##"));
        secondTypeText.setText(DecimalFormatter.format(secondTypeSum, "0.##"));
        thirdTypeText.setText(DecimalFormatter.format(thirdTypeSum, "0.##"));
        fourthTypeText.setText(DecimalFormatter.format(fourthTypeSum, "0.##"));
        fifthTypeText.setText(DecimalFormatter.format(fifthTypeSum, "0.##"));
        totalText.setText(DecimalFormatter.format(firstTypeSum + secondTypeSum + thirdTypeSum + fourthTypeSum + fifthTypeSum, "0.##"));
    }

    /**
     * Starts a restore through SynCount and reloads the local list either way: after the restore
     * finishes or when it reports an error. Backup completion is ignored here.
     */
    private void syncCounts() {
        new SynCount() {
            @Override
            public void onError(String message) {
                loadCounts();
            }

            @Override
            public void onBackupDone() {

            }

            @Override
            public void onRestoreDone() {
                loadCounts();
            }
        }.restoreCounts();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so event messages reach this fragment for
        // as long as it exists.
        EventBusUtil.register(this);
        totalText = findView(IdRes.countTotal);
        firstTypeText = findView(IdRes.countFirstType);
        secondTypeText = findView(IdRes.countSecondType);
        thirdTypeText = findView(IdRes.countThirdType);
        fourthTypeText = findView(IdRes.countFourthType);
        fifthTypeText = findView(IdRes.countFifthType);
        pieChart = findView(IdRes.countPieChart);
        countList = findView(IdRes.countList);
        emptyView = findView(IdRes.countEmpty);
        setOnClickListeners(this, IdRes.countAdd, IdRes.countEmpty);
        // Pull to refresh runs a full sync rather than only a local reload.
        countList.setOnItemClickListener(this::onCountItemClick);

        refreshLayout = findView(IdRes.countRefresh);
        refreshLayout.setOnRefreshListener(this::syncCounts);
        // The spinner shows during the first sync and is cleared in loadCounts once data arrives.
        refreshLayout.setRefreshing(true);

        // Must exist before setupPieChart and loadCounts, which both use this list.
        pieEntries = new ArrayList<>();

        setupAdapter();
        setupPieChart(pieChart, pieEntries);
        syncCounts();
    }


    /**
     * Called from onResume and onHiddenChanged. The status bar is styled only while the fragment
     * is visible, but the counts are reloaded in both cases.
     */
    protected void refreshOnShow() {
        if (!isHidden()) {
            BarUtils.setStatusBarColor(requireActivity(), com.blankj.utilcode.util.ColorUtils.getColor(ColorRes.statusBarColor));
            BarUtils.setStatusBarLightMode(requireActivity(), true);
        }
        loadCounts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started for a result triggers a reload on RESULT_OK, whatever its request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            loadCounts();
        }
    }

    @Override
    public void onClick(View v) {
        // The add button and the empty-list view both open a blank AddCountActivity.
        if (v.getId() == IdRes.countAdd || v.getId() == IdRes.countEmpty) {
            Intent intent = new Intent(getActivity(), AddCountActivity.class);
            ActivityUtils.startActivityForResult(CountFragment.this, intent, 1000);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout and exposes it as rootView, which is returned as this
        // fragment's view.
        setContentLayout(LayoutRes.countFragment);
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show; refreshOnShow itself skips the status bar styling while the
        // fragment is hidden.
        refreshOnShow();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onReceiver(EventMessage message) {
        // Only COUNT_HOME shows the refresh spinner; the login and logout messages sync without
        // it.
        if ("COUNT_HOME".equals(message.type)) {
            refreshLayout.setRefreshing(true);
            syncCounts();
        }
        if (message.type.equals("LOGIN_SUCCESS")) {
            syncCounts();
        }
        if (message.type.equals("EXIT_LOGIN")) {
            syncCounts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnShow();
    }
}
