package app.sms;

import com.zenraria.common.network.HttpCallBack;

import app.base.PresenterHolder;
import api.ApiPaths;
import http.HttpRequest;

/**
 * Posts the phone number as the "code" parameter and tags the request with this holder.
 */
public class SendCodeRequest extends PresenterHolder<ShareContract> implements SendCodeContract{
    public SendCodeRequest(ShareContract presenter) {
        super(presenter);
    }

    @Override
    public void sendCode(String phone, HttpCallBack callBack) {
        HttpRequest.post(ApiPaths.sendCodeUrl).addParam("code",phone).tag(this).enqueue(callBack);
    }
}
