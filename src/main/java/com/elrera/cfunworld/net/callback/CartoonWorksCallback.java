/*
 * Reads and logs the response body, then parses it with Gson into ComicWorksInfo, which is passed
 * to the caller's handlers.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.ComicWorksInfo;
import com.elrera.cfunworld.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class CartoonWorksCallback extends Callback<ComicWorksInfo>  {

    @Override
    public ComicWorksInfo parseNetworkResponse(Response response, int id) {
        ComicWorksInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            LogUtil.d("数据", jsonStr);
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, ComicWorksInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
