/*
 * Parses the response body as JSON into ComicTaskResInfo; UserCache.saveUserComicTask can persist
 * that same type.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.ComicTaskResInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ComicTaskResCallback extends Callback<ComicTaskResInfo> {
    @Override
    public ComicTaskResInfo parseNetworkResponse(Response response, int id) {
        ComicTaskResInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, ComicTaskResInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
