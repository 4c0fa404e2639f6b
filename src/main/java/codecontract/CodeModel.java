package codecontract;

import com.zenraria.common.network.HttpCallBack;

/**
 * Posts an invite code.
 */
public interface CodeModel {
    void submitCode(String code, HttpCallBack callBack);
}
