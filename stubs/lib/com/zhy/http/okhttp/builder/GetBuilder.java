/*
 * Stand-in for okhttputils' GetBuilder (com.zhy okhttputils, not served): params go in the query.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected Request buildRequest(Request.Builder builder) {
        return builder.url(urlWithParams()).get().build();
    }
}
