/*
 * Draws one month as a 42-cell grid of day numbers, marks the days that have notes and reports a
 * tapped day upward. setupViews reads the month's Date from the arguments, fillDays turns it into
 * the dayNumbers cell table, and the adapter draws each cell from that table, the noteDates set
 * and selectedDate. refreshIfVisible reloads noteDates from NoteRepository on resume or when the
 * page is unhidden, then redraws. A day tap stores that day's formatted string in selectedDate,
 * redraws so the highlight moves, and passes the string to the host activity and parent fragment
 * through OnDateSelectListener.
 */
package calendar.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.talnetor.note.core.bean.TNote;

import note.ColorRes;
import note.DrawableRes;
import note.IdRes;
import note.LayoutRes;
import note.StringRes;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.BaseFragment;

import resource.ResourceHelper;

import notedb.NoteRepository;

import utils.DateUtils;
import utils.DensityUtils;
import utils.LogUtils;

/**
 * 一个月的日历网格
 */
public class CalendarDayFragment extends BaseFragment {

    /**
     * These are defaults only; fillDays replaces year and month with the arguments' month, and
     * getView compares them with today to place the today label.
     */
    int year = CalendarUtils.currentYear();
    int month = CalendarUtils.currentMonth();
    int daysInMonth;
    int firstDayOffset;
    /**
     * One entry per grid cell: the day of month for cells inside the month, 0 for the leading and
     * trailing blanks.
     */
    private int[] dayNumbers;

    private GridView gridView;

    private java.util.Date date;
    /**
     * Holds a date in the same escaped year-month-day pattern that getView builds for each cell,
     * so plain string equality picks the highlighted cell; it starts as today.
     */
    private String selectedDate = DateUtils.format(System.currentTimeMillis(), "yyyy\u5e74MM\u6708dd\u65e5");

    /**
     * Used as a set of formatted days that have at least one note; every value is an empty string.
     */
    Map<String, String> noteDates;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(LayoutRes.fragment_calendar_day);
        return rootView;
    }

    @Override
    protected void setupViews() {

        // The Date under this key is written by MonthPagerAdapter.getItem; fillDays must run
        // before the adapter is attached because getView indexes dayNumbers.
        date = (java.util.Date) getArguments().getSerializable("date");
        noteDates = new HashMap<>();
        fillDays();

        gridView = findView(IdRes.calendar_grid);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
    }

    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // Six rows of seven columns is enough for any month, since the largest offset plus
            // length is 6 + 31 = 37 cells.
            return 42;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // On the recycled path this fresh holder is thrown away and replaced by the one stored
            // in the view's tag.
            DayViewHolder dayViewHolder = new DayViewHolder();

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(LayoutRes.item_calendar_day, null);
                dayViewHolder.dayText = convertView.findViewById(IdRes.day_text);
                dayViewHolder.noteMark = convertView.findViewById(IdRes.note_mark);
                // Cells are sized only when first inflated; recycled cells keep the size they
                // already have.
                resizeCell(dayViewHolder.dayText);
                convertView.setTag(dayViewHolder);
            } else {
                dayViewHolder = (DayViewHolder) convertView.getTag();
            }

            int dayNumber = dayNumbers[position];
            // Blank cells drop the click listener, so tapping them reports no date.
            if (dayNumber <= 0) {
                dayViewHolder.noteMark.setVisibility(View.GONE);
                dayViewHolder.dayText.setText("");
                dayViewHolder.dayText.setOnClickListener(null);
                return convertView;
            }

            // Builds the same zero-padded key as selectedDate and loadNoteDates; for month 3 and
            // day 7 it holds the year, 03 and 07 with the separators, so equal days give equal
            // strings.
            String formatDay = year + "\u5e74" + (month < 10 ? ("0" + month) : month) + "\u6708" + (dayNumbers[position] < 10 ? "0" : "") + dayNumbers[position] + "\u65e5";
            if (noteDates.containsKey(formatDay)) {//判断当天是否有记账记录
                dayViewHolder.noteMark.setVisibility(View.VISIBLE);
            } else {
                dayViewHolder.noteMark.setVisibility(View.GONE);
            }


            // The key rides on the view's tag so the single dayClickListener can tell which day
            // was tapped.
            dayViewHolder.dayText.setTag(formatDay);
            dayViewHolder.dayText.setOnClickListener(dayClickListener);

            dayViewHolder.dayText.setText((dayNumbers[position] < 10 ? "0" : "") + dayNumbers[position] + "");

            if (selectedDate.equals(formatDay)) {
                dayViewHolder.dayText.setTextColor(ResourceHelper.getColor(ColorRes.text_selected));
                dayViewHolder.dayText.setBackgroundResource(DrawableRes.circle_background);
                dayViewHolder.noteMark.setBackgroundResource(DrawableRes.circle_background_inverse);
            } else {
                dayViewHolder.dayText.setTextColor(ResourceHelper.getColor(ColorRes.text_normal));
                dayViewHolder.dayText.setBackgroundColor(ResourceHelper.getColor(ColorRes.background_normal));
                dayViewHolder.noteMark.setBackgroundResource(DrawableRes.circle_background);
            }

            // Replaces the day number with the today label, after the selection styling so those
            // colours still apply.
            if (year == CalendarUtils.currentYear()
                    && month == CalendarUtils.currentMonth()
                    && dayNumbers[position] == CalendarUtils.currentDay()) {
                dayViewHolder.dayText.setText(ResourceHelper.getString(StringRes.today));
            }

            return convertView;
        }
    };

    private View.OnClickListener dayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedDate = (String) v.getTag();
            // Redraws every cell so the old highlight clears and the new one shows.
            adapter.notifyDataSetChanged();
            notifyDateSelected(selectedDate);
        }
    };

    /**
     * 计算当前月的每天
     */
    private void fillDays() {
        Calendar fullDate = Calendar.getInstance();
        fullDate.setTime(date);

        int maxCells = 42;
        dayNumbers = new int[maxCells];

        // weekdayOffset gives 0 for Sunday up to 6 for Saturday, so the first column is Sunday.
        // For example, a 30-day month starting on a Wednesday has offset 3, so cells 3 to 32 hold
        // 1 to 30 and the other cells stay 0.
        firstDayOffset = CalendarUtils.weekdayOffset(date);
        year = fullDate.get(Calendar.YEAR);
        month = fullDate.get(Calendar.MONTH) + 1;
        daysInMonth = CalendarUtils.daysInMonth(year, month);
        for (int i = firstDayOffset; i < firstDayOffset + daysInMonth; i++) {
            dayNumbers[i] = i + 1 - firstDayOffset;
        }
    }

    static class DayViewHolder {
        TextView dayText;
        TextView noteMark;
    }

    private void loadNoteDates() {

        // Notes are read for this page's whole month, and the marks are rebuilt from them.
        noteDates.clear();
        List<TNote> notes = NoteRepository.getNotesByMonth(DateUtils.format(date.getTime(), "yyyy\u5e74MM\u6708"));
        for (int i = 0; i < notes.size(); i++) {
            String day = DateUtils.format(notes.get(i).getTimeLong(), "yyyy\u5e74MM\u6708dd\u65e5");
            // Several notes on one day collapse to a single key, built in the same format as
            // getView's formatDay so containsKey finds it.
            if (!noteDates.containsKey(day)) {
                noteDates.put(day, "");
                LogUtils.log(day);
            }
        }
    }

    private void refreshIfVisible() {
        // Skips the database read while hidden; with the pager's resume-only-current behaviour,
        // onResume reloads the marks for the page that becomes current.
        if (!isHidden()) {
            loadNoteDates();
            adapter.notifyDataSetChanged();
        }
    }

    public void onShown() {
    }

    private void notifyDateSelected(String date) {
        // The activity and the parent fragment are each told when they implement the listener;
        // here the parent is CalendarFragment, which hosts these pages through its child fragment
        // manager.
        if (getActivity() instanceof OnDateSelectListener) {
            ((OnDateSelectListener) getActivity()).onDateSelected(date);
        }
        if (getParentFragment() instanceof OnDateSelectListener) {
            ((OnDateSelectListener) getParentFragment()).onDateSelected(date);
        }
    }

    private void resizeCell(View dateTextView) {
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        ViewGroup.LayoutParams params = dateTextView.getLayoutParams();
        // The cell side is the screen width less dp2px(120), split into seven columns; if
        // dp2px(120) returns 360 on a 1080-pixel screen, each cell is 720 / 7 = 102 pixels square.
        // CalendarFragment.adjustPagerHeight uses the same formula for six rows.
        params.width = (metrics.widthPixels - DensityUtils.dp2px(120)) / 7;
        params.height = (metrics.widthPixels - DensityUtils.dp2px(120)) / 7;
        dateTextView.setLayoutParams(params);
    }
}
