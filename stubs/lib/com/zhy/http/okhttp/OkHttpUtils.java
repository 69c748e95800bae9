/*
 * Stand-in for OkHttpUtils (com.zhy okhttputils), which no registry serves: the members the app
 * calls, handing every request to the real okhttp3 and delivering callbacks on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();
    private Handler delivery;

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
