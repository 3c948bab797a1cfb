/*
 * Reads and logs the response body under the "CFun" tag, then parses it with Gson into
 * GroupMsgTimesInfo for the caller's handlers.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.GroupMsgTimesInfo;
import com.elrera.cfunworld.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class GroupMsgTimesInfoCallback extends Callback<GroupMsgTimesInfo> {
    @Override
    public GroupMsgTimesInfo parseNetworkResponse(Response response, int id) {
        GroupMsgTimesInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            LogUtil.d("CFun", "查询每日返回："+jsonStr);
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, GroupMsgTimesInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
