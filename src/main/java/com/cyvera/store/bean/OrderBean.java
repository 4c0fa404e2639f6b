package com.cyvera.store.bean;

/**
 * One order as the server lists it. status 13 is settled and above 100 invalid; storetype is the
 * platform (0 淘宝, 1 天猫, 2 京东, 3 京东自营, 4 拼多多, 5 抖音); fee is the order's commission.
 */
public class OrderBean {

    private String itemid;
    private String itempic;
    private String itemtitle;
    private String shopname;
    private String trade_parent_id;
    private String start_time;
    private String end_time;
    private int status;
    private int storetype;
    private double pay_price;
    private double fee;
    private Long user_id;

    public String getItemid() {
        return itemid;
    }

    public String getItempic() {
        return itempic;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public String getShopname() {
        return shopname;
    }

    public String getTrade_parent_id() {
        return trade_parent_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStoretype() {
        return storetype;
    }

    public double getPay_price() {
        return pay_price;
    }

    public double getFee() {
        return fee;
    }

    public Long getUser_id() {
        return user_id;
    }
}
