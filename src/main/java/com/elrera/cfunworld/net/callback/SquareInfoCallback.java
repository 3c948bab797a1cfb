/*
 * Turns an HTTP reply into a SquareInfo for the OkHttp callback. The body is read whole as text,
 * and Gson then fills SquareInfo fields from the matching JSON keys.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.SquareInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Parses the square topic list into SquareInfo. A read failure returns null.
 */
public abstract class SquareInfoCallback extends Callback<SquareInfo> {
    @Override
    public SquareInfo parseNetworkResponse(Response response, int id) {
        SquareInfo beanInfo = null;
        try {
            // string() uses up the body, so it cannot be read again; a JSON syntax error from Gson
            // is not an IOException and escapes this method.
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, SquareInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
