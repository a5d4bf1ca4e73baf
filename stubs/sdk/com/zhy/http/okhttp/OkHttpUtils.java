/*
 * Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: a small working
 * replacement that hands requests on to okhttp3. get()/post() start a request builder; the built
 * RequestCall runs on okhttp3's dispatcher and answers its Callback on the Android main thread.
 * Its one setting: when the system property "renlania.api" holds a base such as
 * http://127.0.0.1:PORT, a request to any host ending in ".example" goes to that base instead,
 * path and query kept.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url();
                String base = System.getProperty("renlania.api");
                HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
                if (baseUrl != null && url.host().endsWith(".example")) {
                    url = url.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            })
            .build();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }
}
