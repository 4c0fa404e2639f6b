/*
 * Base record for stored entries: it holds id, status, type, creation and last-change times, a
 * UUID and six generic param columns, and converts to and from SQLite rows. A new entry gets the
 * current time, a random UUID and status 1. The Cursor constructor fills the fields from a row,
 * and toContentValues writes them back. setTimeLong and setLastTimeLong also derive the matching
 * text fields; subclasses extend both conversions and may override setTimeLong.
 */
package com.talnetor.note.core.bean;

import app.util.AppUtils;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.util.UUID;

import utils.DateUtils;
import utils.LoginStateUtils;

public class TEntry implements Serializable {
    private double param1;
    private double param2;
    private String param3;
    private String param4;
    private int param5;
    private int param6;
    private int id;

    private int status; //状态
    private long time_long; //创建时间
    private String time_text; //创建时间
    private int type; //类型
    private String uuid; //uuid
    private String device; //设备id

    private long user_id; //用户id
    private String last_time_text; //最后修改时间
    private long last_time_long; //最后修改时间

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public TEntry() {
        // Creation and last-change times come from one clock read, so a new entry starts with both
        // exactly equal.
        long timeLong = System.currentTimeMillis();
        setTimeLong(timeLong);
        setLastTimeLong(timeLong);

        setUuid(UUID.randomUUID().toString());
        setStatus(1);
    }

    public TEntry(Cursor cursor) {
        // user_id and device come from the current login state and this device, not from the row,
        // so they describe who loads the entry rather than who stored it.
        setUserId(LoginStateUtils.getUserId());
        setDevice(AppUtils.getDeviceId());

        // The row id comes from _id, and toContentValues leaves it out.
        setId(cursor.getInt(cursor.getColumnIndex("_id")));

        setType(cursor.getInt(cursor.getColumnIndex("type")));
        setStatus(cursor.getInt(cursor.getColumnIndex("status")));

        setParam5(cursor.getInt(cursor.getColumnIndex("param5")));
        setParam6(cursor.getInt(cursor.getColumnIndex("param6")));

        // The long setters derive text from the numbers, then the text setters below overwrite it
        // with the stored strings, so stored text wins; keep this order. In a subclass that
        // overrides setTimeLong, the override runs here, during construction.
        setLastTimeLong(cursor.getLong(cursor.getColumnIndex("last_time_long")));
        setTimeLong(cursor.getLong(cursor.getColumnIndex("time_long")));

        setTimeText(cursor.getString(cursor.getColumnIndex("time_text")));
        setLastTimeText(cursor.getString(cursor.getColumnIndex("last_time_text")));
        setUuid(cursor.getString(cursor.getColumnIndex("uuid")));

        setParam3(cursor.getString(cursor.getColumnIndex("param3")));
        setParam4(cursor.getString(cursor.getColumnIndex("param4")));

        setParam1(cursor.getDouble(cursor.getColumnIndex("param1")));
        setParam2(cursor.getDouble(cursor.getColumnIndex("param2")));

    }

    public double getParam1() {
        return param1;
    }

    public double getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public String getParam4() {
        return param4;
    }

    public int getParam5() {
        return param5;
    }

    public int getParam6() {
        return param6;
    }


    public int getStatus() {
        return status;
    }

    public long getTimeLong() {
        return time_long;
    }

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Writes every persisted column except _id, user_id and device. The last-change time is
     * written as currently held and is not refreshed here.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("last_time_long", last_time_long);
        contentValues.put("last_time_text", last_time_text);

        contentValues.put("param1", getParam1());
        contentValues.put("param2", getParam2());
        contentValues.put("param3", getParam3());
        contentValues.put("param4", getParam4());
        contentValues.put("param5", getParam5());
        contentValues.put("param6", getParam6());

        contentValues.put("status", status);
        contentValues.put("time_long", time_long);
        contentValues.put("time_text", time_text);
        contentValues.put("type", getType());
        contentValues.put("uuid", uuid);

        return contentValues;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The text is derived from the number on every call. A text that differs from the number
     * survives only if setLastTimeLong is called first and setLastTimeText after it.
     */
    public void setLastTimeLong(long last_time_long) {
        setLastTimeText(DateUtils.formatTime(last_time_long));
        this.last_time_long = last_time_long;
    }

    public void setLastTimeText(String last_time_text) {
        this.last_time_text = last_time_text;
    }

    public void setParam1(double param1) {
        this.param1 = param1;
    }

    public void setParam2(double param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setParam4(String param4) {
        this.param4 = param4;
    }

    public void setParam5(int param5) {
        this.param5 = param5;
    }

    public void setParam6(int param6) {
        this.param6 = param6;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Subclasses override this. Each call recomputes the time text, replacing any text set
     * earlier.
     */
    public void setTimeLong(long time_long) {
        setTimeText(DateUtils.formatTime(time_long));
        this.time_long = time_long;
    }

    public void setTimeText(String time_text) {
        this.time_text = time_text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long user_id) {
        this.user_id = user_id;
    }
}
