package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for okhttputils' PostStringBuilder: a small working replacement, not the real library.
 * POSTs a string body with the given media type (plain text when none is set).
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String mContent;
    private MediaType mMediaType;

    public PostStringBuilder content(String content) {
        mContent = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        mMediaType = mediaType;
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        MediaType type = mMediaType != null ? mMediaType : MEDIA_TYPE_PLAIN;
        // Null content posts empty here; okhttputils throws instead.
        return builder.post(RequestBody.create(type, mContent == null ? "" : mContent)).build();
    }
}
