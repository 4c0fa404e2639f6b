package com.zenraria.common.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * The server's envelope {code, msg, data}. code 200 is success; data is kept as JSON text.
 */
public class HttpResult {

    public static final int SUCCESS = 200;

    private final int code;
    private final String message;
    private final String data;

    public HttpResult(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Reads an envelope; throws when the text is not one.
     */
    public static HttpResult parse(String body) {
        JSONObject json = JSON.parseObject(body, Feature.OrderedField);
        Object data = json.get("data");
        String text = data == null || data instanceof String ? (String) data : JSON.toJSONString(data);
        return new HttpResult(json.getIntValue("code"), json.getString("msg"), text);
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
