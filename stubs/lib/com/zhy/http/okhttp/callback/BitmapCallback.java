/*
 * Stand-in for okhttputils' BitmapCallback (com.zhy okhttputils, not served): the body decoded as
 * a Bitmap.
 */
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IOException("not an image: " + response.request().url());
        }
        return bitmap;
    }
}
