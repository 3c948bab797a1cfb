/*
 * Turns an HTTP reply into a ServerInfo for the OkHttp callback. The body is read whole as text,
 * and Gson then fills ServerInfo fields from the matching JSON keys.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.ServerInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Parses the server status reply into ServerInfo. A read failure returns null.
 */
public abstract class ServerInfoCallback extends Callback<ServerInfo> {
    @Override
    public ServerInfo parseNetworkResponse(Response response, int id) {
        ServerInfo beanInfo = null;
        try {
            // string() uses up the body, so it cannot be read again; a JSON syntax error from Gson
            // is not an IOException and escapes this method.
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, ServerInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
