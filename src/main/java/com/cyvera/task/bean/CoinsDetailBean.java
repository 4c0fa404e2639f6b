package com.cyvera.task.bean;

/**
 * One coin record (a row of COINS_DETAIL's page): what it was for and the coins it moved.
 */
public class CoinsDetailBean {
    private String name;
    private int coins;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
