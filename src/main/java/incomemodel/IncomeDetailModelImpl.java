/*
 * Builds the withdrawal-list request for one page and hands the server's HttpResult to the
 * caller's callback. The presenter is only passed on to PresenterHolder.
 */
package incomemodel;

import com.zenraria.common.network.HttpCallBack;

import api.ApiUrls;
import app.base.PresenterHolder;
import app.income.IncomeDetailModel;
import app.income.IncomeDetailPresenter;
import http.HttpRequest;

/**
 * The user's withdrawals, ten a page (WITHDRAW_LIST). Requests are tagged with this model, which the presenter cancels.
 */
public class IncomeDetailModelImpl extends PresenterHolder<IncomeDetailPresenter> implements IncomeDetailModel {

    public IncomeDetailModelImpl(IncomeDetailPresenter presenter) {
        super(presenter);
    }

    @Override
    public void requestIncomeDetails(int coinDetailType, int page, HttpCallBack callBack) {
        // Each int is sent as its decimal string, so type 1 and page 2 post type=1 and currPage=2
        // as form fields.
        HttpRequest.post(ApiUrls.WITHDRAW_LIST)
                .addParam("type", String.valueOf(coinDetailType))
                .addParam("currPage", String.valueOf(page))
                .addParam("pageSize", "10")
                .tag(this).enqueue(callBack);
    }
}
