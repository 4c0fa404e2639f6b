package com.zenraria.manage.withdraw;

/**
 * One withdrawal request: the user, the Alipay name and account (nick) paid to, the amount, the
 * coins taken at rate k, and the transfer's order number once filled in.
 */
public class WithDrawManageBean {
    private long id;
    private Long user_id;
    private String name;
    private String nick;
    private String order_id;
    private double amount;
    private String time;
    private double k;
    private int coins;

    public long getId() {
        return id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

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

    public int getCoins() {
        return coins;
    }
}
