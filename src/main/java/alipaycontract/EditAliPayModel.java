package alipaycontract;

import com.zenraria.common.network.HttpCallBack;

/**
 * Posts the name and account to bind.
 */
public interface EditAliPayModel {
    void bind(String name, String account, HttpCallBack callBack);
}
