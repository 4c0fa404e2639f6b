package com.zenraria.coins.income_detail.model;

/**
 * One withdrawal: its transfer order (empty until paid), amount, time, rate.
 */
public class InComeDetailBean {
    private String order_id;
    private double amount;
    private String time;
    private double k;

    public String getOrder_id() {
        return order_id;
    }

    public double getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public double getK() {
        return k;
    }
}
