/*
 * Replacement for okhttputils' StringCallback (okhttputils is served by no registry): the reply
 * body of a request made through OkHttpUtils, or its error, delivered on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
