/*
 * Sends GET, POST and PUT requests through OkHttpUtils and passes each response to the caller's
 * Callback. Every request first reads UserCache for its headers. The Authentication header is
 * added only when a non-empty token is stored, and a lang header and a device header of "android"
 * are always sent. The list variants add page and count query parameters. Both body-sending
 * variants encode the given JSON string as a UTF-8 JSON body. Each UserCache call re-reads and
 * re-parses the stored user record, so a request parses it up to three times.
 */
package com.elrera.cfunworld.net;

import com.elrera.cfunworld.util.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NetService {
    /**
     * Media type for the JSON bodies of post and put; MediaType.parse turns it into the body's
     * content type.
     */
    private static String MEDIA_TYPE = "application/json; charset=utf-8";
    /**
     * Value of the device header on every request.
     */
    private static String OS_TYPE = "android";

    /**
     * get 请求
     */
    public static void getList(String url, int page, Callback callback) {
        // The "?" is appended unconditionally, so url must not already carry a query; page 2 on
        // ".../list" gives ".../list?page=2&count=" followed by APIConstants.PAGE_NUM.
        String requestUrl = url + "?page=" + page+
                "&count=" + APIConstants.PAGE_NUM;

        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(requestUrl);
        // A null or empty token sends the request without Authentication, so logged-out users can
        // still read public lists.
        if (UserCache.getUserToken() != null && !"".equals(UserCache.getUserToken())) {
            getBuilder.addHeader("Authentication", UserCache.getUserToken());
        }
        LogUtil.d("get请求","语言："+UserCache.getUserLang());
        // Always sent; getUserLang falls back to the device language when no language is stored.
        getBuilder.addHeader("lang", UserCache.getUserLang());
        getBuilder.addHeader("device", OS_TYPE);

        getBuilder.build().execute(callback);
    }

    /**
     * get 请求
     */
    public static void getList2(String url, int page, Callback callback) {
        // Same as getList but with a fixed page size, e.g. page 1 gives "?page=1&count=100".
        String requestUrl = url + "?page=" + page+
                "&count=" + 100;

        GetBuilder getBuilder = OkHttpUtils.get();
        getBuilder.url(requestUrl);
        if (UserCache.getUserToken() != null && !"".equals(UserCache.getUserToken())) {
            getBuilder.addHeader("Authentication", UserCache.getUserToken());
        }
        LogUtil.d("get请求","语言："+UserCache.getUserLang());
        getBuilder.addHeader("lang", UserCache.getUserLang());
        getBuilder.addHeader("device", OS_TYPE);

        getBuilder.build().execute(callback);
    }

    public static void get(String url,  Callback callback) {
        GetBuilder getBuilder = OkHttpUtils.get();
        // The url is used exactly as given, with no paging parameters added.
        getBuilder.url(url);
        if (UserCache.getUserToken() != null && !"".equals(UserCache.getUserToken())) {
            getBuilder.addHeader("Authentication", UserCache.getUserToken());
        }
        LogUtil.d("get请求","语言："+UserCache.getUserLang());
        getBuilder.addHeader("lang", UserCache.getUserLang());
        getBuilder.addHeader("device", OS_TYPE);

        getBuilder.build().execute(callback);
    }

    /**
     * post 请求
     */
    public static void post(String url, String json, Callback callback) {
        PostStringBuilder postStringBuilder = OkHttpUtils.postString();
        postStringBuilder.url(url);

        if (UserCache.getUserToken() != null && !"".equals(UserCache.getUserToken())){
            postStringBuilder.addHeader("Authentication", UserCache.getUserToken());
        }
        LogUtil.d("post请求","语言："+UserCache.getUserLang());
        postStringBuilder.addHeader("lang", UserCache.getUserLang());
        postStringBuilder.addHeader("device", OS_TYPE);
        // The JSON string goes out as the raw body, typed by MEDIA_TYPE.
        postStringBuilder.content(json).mediaType(MediaType.parse(MEDIA_TYPE)).build().execute(callback);
    }

    /**
     * put 请求
     */
    public static void put(String url, String json, Callback callback) {
        OtherRequestBuilder otherRequestBuilder = OkHttpUtils.put();
        otherRequestBuilder.url(url);

        if (UserCache.getUserToken() != null && !"".equals(UserCache.getUserToken())){
            otherRequestBuilder.addHeader("Authentication", UserCache.getUserToken());
        }

        LogUtil.d("put请求","语言："+UserCache.getUserLang());
        otherRequestBuilder.addHeader("device", OS_TYPE);
        otherRequestBuilder.addHeader("lang", UserCache.getUserLang());
        // The Content-Type header is set explicitly here as well as through the RequestBody's own
        // media type.
        otherRequestBuilder.addHeader("Content-Type", "application/json");
        // The body is built by hand because the PUT builder takes a RequestBody rather than a
        // content string.
        RequestBody requestBody = RequestBody.create(MediaType.parse(MEDIA_TYPE), json);
        otherRequestBuilder.requestBody(requestBody).build().execute(callback);
    }
}
