package com.cyvera.task.bean;

/**
 * One task of the task page, as the asset "task" lists it: way says what a tap does, sp is the
 * preference key of its last reward and time its cooldown in seconds.
 */
public class TaskBean {
    private String name;
    private int amount;
    private String desc;
    private String action;
    private String way;
    private String sp;
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getSp() {
        return sp == null ? "" : sp;
    }

    public long getTime() {
        return time;
    }
}
