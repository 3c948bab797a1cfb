/*
 * Parses the response body as JSON into HomeUserInfo with Gson, leaving the result handlers to the
 * caller's subclass.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.HomeUserInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class HomeUserLoginCallback extends Callback<HomeUserInfo> {
    @Override
    public HomeUserInfo parseNetworkResponse(Response response, int id) {
        HomeUserInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, HomeUserInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
