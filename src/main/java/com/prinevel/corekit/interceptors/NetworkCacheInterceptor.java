/*
 * Network interceptor that lets OkHttp's disk cache keep API responses: every response of the app's
 * API (client_url/api/) coming from the network gets a Cache-Control max-age taken from CacheSettings
 * (the stored "cache_max_age" or the cache_max_age_seconds resource), kept per SL-User-Location.
 */
package com.prinevel.corekit.interceptors;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;
import com.prinevel.corekit.R;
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
        // Only the app's own API is kept: another service's answer (an Instagram check) is asked afresh.
        if (!chain.request().urlString().startsWith(context.getString(R.string.client_url) + "/api/")) return response;
        // An answer depends on where the request comes from (a check-in's beacon), so it is kept per location.
        return response.newBuilder()
                .header("Cache-Control", "public, max-age=" + CacheSettings.getCacheMaxAge(context))
                .header("Vary", "SL-User-Location")
                .build();
    }
}
