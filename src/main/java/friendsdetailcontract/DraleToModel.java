package friendsdetailcontract;

import com.zenraria.common.network.HttpCallBack;

/**
 * Requests one page of invited friends of a type (1 all, 2 with coins).
 */
public interface DraleToModel {
    void fetchDraleTo(int type, int currPage, int pageSize, HttpCallBack callBack);
}
