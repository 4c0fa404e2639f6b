package com.zenraria.coins.friends_detail.model;

/**
 * One invited friend: name, coins earned, time joined.
 */
public class DraleToBean {
    private String name;
    private int total_coins;
    private String time;

    public String getName() {
        return name;
    }

    public int getTotal_coins() {
        return total_coins;
    }

    public String getTime() {
        return time;
    }
}
