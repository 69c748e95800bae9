/*
 * Stand-in for okhttputils' PostFileBuilder (com.zhy okhttputils, not served): the file is the
 * request body; params go in the query.
 */
package com.zhy.http.okhttp.builder;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.url(urlWithParams()).post(RequestBody.create(OCTET_STREAM, file)).build();
    }
}
