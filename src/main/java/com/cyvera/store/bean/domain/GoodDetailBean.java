/*
 * A plain serializable bean for one good's detail, with getters and setters for each field. Unlike
 * GoodsBean it has no itempic, itemshorttitle or itemsale2; instead it carries an images list and
 * shopicon. Unset fields keep Java defaults: null strings and lists, and 0 for numbers.
 */
package com.cyvera.store.bean.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of one good: the fields of GoodsBean plus its images and the shop's icon. It is not
 * a GoodsBean, so lists holding both tell them apart.
 */
public class GoodDetailBean implements Serializable {

    private String itemid;
    private String itemtitle;
    private String shopname;
    /** "B" is a Tmall shop, anything else Taobao. */
    private String shoptype;
    /**
     * The rate as a double; its unit is not fixed here.
     */
    private double tkrates;
    private double itemendprice;
    private double itemprice;
    /**
     * Kept as a String while the prices are doubles, so callers must parse it before doing
     * arithmetic.
     */
    private String couponmoney;
    /**
     * A long id, 0 when the good has no video set.
     */
    private long videoid;
    private int itemsale;
    /**
     * Stands in for a single picture field and is null until set; its list class must be
     * serializable for Java serialization of this bean to succeed.
     */
    private List<String> images;
    /**
     * The shop's icon reference, as given.
     */
    private String shopicon;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public void setItemtitle(String itemtitle) {
        this.itemtitle = itemtitle;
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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getShopicon() {
        return shopicon;
    }

    public void setShopicon(String shopicon) {
        this.shopicon = shopicon;
    }
}
