/*
 * A plain serializable bean for one good in a list, with a getter and setter for every field.
 * Unset fields keep Java defaults: null strings, and 0 for numbers.
 */
package com.cyvera.store.bean.domain;

import java.io.Serializable;

/**
 * One good of a server goods list (hot, recommend, subject, search); field names follow the
 * server's keys.
 */
public class GoodsBean implements Serializable {

    private String itemid;
    private String itempic;
    private String itemtitle;
    /**
     * A second title beside itemtitle; callers choose which one to show.
     */
    private String itemshorttitle;
    private String shopname;
    /** "B" is a Tmall shop, anything else Taobao. */
    private String shoptype;
    /**
     * tkrates, itemendprice and itemprice are doubles, so values such as 19.9 may carry binary
     * rounding and need formatting before display.
     */
    private double tkrates;
    private double itemendprice;
    private double itemprice;
    /**
     * The only amount kept as a String, so it has to be parsed before comparing it with the
     * prices.
     */
    private String couponmoney;
    /**
     * 0 when the good has no video id set.
     */
    private long videoid;
    /**
     * itemsale and itemsale2 are two separate int counts; neither is derived from the other here.
     */
    private int itemsale;
    private int itemsale2;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItempic() {
        return itempic;
    }

    public void setItempic(String itempic) {
        this.itempic = itempic;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public void setItemtitle(String itemtitle) {
        this.itemtitle = itemtitle;
    }

    public String getItemshorttitle() {
        return itemshorttitle;
    }

    public void setItemshorttitle(String itemshorttitle) {
        this.itemshorttitle = itemshorttitle;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShoptype() {
        return shoptype;
    }

    public void setShoptype(String shoptype) {
        this.shoptype = shoptype;
    }

    public double getTkrates() {
        return tkrates;
    }

    public void setTkrates(double tkrates) {
        this.tkrates = tkrates;
    }

    public double getItemendprice() {
        return itemendprice;
    }

    public void setItemendprice(double itemendprice) {
        this.itemendprice = itemendprice;
    }

    public double getItemprice() {
        return itemprice;
    }

    public void setItemprice(double itemprice) {
        this.itemprice = itemprice;
    }

    public String getCouponmoney() {
        return couponmoney;
    }

    public void setCouponmoney(String couponmoney) {
        this.couponmoney = couponmoney;
    }

    public long getVideoid() {
        return videoid;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    public int getItemsale() {
        return itemsale;
    }

    public void setItemsale(int itemsale) {
        this.itemsale = itemsale;
    }

    public int getItemsale2() {
        return itemsale2;
    }

    public void setItemsale2(int itemsale2) {
        this.itemsale2 = itemsale2;
    }
}
