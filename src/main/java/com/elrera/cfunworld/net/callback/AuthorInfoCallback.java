/*
 * Reads the whole response body as a string, logs it, and parses it with Gson into AuthorInfo. The
 * class stays abstract, so the caller supplies the result handlers.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.AuthorInfo;
import com.elrera.cfunworld.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class AuthorInfoCallback extends Callback<AuthorInfo> {
    @Override
    public AuthorInfo parseNetworkResponse(Response response, int id) {
        AuthorInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            LogUtil.d("作者主页", jsonStr);
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, AuthorInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
