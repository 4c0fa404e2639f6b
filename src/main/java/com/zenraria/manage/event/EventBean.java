package com.zenraria.manage.event;

/**
 * How often an app reported one analytics event in one period (time, "yyyy-MM-dd HH:mm:ss").
 */
public class EventBean {
    private String time;
    private String app;
    private String eventid;
    private int count;

    public String getTime() {
        return time;
    }

    public String getApp() {
        return app;
    }

    public String getEventid() {
        return eventid;
    }

    public int getCount() {
        return count;
    }
}
