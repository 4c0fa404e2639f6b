/*
 * Contract for fetching one page of income details, reported through a callback.
 */
package app.income;

import com.zenraria.common.network.HttpCallBack;

public interface IncomeDetailModel {
    void requestIncomeDetails(int coinDetailType, int page, HttpCallBack httpCallBack);
}
