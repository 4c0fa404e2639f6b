/*
 * Holds one user record for the management screens: the user list parses its JSON rows into this
 * type, and the adapter reads name, time, app, channel and photo from it. Every field is a
 * nullable wrapper or String with a plain getter and setter. The exceptions are getChannel, which
 * substitutes a placeholder for an empty channel, and getLevel, which unboxes to int.
 */
package com.zenraria.manage.user;

import android.text.TextUtils;

public class UserBean {

    private String app;     // 上架的应用
    private Long relation_id;
    private Long recommend_id1;
    private Long recommend_id2;
    /**
     * The activity sends this id as the "uid" extra when opening the message screen, and passes it
     * to LoginStateUtils.logout.
     */
    private Long id;
    private String name;
    private String password;

    private Integer sex;
    private String photo;
    private String channel;  //渠道

    private String recommend_channel;
    private String open_id;
    private Integer open_type;
    private String time;
    private String mobile;
    private String userid;
    private Integer coins_balance;

    private Integer level;


    public String getApp() {
        return app;
    }

    public String getChannel() {
        // TextUtils.isEmpty treats null and "" alike, so either one yields "UN"; the list row then
        // reads, for example, "app（UN）" instead of showing null.
        if(TextUtils.isEmpty(channel)){
            return "UN";
        }
        return channel;
    }

    public Integer getCoins_balance() {
        return coins_balance;
    }

    public Long getId() {
        return id;
    }

    /**
     * Unboxes level to int, so a level must be set before this is called; an unset field is null,
     * and unboxing it throws NullPointerException.
     */
    public int getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getOpen_id() {
        return open_id;
    }

    public Integer getOpen_type() {
        return open_type;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoto() {
        return photo;
    }

    public String getRecommend_channel() {
        return recommend_channel;
    }

    public Long getRecommend_id1() {
        return recommend_id1;
    }

    public Long getRecommend_id2() {
        return recommend_id2;
    }

    public Long getRelation_id() {
        return relation_id;
    }

    public Integer getSex() {
        return sex;
    }

    public String getTime() {
        return time;
    }

    public String getUserid() {
        return userid;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCoins_balance(Integer coins_balance) {
        this.coins_balance = coins_balance;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * There are two overloads: an int argument binds here and is autoboxed, while an Integer
     * argument, including null, binds to the next one.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public void setOpen_type(Integer open_type) {
        this.open_type = open_type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRecommend_channel(String recommend_channel) {
        this.recommend_channel = recommend_channel;
    }

    public void setRecommend_id1(Long recommend_id1) {
        this.recommend_id1 = recommend_id1;
    }

    public void setRecommend_id2(Long recommend_id2) {
        this.recommend_id2 = recommend_id2;
    }

    public void setRelation_id(Long relation_id) {
        this.relation_id = relation_id;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
