/*
 * Holds the user's coin figures as plain fields with getters only; nothing here computes or checks
 * them, so how balance relates to the totals and kinds is whatever the supplied values say.
 */
package com.zenraria.coins.gold.model;

/**
 * Coin totals of the user (BILLS): balance, earned, withdrawn, by kind, and the rates.
 */
public class GlodBean {
    private int coinsBalance;
    private int coinsTotal;
    private int withdrawTotal;
    private int coinsFee;
    private int coinsReward;
    private int coinsOther;
    /**
     * k and k_other are doubles, unlike the int coin counts, so they can hold fractional values.
     */
    private double k;
    private double k_other;

    public int getCoinsBalance() {
        return coinsBalance;
    }

    public int getCoinsTotal() {
        return coinsTotal;
    }

    public int getWithdrawTotal() {
        return withdrawTotal;
    }

    public int getCoinsFee() {
        return coinsFee;
    }

    public int getCoinsReward() {
        return coinsReward;
    }

    public int getCoinsOther() {
        return coinsOther;
    }

    public double getK() {
        return k;
    }

    public double getK_other() {
        return k_other;
    }
}
