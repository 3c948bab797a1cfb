/*
 * Reads and logs the response body, then parses it with Gson into ComicInfo for the caller's
 * subclass handlers.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.ComicInfo;
import com.elrera.cfunworld.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CartoonCallback extends Callback<ComicInfo> {
    @Override
    public ComicInfo parseNetworkResponse(Response response, int id) {
        ComicInfo cartoonInfo = null;
        try {
            // string() consumes the body, so the parsed object is the only copy the handlers get.
            String jsonStr = response.body().string();
            LogUtil.d("已购漫画", jsonStr);
            Gson gson = new Gson();
            cartoonInfo = gson.fromJson(jsonStr, ComicInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cartoonInfo;
    }
}
