package com.zhy.http.okhttp.builder;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for okhttputils' OtherRequestBuilder: a small working replacement, not the real
 * library. Sends the given body with another HTTP method (PUT here).
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String mMethod;
    private RequestBody mRequestBody;

    public OtherRequestBuilder(String method) {
        mMethod = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        mRequestBody = requestBody;
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        // Empty body here; okhttputils throws when none set.
        RequestBody body = mRequestBody != null ? mRequestBody : RequestBody.create(null, new byte[0]);
        return builder.method(mMethod, body).build();
    }
}
