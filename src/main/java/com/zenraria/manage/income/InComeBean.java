package com.zenraria.manage.income;

/**
 * The income of one day (time, "yyyy-MM-dd HH:mm:ss").
 */
public class InComeBean {
    private String time;
    private double amount;

    public String getTime() {
        return time;
    }

    /**
     * A primitive double, so that putExtra("amount", getAmount()) stores the double that the
     * editor reads with getDoubleExtra.
     */
    public double getAmount() {
        return amount;
    }
}
