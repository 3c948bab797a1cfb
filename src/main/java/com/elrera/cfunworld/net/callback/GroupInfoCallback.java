/*
 * Reads and logs the response body, then parses it with Gson into GroupInfo, which reaches the
 * caller's handlers.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.GroupInfo;
import com.elrera.cfunworld.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class GroupInfoCallback extends Callback<GroupInfo> {
    @Override
    public GroupInfo parseNetworkResponse(Response response, int id) {
        GroupInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            LogUtil.d("","=======获取群信息===="+jsonStr);

            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, GroupInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
