/*
 * Parses the response body as JSON into HomeBannerInfo; UserCache.saveHomeBanner can persist that
 * same type.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.HomeBannerInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class HomeBannerCallback extends Callback<HomeBannerInfo> {
    @Override
    public HomeBannerInfo parseNetworkResponse(Response response, int id) {
        HomeBannerInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, HomeBannerInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
