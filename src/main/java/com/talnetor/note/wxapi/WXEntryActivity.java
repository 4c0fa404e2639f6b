package com.talnetor.note.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvera.store.utils.StoreSdk;
import com.cyvera.store.utils.StoreUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat opens with its answer (the WeChat SDK finds it as &lt;package&gt;.wxapi.WXEntryActivity).
 * It hands the answer to StoreSdk, which posts it to the screen that asked (login), and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        IWXAPI api = StoreUtils.getWxApi();
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        StoreSdk.handleWxRequest(req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        StoreSdk.handleWxResponse(resp);
        finish();
    }
}
