/*
 * Shows the bill home screen: a list of up to 64 recent notes, a header with this month's income
 * and expense totals, and links to the calendar, detail, edit and new-note screens. loadData
 * starts a note sync whose restore step calls loadBills. Becoming visible (onResume,
 * onHiddenChanged) and a logout event also call loadBills. loadBills reads the repository on an IO
 * thread and fills the adapter on the main thread. The adapter is created in initData before
 * initView attaches it and initListener sets its child-click listener, so that order is required.
 * firstLoad is shared state that makes only one non-empty load scroll to the end.
 */
package com.talnetor.note.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnetor.note.R;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.caleandar.CaleandarActivity;
import com.talnetor.note.core.ui.note.EditActivity;
import com.talnetor.note.core.ui.note.NoteActivity;
import com.talnetor.note.core.ui.note.NoteDetailActivity;
import com.talnetor.note.core.utils.syn.SynCount;
import com.talnetor.note.core.utils.syn.SynNote;
import com.talnetor.note.core.utils.syn.SyncLog;

import base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import utils.DateUtils;
import util.DecimalFormatter;
import utils.DensityUtils;
import utils.NumberUtils;

import resource.ResourceHelper;

import notedb.NoteRepository;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

@Route(path = "/myapp/bill")
public class BillFragment extends BaseFragment implements View.OnClickListener {
    private TextView monthText;
    private RecyclerView recyclerView;
    private TextView footerText;
    private BillAdapter billAdapter;
    /**
     * Stays true until a non-empty load scrolls to the last item; a BILL_HOME event sets it back
     * so the next non-empty load scrolls again.
     */
    private boolean firstLoad = true;

    @Override
    protected void initData() {
        super.initData();
        // Registration here is paired with unregister in onDestroyView.
        EventBusUtil.register(this);

        // Built with no data so it exists before initView and initListener use it; loadBills fills
        // it later.
        billAdapter = new BillAdapter(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill;
    }

    @Override
    protected void loadData() {
        // The list is filled only when the sync's restore step finishes and calls loadBills from
        // onRestoreDone.
        startNoteSync();
    }

    @Override
    protected void initView() {
        initTitleBar();

        recyclerView = findView(R.id.recyclerView);
        monthText = findView(R.id.frag_bill_month);
        recyclerView.setAdapter(billAdapter);

        // A single footer instance is built once; loadBills adds or removes this same view
        // depending on whether the page came back full.
        footerText = new TextView(getActivity());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        footerText.setLayoutParams(params);
        footerText.setGravity(Gravity.CENTER_HORIZONTAL);
        footerText.setTextColor(ResourceHelper.getColor(R.color.font_gray_blue));
        footerText.setTextSize(12);
        footerText.setText("查看更多");
        footerText.setOnClickListener(this::onFooterClick);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.frag_bill_calender) {
            startActivity(new Intent(getActivity(), CaleandarActivity.class));
        }

        if (v.getId() == R.id.frag_bill_detail) {
            // The cast to ArrayList gives putExtra a Serializable list. The order is the reversed
            // order set by loadBills.
            ArrayList<TNote> data = (ArrayList<TNote>) billAdapter.getData();

            Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
            intent.putExtra("notes", data);
            intent.putExtra("title", ResourceHelper.getString(R.string.jinqimingxi));
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        EventBusUtil.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding does nothing visible, because refreshStatusBar checks isHidden; showing again
        // restyles the bar and reloads the list.
        refreshStatusBar();
    }

    @Subscribe
    public void onReceiver(EventMessage msg) {
        // Only resets the flag. The scroll happens on the next non-empty loadBills, not here.
        if ("BILL_HOME".equals(msg.type)) {
            firstLoad = true;
        }

        // After login both notes and counts are synced; only the note sync reloads the list.
        if (msg.type.equals("LOGIN_SUCCESS")) {
            startNoteSync();
            startCountSync();
        }

        if (msg.type.equals("EXIT_LOGIN")) {
            // Local notes and sync logs are cleared before the reload, so the list reflects the
            // cleared repository.
            NoteRepository.reset();
            SyncLog.clearLogs();
            loadBills();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatusBar();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void initListener() {
        setClick(this, R.id.frag_bill_menu);
        setClick(this, R.id.frag_bill_calender);
        setClick(this, R.id.frag_bill_detail);

        billAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onFooterClick(View view) {
        ArrayList<TNote> data = (ArrayList<TNote>) billAdapter.getData();

        Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
        intent.putExtra("notes", data);
        intent.putExtra("title", ResourceHelper.getString(R.string.jinqimingxi));
        startActivity(intent);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TNote item = billAdapter.getItem(position);
        switch (view.getId()) {
            // Both text views of a row open the editor with the tapped note.
            case R.id.item_bill_tv_left:
            case R.id.item_bill_tv_right:
                Intent intent = new Intent(getActivity(), EditActivity.class);
                intent.putExtra("data", item);
                ActivityUtils.startActivity(intent);
                break;
        }
    }

    // 刷新状态栏
    private void refreshStatusBar() {
        // onResume also fires while this fragment is hidden in a show/hide container, so the check
        // keeps a hidden fragment from restyling the bar or reloading.
        if (!this.isHidden()) {
            BarUtils.setStatusBarLightMode(requireActivity(), true);
            BarUtils.setStatusBarColor(requireActivity(), ResourceHelper.getColor(R.color.white_f2));
            loadBills();
        }
    }

    @SuppressLint("SetTextI18n")
    private void loadBills() {
        // The read runs on an IO thread, and the SimpleTask result is delivered to onSuccess on
        // the main thread, where views are touched.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<TNote>>() {
            @Override
            public List<TNote> doInBackground() {
                // 获取日记列表
                return NoteRepository.getNotesPage(0, 64);
            }

            @Override
            public void onSuccess(List<TNote> data) {
                // With no notes the header shows the current month with zero totals and the empty
                // view is shown; firstLoad stays true, so the first later non-empty load still
                // scrolls.
                if (data.isEmpty()) {
                    monthText.setText(DateUtils.format(System.currentTimeMillis(), "MM月 收 0 / 支 0"));
                    buildEmptyView();
                    billAdapter.setList(data);
                    return;
                }

                // A full page of exactly 64 means more notes may exist, so the footer is shown;
                // with 63 it is removed.
                if (data.size() == 64) {
                    billAdapter.setFooterView(footerText);
                } else {
                    billAdapter.removeFooterView(footerText);
                }

                // Totals come from every note of the current month, keyed by "yyyy年MM月", not only
                // from the 64 loaded notes.
                Map<String, Double> map = NoteRepository.summarizeAmounts(NoteRepository.getNotesByMonth(DateUtils.format(System.currentTimeMillis(), "yyyy年MM月")));

                // A missing key falls back to 0.0, so a month with only expenses shows 收 0.
                double out = NumberUtils.defaultIfNull(map.get("out_amount"), 0.0);
                double in = NumberUtils.defaultIfNull(map.get("in_amount"), 0.0);

                // In March with in = 120.5 and out = 30 this yields "03月 收 " followed by the
                // formatted 120.5, then " / 支 " and the formatted 30.
                monthText.setText(DateUtils.format(System.currentTimeMillis(), "MM月 收 ") + DecimalFormatter.format(in) + " / 支 " + DecimalFormatter.format(out));

                // The repository's list is reversed in place before it goes to the adapter, so
                // both the screen and the detail screen get the reversed order.
                Collections.reverse(data);
                billAdapter.setList(data);

                if (firstLoad) {
                    firstLoad = false;
                    scrollToBottom();
                }
            }
        });
    }

    private void scrollToBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            // Jumps to the adapter's last position rather than animating.
            layoutManager.scrollToPosition(billAdapter.getItemCount() - 1);
        }
    }

    private void buildEmptyView() {
        // A fresh empty view with today's date is inflated on each empty load and replaces the
        // previous one.
        View view = View.inflate(getActivity(), R.layout.empty_bill, null);
        TextView timeText = view.findViewById(R.id.empty_bill_tv_time);
        TextView addText = view.findViewById(R.id.empty_bill_tv_left);
        timeText.setText(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));
        addText.setOnClickListener(v -> onAddClick(v));

        billAdapter.setEmptyView(view);
    }

    // 加号点击
    private void onAddClick(View view) {
        //此处通过startActivityForResult()方法跳转到NoteActivity
        ActivityUtils.startActivityForResult(this, new Intent(getActivity(), NoteActivity.class), 200, R.anim.bottom_in, R.anim.top_out);
        // Dims the host window while NoteActivity is open; request code 200 lets onActivityResult
        // restore full opacity.
        DensityUtils.setWindowAlpha(requireActivity(), 0.5f);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // NoteActivity (request 200) has closed, however it ended: the window dimmed when it
        // opened is restored.
        if (requestCode == 200) {
            DensityUtils.setWindowAlpha(requireActivity(), 1.0f);
        }
    }

    // 启动笔记同步
    private void startNoteSync() {
        // Only the finished restore is handled: the list is reloaded. Errors and the backup step are ignored.
        new SynNote() {
            @Override
            public void onError(String s) {

            }

            @Override
            public void onBackupDone() {

            }

            @Override
            public void onRestoreDone() {
                loadBills();
            }
        }.backupNotes();
    }

    // 启动统计同步
    private void startCountSync() {
        // The backup step runs first, and its completion starts restoreCounts. Errors and the end
        // of the restore are ignored, and the bill list is not reloaded here.
        new SynCount() {
            @Override
            public void onError(String s) {

            }

            @Override
            public void onBackupDone() {
                // 同步完成
                restoreCounts();
            }

            @Override
            public void onRestoreDone() {

            }
        }.backupCounts();
    }

}
