package com.zenraria.manage.order;

/**
 * One logged order fetch: the half hour from start_time to end_time.
 */
public class OrderLogBean {
    private String start_time;
    private String end_time;

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
