/*
 * Asks the server to award coins of a given type, tied to an ad id. On a successful result it
 * stores the returned balance through CoinsUtils and broadcasts it on the event bus. Failures are
 * ignored, so listeners only ever hear of successes.
 */
package com.zenraria.comtool.utils.coins;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.comtool.utils.CoinsUtils;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import http.HttpRequest;

import utils.JsonUtils;

import api.ApiPaths;

public class CoinsApi {

    private CoinsApi() {
    }

    /**
     * Each call builds a new instance, and that instance becomes the tag of the request it sends.
     */
    public static CoinsApi getInstance() {
        return new CoinsApi();
    }

    public void requestCoins(final int typeId, String adId) {

        HttpRequest.request(ApiPaths.COINS_PATH)
                .addParam("type_id", "" + typeId)
                .addParam("ext", adId)
                .setTag(this)
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onFailure(int errorCode) {
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        if (result.isSuccess()) {
                            int coins = JsonUtils.getInt(result.getData(), "coins", 0);
                            CoinsUtils.setCoins(coins);

                            EventMessage eventMessage = new EventMessage();
                            eventMessage.type = "GET_COINS_SUCCESS";
                            // Listeners of GET_COINS_SUCCESS receive an int array: index 0 is the
                            // requested type id and index 1 is the new coin balance.
                            eventMessage.data = new int[]{typeId, coins};
                            EventBusUtil.postEvent(eventMessage);
                        }
                    }
                });
    }
}
