/*
 * Reads and logs the response body, then parses it with Gson into the generic BaseResponse for
 * requests that need no specific result type.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.BaseResponse;
import com.elrera.cfunworld.util.LogUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class CustomCallback extends Callback<BaseResponse> {
    @Override
    public BaseResponse parseNetworkResponse(Response response, int id) {
        BaseResponse baseResponse = null;
        try {
            String jsonStr = response.body().string();
            // Appending "" only turns the string into a log message; it does not change the parsed
            // text.
            LogUtil.d("一般请求数据", jsonStr + "");
            Gson gson = new Gson();
            baseResponse = gson.fromJson(jsonStr, BaseResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baseResponse;
    }
}
