package detailcontract;

/**
 * Pages through the coin records.
 */
public interface GlodDetailPresenterApi {
    void loadDetails(int page, int pageSize, int moneyType);
    void onDestroy();
}
