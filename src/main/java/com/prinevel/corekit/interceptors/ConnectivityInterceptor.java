/*
 * Sits in the OkHttp chain to keep the access token current. Before sending, it swaps in a
 * refreshed token when the SDK reports the token expired. After a 401 whose error code marks
 * expiry, it refreshes and sends the request once more. The token is rewritten in the URL query or
 * the form body, and every response is rebuilt from its already-read body string. The refreshing
 * flag and this object's monitor are shared by all threads using the interceptor.
 */
package com.prinevel.corekit.interceptors;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.prinevel.corekit.models.responses.StellarErrorResponse;
import com.prinevel.corekit.sdk.StellarSdk;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.Buffer;

public class ConnectivityInterceptor implements Interceptor {

    private Context context;

    /**
     * True while one thread is inside StellarSdk.refreshSession; other callers then block on this
     * object's monitor until notifyAll.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);
    public ConnectivityInterceptor(Context context) {
        this.context = context;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Token requests (a POST to a URL containing oauth/token) are excluded, so the request
        // that obtains a token never starts a refresh of its own.
        if(StellarSdk.isTokenExpired() && StellarSdk.isLoggedIn(context) && !(request.method().equals("POST") && request.urlString().contains("oauth/token"))) {
            refreshToken();
            String newToken = StellarSdk.getAccessToken();
            request = replaceAccessToken(request, newToken);
        }

        Response response = chain.proceed(request);
        ResponseBody contentType = response.body();
        // string() consumes the body; contentType keeps the original body object only so its media
        // type can be reused when the response is rebuilt below.
        String rawJson = response.body().string();

        // Retries at most once: the second response is returned whatever its status. A body that
        // is not error JSON parses to -1 and is not retried.
        if(response.code() == 401 && StellarSdk.isLoggedIn(context) && isTokenExpiredResponse(rawJson)) {
            refreshToken();
            String newToken = StellarSdk.getAccessToken();
            request = replaceAccessToken(request, newToken);
            Log.d("RefreshAndRetry", "Retrying request w/ Refreshed Token.");
            response = chain.proceed(request);
            contentType = response.body();
            rawJson = response.body().string();
        }

        // Reconstruct the response, since okHttp response body can only be consumed once.
        return response.newBuilder()
                .body(ResponseBody.create(contentType.contentType(), rawJson.getBytes()))
                .build();
    }

    /**
     * The thread that turns the flag from false to true runs the refresh, then clears the flag and wakes
     * waiters under the monitor. A thread that finds it true waits for that wake-up and then reads
     * whatever token StellarSdk holds.
     */
    private void refreshToken() {
        if (refreshing.compareAndSet(false, true)) {
            Log.d("RefreshAndRetry", "Refreshing token.");
            try {
                StellarSdk.refreshSession();
            } catch (RuntimeException e) {} // refresh failures are ignored; the request goes on with the current token
            synchronized (this) {
                refreshing.compareAndSet(true, false);
                this.notifyAll();
            }
        } else {
            Log.d("RefreshAndRetry", "Already refreshing token, waiting for it to finish.");
            try {
                synchronized (this) {
                    while (refreshing.get()) this.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private Request replaceAccessToken(Request request, String newToken) {
        String url = request.urlString();
        Request oldRequest;
        if (url.contains("access_token")) {
            // Only an access_token value of exactly 64 word characters is replaced. For example,
            // access_token= followed by 64 letters or digits becomes access_token= plus newToken,
            // while a 63-character value leaves the URL unchanged.
            String newUrl = url.replaceFirst("access_token=(\\w){64}", "access_token=" +  newToken);
            try {
                URL authFailedUrl = new URL(newUrl);
                oldRequest = request.newBuilder()
                        .headers(request.headers())
                        .method(request.method(), request.body())
                        .url(authFailedUrl)
                        .build();
            } catch (MalformedURLException e) {
                oldRequest = null;
            }
        } else {
            String oldBodyString = readBody(request.body());
            if (!TextUtils.isEmpty(oldBodyString) && oldBodyString.contains("access_token")) {
                String newBodyString = oldBodyString.replaceFirst("access_token=(\\w){64}", "access_token=" +  newToken);
                RequestBody newBody = RequestBody.create(request.body().contentType(), newBodyString);
                oldRequest = request.newBuilder()
                        .headers(request.headers())
                        .method(request.method(), newBody)
                        .url(request.url())
                        .build();
            } else {
                // Neither the URL nor the body carries an access_token, so the original request is
                // reused unchanged.
                oldRequest = request;
            }
        }
        return oldRequest;
    }

    /**
     * Writes the request body into a buffer to get its UTF-8 text. A null body or a write failure
     * yields the empty string, which the caller treats as carrying no token.
     */
    private String readBody(RequestBody body) {
        String bodyString;
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                bodyString = buffer.readUtf8();
            } else {
                bodyString = "";
            }
        } catch (IOException e) {
            bodyString = "";
        }
        return bodyString;
    }

    private int parseErrorCode(String rawJson) {
        int errorCode;
        try {
            StellarErrorResponse stellarErrorResponse = new Gson().fromJson(rawJson, StellarErrorResponse.class);
            errorCode = stellarErrorResponse.getCode();
        } catch (Exception e) {
            errorCode = -1;
        }
        return  errorCode;
    }

    private boolean isTokenExpiredResponse(String rawJson) {
        boolean status = false;
        int errorCode = parseErrorCode(rawJson);

        // error codes after which the token is refreshed and the request retried
        switch (errorCode) {
            // 4002 and 4004 are the only codes that trigger refresh-and-retry; anything else,
            // including -1 from unparsable JSON, returns false.
            case 4002:
            case 4004:
                status = true;
                break;
            default:
                break;
        }
        return status;
    }
}
