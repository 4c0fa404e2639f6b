package com.zenraria.common.network;

/**
 * Answer of one http.HttpRequest, delivered on the main thread: onSuccess with the server's
 * envelope whenever it answered with one (check HttpResult.isSuccess), onFailure with the HTTP
 * status (or -1 when the server could not be reached or its answer could not be read).
 */
public abstract class HttpCallBack {

    public abstract void onSuccess(HttpResult result);

    public abstract void onFailure(int code);
}
