package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * Stand-in for okhttputils' OkHttpRequestBuilder: a small working replacement, not the real
 * library. Collects the url and headers shared by every request kind.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Headers.Builder headers = new Headers.Builder();
    /**
     * Always 0 in this stub; okhttputils sets it through id(int).
     */
    protected int id;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T addHeader(String key, String val) {
        headers.add(key, val);
        return (T) this;
    }

    /**
     * The okhttp request for this builder; the subclass adds the method and body.
     */
    protected abstract Request buildRequest(Request.Builder builder);

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).headers(headers.build());
        return new RequestCall(buildRequest(builder), id);
    }
}
