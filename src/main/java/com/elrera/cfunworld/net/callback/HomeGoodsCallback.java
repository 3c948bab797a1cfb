/*
 * Reads and logs the response body, then parses it with Gson into HomeGoodsInfo for the caller's
 * handlers.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.HomeGoodsInfo;
import com.elrera.cfunworld.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class HomeGoodsCallback extends Callback<HomeGoodsInfo> {
    @Override
    public HomeGoodsInfo parseNetworkResponse(Response response, int id) {
        HomeGoodsInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            LogUtil.d("作品信息", "作品："+jsonStr);
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, HomeGoodsInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
