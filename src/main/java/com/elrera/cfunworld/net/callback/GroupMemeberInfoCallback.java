/*
 * Parses the response body as JSON into GroupMemeberInfo with Gson, leaving the result handlers to
 * the caller's subclass.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.GroupMemeberInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class GroupMemeberInfoCallback extends Callback<GroupMemeberInfo> {
    @Override
    public GroupMemeberInfo parseNetworkResponse(Response response, int id) {
        GroupMemeberInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, GroupMemeberInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
