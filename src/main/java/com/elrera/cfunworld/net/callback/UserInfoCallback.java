/*
 * Turns an HTTP reply into a UserInfo for the OkHttp callback. The body is read whole as text, and
 * Gson then fills UserInfo fields from the matching JSON keys.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.UserInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Parses login and user info replies into UserInfo. A read failure returns null.
 */
public abstract class UserInfoCallback extends Callback<UserInfo> {
    @Override
    public UserInfo parseNetworkResponse(Response response, int id) {
        UserInfo beanInfo = null;
        try {
            // string() uses up the body, so it cannot be read again; a JSON syntax error from Gson
            // is not an IOException and escapes this method.
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, UserInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
