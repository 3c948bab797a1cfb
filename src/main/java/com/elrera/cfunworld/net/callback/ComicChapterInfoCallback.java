/*
 * Parses the response body as JSON into ComicChapterInfo with Gson, leaving the handlers to the
 * caller's subclass.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.ComicChapterInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class ComicChapterInfoCallback extends Callback<ComicChapterInfo> {

    @Override
    public ComicChapterInfo parseNetworkResponse(Response response, int id) {
        ComicChapterInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, ComicChapterInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
