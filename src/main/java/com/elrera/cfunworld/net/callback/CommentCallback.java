/*
 * Parses the response body as JSON into CommentInfo with Gson for the handlers supplied by the
 * caller.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.CommentInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CommentCallback extends Callback<CommentInfo> {
    @Override
    public CommentInfo parseNetworkResponse(Response response, int id) {
        CommentInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, CommentInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
