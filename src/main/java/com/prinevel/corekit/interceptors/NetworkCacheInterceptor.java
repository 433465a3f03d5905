/*
 * Network interceptor that lets OkHttp's disk cache keep API responses: every response coming from
 * the network gets a Cache-Control max-age taken from CacheSettings (the stored "cache_max_age" or
 * the cache_max_age_seconds resource).
 */
package com.prinevel.corekit.interceptors;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.prinevel.corekit.util.CacheSettings;

import java.io.IOException;

public class NetworkCacheInterceptor implements Interceptor {

    private Context context;

    public NetworkCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .header("Cache-Control", "public, max-age=" + CacheSettings.getCacheMaxAge(context))
                .build();
    }
}
