/*
 * Turns an HTTP reply into a VersionInfo for the OkHttp callback. The body is read whole as text,
 * and Gson then fills VersionInfo fields from the matching JSON keys.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.VersionInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Parses the app version reply into VersionInfo. A read failure returns null.
 */
public abstract class VersionInfoCallback extends Callback<VersionInfo> {
    @Override
    public VersionInfo parseNetworkResponse(Response response, int id) {
        VersionInfo beanInfo = null;
        try {
            // string() uses up the body, so it cannot be read again; a JSON syntax error from Gson
            // is not an IOException and escapes this method.
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, VersionInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
