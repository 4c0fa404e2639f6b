/*
 * Bookkeeping entry that adds a float amount, a count note, a classify category and a msg to
 * TEntry, plus year, month and day text copies of the creation time. The three date texts are not
 * read from the row. They are derived whenever setTimeLong runs, including the call TEntry's
 * constructors make, and toContentValues writes them with the other columns.
 */
package com.talnetor.note.core.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import utils.DateUtils;
import utils.LogUtils;

public class TNote extends TEntry {
    private float amount;   //流水金额
    private String count;   //备注
    private String classify;//流水分类
    /**
     * The three date fields are filled only by the setTimeLong override. They have no
     * initializers, and that matters: the override runs inside the super constructor, before this
     * class's field initializers, and an initializer would then wipe the values.
     */
    private String time_text_day;
    private String time_text_month;
    private String time_text_year;
    private String msg;

    public TNote() {
    }

    public TNote(Cursor cursor) {
        super(cursor);
        setCount(cursor.getString(cursor.getColumnIndex("count")));
        setAmount(cursor.getFloat(cursor.getColumnIndex("amount")));
        setClassify(cursor.getString(cursor.getColumnIndex("classify")));
        setMsg(cursor.getString(cursor.getColumnIndex("msg")));

    }

    /**
     * Same contract as the TCount version: reads from the current position, returns an empty list
     * for a null cursor, and leaves the cursor open.
     */
    public static List<TNote> fromCursorList(Cursor cursor) {
        List<TNote> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            TNote book = new TNote(cursor);
            list.add(book);
            LogUtils.log(book.getCount());
        }
        return list;
    }

    public float getAmount() {
        return amount;
    }

    public String getClassify() {
        return classify;
    }

    public String getCount() {
        return count;
    }

    public String getMsg() {
        return msg;
    }

    public String getTimeTextDay() {
        return time_text_day;
    }

    public String getTimeTextMonth() {
        return time_text_month;
    }

    public String getTimeTextYear() {
        return time_text_year;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimeTextDay(String time_text_day) {
        this.time_text_day = time_text_day;
    }

    public void setTimeTextMonth(String time_text_month) {
        this.time_text_month = time_text_month;
    }

    public void setTimeTextYear(String time_text_year) {
        this.time_text_year = time_text_year;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        contentValues.put("amount", getAmount());
        contentValues.put("count", getCount());
        contentValues.put("classify", getClassify());
        contentValues.put("time_text_year", getTimeTextYear());
        contentValues.put("time_text_month", getTimeTextMonth());
        contentValues.put("time_text_day", getTimeTextDay());
        contentValues.put("msg", getMsg());
        return contentValues;
    }


    @Override
    public void setTimeLong(long timeLong) {
        // Calls super first so that time_long and time_text are set. It then derives the three
        // date strings from the same millisecond value, using the patterns given.
        super.setTimeLong(timeLong);
        setTimeTextYear(DateUtils.format(timeLong, "yyyy"));
        setTimeTextMonth(DateUtils.format(timeLong, "yyyy年MM月"));
        setTimeTextDay(DateUtils.format(timeLong, "dd"));
    }
}
