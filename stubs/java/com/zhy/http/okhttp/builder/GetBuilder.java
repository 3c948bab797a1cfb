package com.zhy.http.okhttp.builder;

import okhttp3.Request;

/**
 * Stand-in for okhttputils' GetBuilder: a small working replacement, not the real library.
 * The url is sent as given.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.get().build();
    }
}
