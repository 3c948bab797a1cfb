/*
 * Turns an HTTP reply into a WalletBillInfo for the OkHttp callback. The body is read whole as
 * text, and Gson then fills the wallet and bill list from the matching JSON keys.
 */
package com.elrera.cfunworld.net.callback;

import com.elrera.cfunworld.bean.WalletBillInfo;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * Parses the wallet bill into WalletBillInfo. A read failure returns null.
 */
public abstract class WalletBillCallback extends Callback<WalletBillInfo> {
    @Override
    public WalletBillInfo parseNetworkResponse(Response response, int id) {
        WalletBillInfo beanInfo = null;
        try {
            // string() uses up the body, so it cannot be read again; a JSON syntax error from Gson
            // is not an IOException and escapes this method.
            String jsonStr = response.body().string();
            Gson gson = new Gson();
            beanInfo = gson.fromJson(jsonStr, WalletBillInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return beanInfo;
    }
}
