package storecontract;

import com.zenraria.common.network.HttpCallBack;

/**
 * Asks the server about the store's version (STORE_PATH); the answer goes to the callback.
 */
public interface StoreVersionChecker {
    void checkStoreVersion(HttpCallBack callBack);
}
