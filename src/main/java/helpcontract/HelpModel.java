/*
 * Fetches a product's help articles by id, answering through an HttpCallBack.
 */
package helpcontract;

import com.zenraria.common.network.HttpCallBack;

public interface HelpModel {

    void fetchHelpList(String id, HttpCallBack callBack);
}
