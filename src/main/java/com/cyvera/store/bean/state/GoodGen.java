/*
 * Holds a good's values as ready-made strings (prices, sales, earn, rate) plus an int storeType,
 * all set through one 17-argument constructor. There are no setters, so values change only by
 * building a new instance. getId and getShopType return itemId and storeType again.
 */
package com.cyvera.store.bean.state;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A good kept as display text: search results, favourites ("goods_record_1") and the browse
 * history ("goods_record_0"). storeType is the platform: 0 Taobao, 1 Tmall, 2, 4 and 5 others.
 */
public class GoodGen implements Serializable {

    /**
     * Amounts are Strings, so sorting or summing them requires parsing first.
     */
    private String couponMoney;
    private String discount;
    private String endPrice;
    private String itemId;
    private String pic;
    private String price;
    private String sales;
    private String sales2;
    private String title;
    private String title2;
    private String shopName;
    private int storeType;
    private String image;
    private String earn;
    private String rate;
    private String video;
    private String url;

    /**
     * Leaves every String field null and storeType 0.
     */
    public GoodGen() {
    }

    /**
     * Arguments must follow the order shown. All of them except storeType are Strings, so swapping
     * two of them still compiles.
     */
    public GoodGen(String couponMoney, String discount, String endPrice, String itemId, String pic, String price,
                   String sales, String sales2, String title, String title2, String shopName, int storeType,
                   String image, String earn, String rate, String video, String url) {
        this.couponMoney = couponMoney;
        this.discount = discount;
        this.endPrice = endPrice;
        this.itemId = itemId;
        this.pic = pic;
        this.price = price;
        this.sales = sales;
        this.sales2 = sales2;
        this.title = title;
        this.title2 = title2;
        this.shopName = shopName;
        this.storeType = storeType;
        this.image = image;
        this.earn = earn;
        this.rate = rate;
        this.video = video;
        this.url = url;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * The record id is the item id: favourites and history hold an item at most once.
     */
    public String getId() {
        return itemId;
    }

    public int getStoreType() {
        return storeType;
    }

    /**
     * Returns storeType as well, so shop type and store type never differ.
     */
    public int getShopType() {
        return storeType;
    }

    public String getEndPrice() {
        return endPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public String getSales() {
        return sales;
    }

    public List<String> getImages() {
        // A one-element list holding pic, even when pic is null; the list cannot be modified.
        return Collections.singletonList(pic);
    }

    public String getTitle() {
        return title;
    }

    public String getEarn() {
        return earn;
    }

    public String getDiscount() {
        return discount;
    }

    public String getVideo() {
        return video;
    }
}
