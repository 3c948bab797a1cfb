/*
 * Parses the response body as JSON into HomeAccountInfo with Gson, leaving the handlers to the
 * caller's subclass.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.HomeAccountInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class HomeAccountCallback extends Callback<HomeAccountInfo> {
    @Override
    public HomeAccountInfo parseNetworkResponse(Response response, int id) {
        HomeAccountInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, HomeAccountInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
