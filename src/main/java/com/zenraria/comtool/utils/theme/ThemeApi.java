/*
 * Fetches the theme list for a location and store version, takes the page field of the response
 * data, parses it into ThemeBean objects and hands them to the caller's ThemeCallback. Network
 * failures and unsuccessful results both reach the same onError method. A failure arrives as a
 * code string and an unsuccessful result as the server message.
 */
package com.zenraria.comtool.utils.theme;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import java.util.List;

import http.HttpRequest;

import utils.JsonUtils;

import api.ApiPaths;

public class ThemeApi {

    public interface ThemeCallback {
        void onSuccess(List<ThemeBean> list);

        void onError(String msg);
    }

    private ThemeCallback callback;

    private ThemeApi() {
    }

    /**
     * No instance is shared: each call returns a fresh object with its own callback field.
     */
    public static ThemeApi getInstance() {
        return new ThemeApi();
    }

    // Cancels the requests tagged "ThemeApi"
    public static void cancelAll() {
        HttpRequest.cancel("ThemeApi");
    }

    /**
     * This keeps only the latest callback, so a second load on the same instance redirects both
     * responses to it. Every request shares the "ThemeApi" tag, so cancelAll cancels all of them.
     */
    public void loadThemes(String location, String version, ThemeCallback callback) {
        this.callback = callback;
        HttpRequest.request(ApiPaths.THEME_PATH)
                .addParam("location", location)
                .addParam("store_version", version)
                .setTag("ThemeApi")
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onFailure(int errorCode) {
                        // The error code is passed on as text, so code 5 becomes code:5.
                        ThemeApi.this.callback.onError("code:" + errorCode);
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!result.isSuccess()) {
                            ThemeApi.this.callback.onError(result.getMessage());
                            return;
                        }
                        String json = result.getData();
                        // The list sits under the page field, so only that part is handed to the
                        // parser.
                        json = JsonUtils.getField(json, "page");
                        List<ThemeBean> themeBeans = JsonUtils.parseList(json, ThemeBean[].class);
                        ThemeApi.this.callback.onSuccess(themeBeans);
                    }
                });
    }
}
