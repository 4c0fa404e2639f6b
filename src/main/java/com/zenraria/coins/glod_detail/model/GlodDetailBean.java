package com.zenraria.coins.glod_detail.model;

/**
 * One coin record: what for, coins, time, balance after it.
 */
public class GlodDetailBean {
    private String name;
    private int coins;
    private String time;
    private int balance;

    public String getName() {
        return name;
    }

    public int getCoins() {
        return coins;
    }

    public String getTime() {
        return time;
    }

    public int getBalance() {
        return balance;
    }
}
