package detailcontract;

import com.zenraria.common.network.HttpCallBack;

/**
 * Requests one page of coin records of a type (0 all, 1 earned, 2 spent).
 */
public interface GlodDetailModel {
    void requestDetails(int page, int pageSize, int moneyType, HttpCallBack callBack);
}
