/*
 * Hosts a swipeable month calendar above a list of notes for the selected day. MonthPagerAdapter
 * builds one CalendarDayFragment per month around the current month, and a day tap in a page comes
 * back through onDateSelected, which retitles the date label and reloads the list from
 * NoteRepository. A page change records the shown year and month and sets pendingHeaderUpdate, and
 * setPrimaryItem writes the toolbar title once that page becomes primary. The add button, date
 * label and add image all open the quick-note screen for selectedDate unless that date lies after
 * today.
 */
package calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ColorUtils;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.note.EditActivity;
import com.talnetor.note.core.ui.note.NoteQuickActivity;
import com.talnetor.note.core.view.MyListView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import note.ColorRes;
import note.DrawableRes;
import note.IdRes;
import note.LayoutRes;
import note.StringRes;

import base.BaseFragment;

import resource.ResourceHelper;

import notedb.NoteRepository;

import utils.DateUtils;
import utils.DensityUtils;
import utils.LogUtils;
import utils.ToastUtils2;

import record.NoteAdapter;

/**
 * 日历页：按月翻页，并列出所选日期的笔记
 */
@Route(path = "/app/note/calendar")
public class CalendarFragment extends BaseFragment implements OnDateSelectListener {

    /**
     * Shared with noteAdapter; loadNotesForDate clears and refills this same list instead of
     * replacing it, so the adapter and onNoteItemClick see the same items.
     */
    private List<TNote> notes;
    private NoteAdapter noteAdapter;
    private TextView dateTitle;

    /**
     * A day string in the escaped year-month-day pattern, set to today by initToday and then by
     * each day tap.
     */
    private String selectedDate;
    private MyListView noteListView;

    /**
     * Today's year and month, fixed at setup; every page's month is counted as an offset from this
     * month.
     */
    private int currentYear = -1;
    private int currentMonth = -1;

    /**
     * Year and month of the page last selected in the pager, used for the toolbar title.
     */
    private int selectedYear = -1;
    private int selectedMonth = -1;
    /**
     * Position from the last onPageSelected; setPrimaryItem updates the title only for this page.
     */
    private int pagerPosition;

    /**
     * Pages run from 24 months before the current month (position 0) to one month after it
     * (position 25).
     */
    private final int pageCount = 26;
    private final int centerPage = 24;

    /**
     * Set by onPageSelected and cleared by setPrimaryItem, so the title changes once per page
     * change rather than on every setPrimaryItem call.
     */
    private boolean pendingHeaderUpdate = false;

    private void initToday() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;

        this.selectedYear = currentYear;
        this.selectedMonth = currentMonth;

        // Today's notes are loaded directly, because no day page has reported a selection yet.
        notes = NoteRepository.getNotesByMonthDay(DateUtils.format(System.currentTimeMillis(), "yyyy\u5e74MM\u6708"), DateUtils.format(System.currentTimeMillis(), "dd"));
        noteAdapter = new NoteAdapter(notes, getActivity());
        // noteListView is found in initPage, which setupViews runs before this.
        noteListView.setAdapter(noteAdapter);

        selectedDate = DateUtils.format(System.currentTimeMillis(), "yyyy\u5e74MM\u6708dd\u65e5");

    }

    private void initToolbar() {

        ImageButton addButton = findView(IdRes.toolbar_right_button);
        addButton.setImageResource(DrawableRes.ic_add);
        addButton.setOnClickListener(view -> onAddClick(view));
        addButton.setVisibility(View.VISIBLE);

        ImageButton backButton = findView(IdRes.toolbar_back_button);
        backButton.setVisibility(View.GONE);

        View mToolbar = findView(IdRes.toolbar);
        mToolbar.setBackgroundColor(ResourceHelper.getColor(ColorRes.color_primary));

        TextView toolbarTitle = findView(IdRes.toolbar_title);
        toolbarTitle.setTextColor(ResourceHelper.getColor(ColorRes.toolbar_title));

    }

    private void onAddClick(View view) {
        openQuickNote();
    }

    private void onNoteItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("data", notes.get(position));
        // The position indexes notes directly, which lines up because the list view's adapter is
        // built on this same list.
        com.blankj.utilcode.util.ActivityUtils.startActivityForResult(CalendarFragment.this, intent, 1000);
    }

    private void onTitleClick(View view) {
        openQuickNote();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateStatusBar();
    }

    private void updateStatusBar() {
        if (!isHidden()) {
            // Runs on each resume and each unhide while visible, so the bar is recoloured whenever
            // this screen comes back.
            com.blankj.utilcode.util.BarUtils.setStatusBarColor(requireActivity(), ColorUtils.getColor(ColorRes.color_primary));
            com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(requireActivity(), false);
        }
    }


    @Override
    public void onDateSelected(String date) {
        selectedDate = date;
        // The label shows the picked day followed by the add-note text.
        String title = date + " " + ResourceHelper.getString(StringRes.add_note);
        dateTitle.setText(title);

        loadNotesForDate(date);
    }

    /**
     * 重新加载笔记
     *
     * @param date
     */
    private void loadNotesForDate(String date) {
        // An empty date returns before the list is cleared, so the notes already shown stay.
        if (TextUtils.isEmpty(date)) {
            return;
        }

        notes.clear();
        try {
            // Parses back the string that CalendarDayFragment built; if parsing or the query
            // throws, the exception is swallowed after the list was cleared.
            Date day = DateUtils.parse(date, "yyyy\u5e74MM\u6708dd\u65e5");

            // The repository is queried by month string and two-digit day, the same split that
            // initToday uses.
            List<TNote> dayNotes = NoteRepository.getNotesByMonthDay(DateUtils.format(day.getTime(), "yyyy\u5e74MM\u6708"), DateUtils.format(day.getTime(), "dd"));
            notes.addAll(dayNotes);
            noteAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    private void adjustPagerHeight(View v) {
        final DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Six rows of cells sized as in CalendarDayFragment.resizeCell, plus dp2px(30) of extra
        // height; with 102-pixel cells and dp2px(30) returning 90, the pager is 6 × 102 + 90 = 702
        // pixels tall.
        params.height = ((metrics.widthPixels - DensityUtils.dp2px(120)) / 7) * 6 + DensityUtils.dp2px(30);
        v.setLayoutParams(params);
    }

    private void setHeaderText(String text) {
        TextView headerTitle = findView(IdRes.toolbar_title);
        if (headerTitle != null) {
            headerTitle.setText(text);
        }
    }

    class MonthPagerAdapter extends FragmentStatePagerAdapter {

        public MonthPagerAdapter(@NonNull FragmentManager fm) {
            // With this behaviour only the primary page is resumed, so each CalendarDayFragment
            // reloads its note marks through onResume when it becomes current.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // The offset from centerPage gives the month: position 24 is the current month, 23 the
            // month before, 25 the month after. Starting from day 1 keeps Calendar.add from
            // clamping a month-end day.
            Date date = CalendarUtils.addMonths(
                    CalendarUtils.firstDayOfMonth(currentYear, currentMonth), position - centerPage);
            Bundle args = new Bundle();
            args.putSerializable("date", date);

            CalendarDayFragment dayFragment = new CalendarDayFragment();
            dayFragment.setArguments(args);
            return dayFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Writes the header only when the page recorded by onPageSelected becomes primary,
            // then clears the flag so later calls for the same page leave the title alone.
            if (pendingHeaderUpdate && pagerPosition == position) {
                ((CalendarDayFragment) object).onShown();
                // Months below 10 are zero-padded, so 3 shows as 03.
                setHeaderText(selectedYear +
                        ResourceHelper.getString(StringRes.year) +
                        (selectedMonth > 9 ? selectedMonth : ("0" + selectedMonth)) +
                        ResourceHelper.getString(StringRes.month));
                pendingHeaderUpdate = false;
            }
            // The superclass call still runs for every page, so the pager adapter's own
            // primary-item handling is kept.
            super.setPrimaryItem(container, position, object);
        }
    }

    private void initPage() {
        noteListView = findView(IdRes.note_list);//笔记列表

        noteListView.setOnItemClickListener((parent, view, position, id) -> onNoteItemClick(parent, view, position, id));//笔记列表点击事件


        ViewPager viewPager = findView(IdRes.month_pager);
        LinearLayout emptyLayout = findView(IdRes.empty_layout);
        dateTitle = findView(IdRes.date_title);//选中的年月日
        ImageView addImageView = findView(IdRes.add_note_image);


        // The empty layout shows in place of the list whenever the day has no notes.
        noteListView.setEmptyView(emptyLayout);

        setHeaderText(selectedYear +
                ResourceHelper.getString(StringRes.year) +
                (selectedMonth > 9 ? selectedMonth : ("0" + selectedMonth)) +
                ResourceHelper.getString(StringRes.month));

        adjustPagerHeight(viewPager);

        // The label starts on today's date with a fixed suffix, which matches the selectedDate
        // that initToday sets.
        dateTitle.setText(DateUtils.format(System.currentTimeMillis(), "yyyy\u5e74MM\u6708dd\u65e5 \u8bb0\u4e00\u7b14"));

        View.OnClickListener titleClickListener = view -> onTitleClick(view);

        dateTitle.setOnClickListener(titleClickListener);
        addImageView.setOnClickListener(titleClickListener);


        // The child fragment manager makes this fragment the pages' parent, which is how
        // CalendarDayFragment.notifyDateSelected reaches onDateSelected.
        viewPager.setAdapter(new MonthPagerAdapter(getChildFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recomputes from the fixed current month rather than stepping from the last
                // selection, so a jump of several pages lands on the right month; position 20, for
                // example, is four months back.
                Date firstDayOfCurrentMonth = CalendarUtils.firstDayOfMonth(currentYear, currentMonth);
                Date firstOfTargetMonth = CalendarUtils.addMonths(firstDayOfCurrentMonth, (position - centerPage));

                Calendar c = Calendar.getInstance();
                c.setTime(firstOfTargetMonth);
                selectedYear = c.get(Calendar.YEAR);
                selectedMonth = c.get(Calendar.MONTH) + 1;


                pendingHeaderUpdate = true;
                pagerPosition = position;
                logMonth(selectedYear, selectedMonth);
            }
        });
        // Opens on the current month without animation.
        viewPager.setCurrentItem(centerPage, false);
    }


    private void openQuickNote() {
        if (!TextUtils.isEmpty(selectedDate)) {
            // Plain string comparison orders the dates correctly because both sides use the same
            // zero-padded pattern; a date after today shows a toast and stops here.
            if (selectedDate.compareTo(DateUtils.format(System.currentTimeMillis(), "yyyy\u5e74MM\u6708dd\u65e5")) > 0) {
                ToastUtils2.show("\u8bb0\u8d26\u65f6\u95f4\u4e0d\u80fd\u8d85\u8fc7\u4eca\u5929");
                return;
            }
        }
        // An empty or null selectedDate skips the check and is passed on as the time extra as it
        // is.
        Intent intent = new Intent(getActivity(), NoteQuickActivity.class);
        intent.putExtra("time", selectedDate);
        startActivity(intent);
    }

    @Override
    protected void setupViews() {
        initToolbar();
        initPage();
        // initToday runs last because it sets the adapter on the list that initPage finds.
        initToday();
    }

    public void logMonth(int year, int month) {
        LogUtils.log(year + " " + month);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentLayout(LayoutRes.fragment_calendar);
        return rootView;
    }

}
