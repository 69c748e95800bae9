/*
 * Stand-in for okhttputils' Callback (com.zhy okhttputils, not served): parseNetworkResponse runs
 * on okhttp's thread; onError, onResponse and inProgress run on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * okhttputils' own Callback also has onBefore and onAfter around each request; this stub has
 * neither.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    public void inProgress(float progress) {
    }
}
