/*
 * Turns an HTTP reply into a KLInfo for the OkHttp callback. The whole body is read as text, and
 * Gson then maps its JSON keys onto KLInfo fields.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.KLInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Parses the KL (workload) records into KLInfo. A read failure returns null.
 */
public abstract class KLInfoCallback extends Callback<KLInfo> {
    @Override
    public KLInfo parseNetworkResponse(Response response, int id) {
        KLInfo beanInfo = null;
        try {
            // string() uses up the body, so nothing can read it afterwards; Gson syntax errors are
            // not IOExceptions and pass out of this method.
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, KLInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
