/*
 * Reads and logs the response body, then parses it with Gson into GroupJoinInfo for the caller's
 * handlers.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.GroupJoinInfo;
import com.elrera.cfunworld.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class GroupJoinInfoCallback extends Callback<GroupJoinInfo> {
    @Override
    public GroupJoinInfo parseNetworkResponse(Response response, int id) {
        GroupJoinInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            // Uses LogUtil's single-argument form, unlike the tagged calls elsewhere.
            LogUtil.d("===首次加群==="+jsonStr);
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, GroupJoinInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
