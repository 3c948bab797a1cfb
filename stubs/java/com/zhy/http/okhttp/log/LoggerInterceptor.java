package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Stand-in for okhttputils' LoggerInterceptor: a small working replacement, not the real library.
 * Logs each request and reply under the given tag; the reply body is peeked, never consumed.
 */
public class LoggerInterceptor implements Interceptor {
    private static final long MAX_PEEK = 1024 * 1024;
    private final String mTag;

    public LoggerInterceptor(String tag) {
        mTag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(mTag, "---> " + request.method() + " " + request.url());
        Log.d(mTag, "headers : " + request.headers().toString().trim());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Log.d(mTag, "requestBody : " + buffer.readUtf8());
        }

        Response response = chain.proceed(request);
        Log.d(mTag, "<--- " + response.code() + " " + response.message() + " " + request.url());
        // Always logged here; okhttputils' one-argument constructor sets showResponse false,
        // skipping reply bodies.
        if (response.body() != null && isText(response.body().contentType())) {
            Log.d(mTag, "responseBody : " + response.peekBody(MAX_PEEK).string());
        }
        return response;
    }

    private boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }
}
