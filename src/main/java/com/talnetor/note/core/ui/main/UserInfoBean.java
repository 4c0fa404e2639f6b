/*
 * Holds one user's profile data, as parsed by JsonUtils from the user-info answer and stored per
 * user in CacheManager by both profile screens; it has only getters and setters, with no checks,
 * and fields never set keep Java defaults: null for the strings, 0 for the numbers and false for
 * isSign.
 */
package com.talnetor.note.core.ui.main;

public class UserInfoBean {

    private String code;

    private String name;

    private String photo;

    /**
     * Both screens show the recommend frame or layout only when this is 0.
     */
    private long recommend_id1;

    /**
     * Values below 1 hide the message badge on both screens.
     */
    private int messageCount;

    private int coinsDay;

    private int coinsMonth;

    private int coinsBalance;

    private boolean isSign;

    public String getCode() {
        return code;
    }

    public int getCoinsBalance() {
        return coinsBalance;
    }

    public int getCoinsDay() {
        return coinsDay;
    }

    public int getCoinsMonth() {
        return coinsMonth;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public long getRecommend_id1() {
        return recommend_id1;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoinsBalance(int coinsBalance) {
        this.coinsBalance = coinsBalance;
    }

    public void setCoinsDay(int coinsDay) {
        this.coinsDay = coinsDay;
    }

    public void setCoinsMonth(int coinsMonth) {
        this.coinsMonth = coinsMonth;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRecommend_id1(long recommend_id1) {
        this.recommend_id1 = recommend_id1;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }
}
