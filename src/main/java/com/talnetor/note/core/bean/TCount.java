/*
 * Row type that adds a double amount and a text count column to the shared TEntry fields. It is
 * built from a Cursor row, and toContentValues writes it back alongside the base columns.
 */
package com.talnetor.note.core.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import utils.LogUtils;

public class TCount extends TEntry {

    private double amount;
    private String count;   //备注

    public TCount() {

    }

    /**
     * TEntry reads the common columns first. The cursor must be positioned on a row that also has
     * count and amount columns.
     */
    public TCount(Cursor cursor) {
        super(cursor);
        setCount(cursor.getString(cursor.getColumnIndex("count")));
        setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
    }

    /**
     * Reads from the cursor's current position to its end, so rows already passed are skipped. A
     * null cursor gives an empty list, and the cursor is left open for the caller.
     */
    public static List<TCount> fromCursorList(Cursor cursor) {
        List<TCount> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            TCount book = new TCount(cursor);
            list.add(book);
            LogUtils.log(book.getCount());
        }
        return list;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        contentValues.put("amount", getAmount());
        contentValues.put("count", getCount());
        return contentValues;
    }
}
