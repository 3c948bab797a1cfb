/*
 * Parses the response body as JSON into AvatarInfo with Gson. The class stays abstract, so the
 * caller supplies the handlers that receive the parsed object.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.AvatarInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class AvatarCallback extends Callback<AvatarInfo> {
    @Override
    public AvatarInfo parseNetworkResponse(Response response, int id) {
        AvatarInfo beanInfo = null;
        try {
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, AvatarInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
