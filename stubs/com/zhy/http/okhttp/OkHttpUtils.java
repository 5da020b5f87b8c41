/*
 * Replacement for okhttputils' OkHttpUtils (okhttputils is served by no registry): a small working
 * GET builder that hands each request on to OkHttp 3. The params are appended to the url as given
 * (callers encode what needs it); the reply body, or the error of a failed connection or of a
 * non-2xx reply, goes to the StringCallback on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;
        private final StringBuilder params = new StringBuilder();

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public GetBuilder addParams(String key, String value) {
            params.append(params.length() == 0 ? "" : "&").append(key).append('=').append(value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(params.length() == 0 ? url : url + "?" + params);
        }
    }

    public static class RequestCall {
        private final String url;

        RequestCall(String url) {
            this.url = url;
        }

        public void execute(final StringCallback callback) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code >= 200 && code < 300) {
                                callback.onResponse(body);
                            } else {
                                callback.onError(call, new IOException("HTTP " + code));
                            }
                        }
                    });
                }
            });
        }
    }
}
