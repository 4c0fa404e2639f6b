/*
 * Shows a month calendar in a ViewPager together with the notes of the selected day. The pager has
 * six CalendarDayFragment pages, each a month offset from the launch month by position minus
 * centerPage, and it opens on the launch month. Notes are loaded on an IO thread by splitting a
 * "yyyy年MM月dd日" date into month and day strings. A date picked in a fragment (onDateSelected)
 * updates the title and reloads the list. Tapping a note opens EditActivity and reloads the list
 * on return. The title, the add icon and the back button open quick note entry, which is refused
 * for dates after today.
 */
package com.talnetor.note.core.ui.caleandar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ThreadUtils;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.note.EditActivity;
import com.talnetor.note.core.ui.note.NoteQuickActivity;
import com.talnetor.note.core.view.MyListView;

import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import resource.ResourceHelper;
import base.BaseActivity;

import calendar.ui.CalendarDayFragment;
import calendar.ui.CalendarUtils;
import calendar.ui.OnDateSelectListener;

import notedb.NoteRepository;

import utils.DateUtils;
import utils.DensityUtils;
import utils.ToastUtils2;

import record.NoteAdapter;

public class CaleandarActivity extends BaseActivity implements OnDateSelectListener {
    /**
     * With six pages centered on page 4, the pager covers four months before the launch month and
     * one month after it; with a launch month of March, page 0 is November of the year before and
     * page 5 is April.
     */
    private final int pageCount = 6;
    private final int centerPage = 4;
    MyListView listView;
    LinearLayout emptyView;
    NoteAdapter adapter;

    private TextView titleView;
    private ViewPager viewPager;
    private CalendarDayFragment currentFragment;
    /**
     * year and month stay fixed at the launch month (1-based) and anchor every page's offset; the
     * selected pair follows the pager.
     */
    private int year = -1;
    private int month = -1;
    private int selectedYear = -1;
    private int selectedMonth = -1;
    private int currentPage;
    /**
     * Stays null until a date is picked in a fragment; openQuickNote then passes null as the
     * "time" extra.
     */
    private String selectedDate;
    private RadioGroup tabGroup;
    /**
     * Set by onPageSelected so that setPrimaryItem handles the newly selected page exactly once.
     */
    private boolean pendingRefresh = false;

    /**
     * This list is shared with the adapter and refilled in place, so notifyDataSetChanged shows
     * the new contents.
     */
    List<TNote> notes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_cale_list);
        listView=findViewById(IdRes.list);
        emptyView=findViewById(IdRes.emptyView);
        listView.setOnItemClickListener(this::onItemClick);
        // initDate must run before initPage because it sets year and month, which the pager
        // adapter needs to build its fragments.
        initDate();
        initBackButton();
        initPage();
    }


    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based months used by
        // CalendarUtils and the title.
        month = calendar.get(Calendar.MONTH) + 1;
        selectedYear = year;
        selectedMonth = month;
        adapter = new NoteAdapter(notes, this);
        listView.setAdapter(adapter);
        // This pattern must be the same one loadNotes parses.
        String formattedDate = DateUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日");
        loadNotes(formattedDate);
    }
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("data", notes.get(position));
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor (1000) may have changed or deleted the note, so the shown day is read again.
        if (requestCode == 1000) {
            // Falls back to today when no date has been picked yet.
            loadNotes(TextUtils.isEmpty(selectedDate) ? DateUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日") : selectedDate);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void loadNotes(String date) {
        // doInBackground runs on an IO thread and onSuccess on the main thread, so the list and
        // the adapter are only touched on the main thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<TNote>>() {
            @Override
            public List<TNote> doInBackground() throws ParseException {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                // A string in any other pattern makes parse throw, so onSuccess is not reached and
                // the list keeps its old contents.
                Date d = sdf.parse(date);
                // The date is split into a "yyyy年MM月" month key and a two-digit "dd" day, the form
                // the repository query takes.
                String formattedMonth = DateUtils.format(d.getTime(), "yyyy年MM月");
                String formattedDay = DateUtils.format(d.getTime(), "dd");
                return NoteRepository.getNotesByMonthDay(formattedMonth, formattedDay);
            }

            @Override
            public void onSuccess(List<TNote> list) {
                notes.clear();
                notes.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void adjustPagerHeight(View view) {
        // 高度设置为最多星期数(6)*每项高度，每项高度为屏幕宽度均分
        //屏幕宽度
        DisplayMetrics dis = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dis);

        ViewGroup.LayoutParams param = view.getLayoutParams();
        // Six week rows, each a seventh of the screen width less 120dp, plus 30dp; at density 3 on
        // a 1080px-wide screen this is (720 / 7 = 102) * 6 + 90 = 702px.
        param.height = ((dis.widthPixels - DensityUtils.dp2px(120)) / 7) * 6 + DensityUtils.dp2px(30);
        view.setLayoutParams(param);
    }


    //返回键
    private void initBackButton() {
        ImageButton backButton = findViewById(IdRes.backHost);
        // Set the image resource
        backButton.setImageResource(DrawableRes.icon_quick_note);

        // Set click listener
        backButton.setOnClickListener(this::onBackButtonClick);

        backButton.setVisibility(View.VISIBLE);
    }

    private void onBackButtonClick(View view) {
        openQuickNote();
    }

    private void initPage() {
        // 设置时间文本
        setTitleText(selectedYear + ResourceHelper.getString(StringRes.year) + selectedMonth + ResourceHelper.getString(StringRes.month));
        // 设置日历高度
        viewPager = findViewById(IdRes.pager);
        adjustPagerHeight(viewPager);
        // 设置标题
        titleView = findViewById(IdRes.addText);
        // This local shadows the field, so selectedDate is still unset after initPage.
        String selectedDate = DateUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日 记一笔");
        titleView.setText(selectedDate);

        // 设置点击事件
        ImageView addBtn = findViewById(IdRes.toolbarRight);
        View.OnClickListener listener = this::onTitleClick;
        titleView.setOnClickListener(listener);
        addBtn.setOnClickListener(listener);
        listView.setEmptyView(emptyView);

        tabGroup = findViewById(IdRes.tab_group_quick);
        viewPager.setAdapter(pagerAdapter);
        //监听滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Calendar calendar = Calendar.getInstance();
                // The page index becomes a month offset, for example position 3 gives the month
                // before the launch month; the result is stored as the selected year and 1-based
                // month.
                Date firstDay = CalendarUtils.addMonths(CalendarUtils.firstDayOfMonth(year, month), position - centerPage);
                calendar.setTime(firstDay);
                // 更新年月
                selectedYear = calendar.get(Calendar.YEAR);
                selectedMonth = calendar.get(Calendar.MONTH)+1;
                // currentPage and pendingRefresh tell setPrimaryItem which fragment to refresh
                // next.
                pendingRefresh = true;
                currentPage = position;
                onMonthChanged(selectedYear, selectedMonth);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // 显示最中间,即当前月份
        viewPager.setCurrentItem(centerPage, false);

    }

    private void onTitleClick(View view) {
        /* 使用快速记账保存记录 */
        openQuickNote();
    }

    /**
     * 打开快速记账的Activity
     */
    private void openQuickNote() {
        if (!TextUtils.isEmpty(selectedDate)) {
            // Zero-padded strings in this fixed pattern sort in the same order as the dates, so a
            // result above 0 means the chosen day is after today.
            if (selectedDate.compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日")) > 0) {
                ToastUtils2.show("记账时间不能超过今天");
                return;
            }
        }
        Intent intent = new Intent(getActivity(), NoteQuickActivity.class);
        intent.putExtra("time", selectedDate);
        startActivity(intent);
    }

    private final FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(
            getSupportFragmentManager()) {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // setPrimaryItem is called repeatedly; the flag limits onShown and the title update to
            // the first call for the newly selected page.
            if (pendingRefresh&&currentPage==position) {
                currentFragment = (CalendarDayFragment) object;
                currentFragment.onShown();
                setTitleText(selectedYear + ResourceHelper.getString(StringRes.year) + selectedMonth + ResourceHelper.getString(StringRes.month));
                pendingRefresh = false;
            }
            super.setPrimaryItem(container, position, object);
        }


        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each fragment gets the first day of its month as the "date" argument, using the same
            // offset as onPageSelected.
            Date date = CalendarUtils.addMonths(CalendarUtils.firstDayOfMonth(year, month), position - centerPage);
            Bundle bundle = new Bundle();
            CalendarDayFragment fragment = new CalendarDayFragment();
            bundle.putSerializable("date", date);
            fragment.setArguments(bundle);
            return fragment;
        }
    };

    /**
     * Called from onPageSelected with the new year and month; its body is empty, so the title only
     * changes in setPrimaryItem.
     */
    public void onMonthChanged(int year, int month) {
    }

    /**
     * 选中日期后刷新标题和账单列表
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSelected(String date) {
        // The date has to be in "yyyy年MM月dd日" form, because loadNotes parses it and openQuickNote
        // compares it with that pattern.
        selectedDate = date;
        titleView.setText(date + "记一笔");
        loadNotes(date);
    }
}
