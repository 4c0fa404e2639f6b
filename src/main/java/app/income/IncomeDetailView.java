/*
 * Receives either a list of income detail entries or an error message.
 */
package app.income;

import com.zenraria.coins.income_detail.model.InComeDetailBean;

import java.util.List;

public interface IncomeDetailView {

    void onSuccess(List<InComeDetailBean> list);

    void onError(String errorMsg);
}
