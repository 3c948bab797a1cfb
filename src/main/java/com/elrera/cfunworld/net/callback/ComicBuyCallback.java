/*
 * Parses the response body of a purchase request as JSON into ComicBuyResInfo with Gson for the
 * caller's handlers.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.ComicBuyResInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ComicBuyCallback extends Callback<ComicBuyResInfo> {
    @Override
    public ComicBuyResInfo parseNetworkResponse(Response response, int id) {
        ComicBuyResInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, ComicBuyResInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
