package com.elrera.cfunworld.util;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 请求参数转 JSON 字符串（作为 application/json 请求体）
 */
public class ParamUtil {

    /**
     * 例如 {phone=138..., code=1234} 得到 {"phone":"138...","code":"1234"}，空 Map 得到 "{}"
     */
    public static String getParamStr(Map<String, String> params) {
        // A null map serialises to the string "null", not "{}".
        return new Gson().toJson(params);
    }
}
