/*
 * Sends a code request: submitCode posts the phone value under the parameter name "code" to the
 * send-code path, tags the request with this object and passes the response to the caller's
 * callback.
 */
package app.sms;

import com.zenraria.common.network.HttpCallBack;

import app.base.PresenterHolder;
import api.ApiPaths;
import codecontract.CodeContract;
import codecontract.CodeModel;
import http.HttpRequest;

public class SendCodeRequest extends PresenterHolder<CodeContract> implements CodeModel {
    public SendCodeRequest(CodeContract presenter) {
        super(presenter);
    }

    @Override
    public void submitCode(String phone, HttpCallBack callBack) {
        HttpRequest.post(ApiPaths.sendCodeUrl).addParam("code",phone).tag(this).enqueue(callBack);
    }
}
