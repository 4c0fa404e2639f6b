/*
 * Contract for requesting a page of income details by type, with an onDestroy hook.
 */
package app.income;

public interface IncomeDetailPresenter {
    void requestDetails(int coinDetailType, int page);

    void onDestroy();
}
