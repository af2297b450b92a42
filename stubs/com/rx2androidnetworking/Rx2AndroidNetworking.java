/*
 * Stand-in for Fast Android Networking's RxJava 2 flavour (com.rx2androidnetworking), which no
 * registry here serves: a form POST handed on to OkHttp, whose JSON answer Gson reads into a list,
 * given as an RxJava 2 Single. Only what the conveyance and profile screens call.
 */
package com.rx2androidnetworking;

import com.androidnetworking.common.Priority;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import io.reactivex.Single;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Rx2AndroidNetworking {

    private static final OkHttpClient client = new OkHttpClient();

    public static PostRequestBuilder post(String url) {
        return new PostRequestBuilder(url);
    }

    public static class PostRequestBuilder {
        private final String url;
        private final FormBody.Builder form = new FormBody.Builder();

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            form.add(key, value == null ? "" : value);
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    public static class ANRequest {
        private final Request request;

        ANRequest(Request request) {
            this.request = request;
        }

        public <T> Single<List<T>> getObjectListSingle(Class<T> type) {
            return Single.fromCallable(() -> {
                try (Response response = client.newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    return new Gson().<List<T>>fromJson(response.body().string(), TypeToken.getParameterized(List.class, type).getType());
                }
            });
        }
    }
}
