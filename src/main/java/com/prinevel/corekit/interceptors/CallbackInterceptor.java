/*
 * Watches every response for a 401 whose JSON error code marks a revoked token and tells the
 * registered TokenRevokedListener. It then returns a rebuilt response, because the body string was
 * already consumed.
 */
package com.prinevel.corekit.interceptors;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.prinevel.corekit.models.responses.StellarErrorResponse;

import java.io.IOException;

public class CallbackInterceptor implements Interceptor {

    private TokenRevokedListener listener;

    public CallbackInterceptor(TokenRevokedListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);
        ResponseBody contentType = response.body();
        String rawJson = response.body().string();

        // Only 401 responses are parsed. Codes 4001 and 4003 call onTokenRevoked, while 4002 and
        // 4004 (treated as expiry by ConnectivityInterceptor) and -1 for unparsable bodies fall to
        // default.
        if(response.code() == 401) {
            int errorCode = parseErrorCode(rawJson);

            // error codes that mean the token was revoked
            switch (errorCode) {
                case 4001:
                case 4003:
                    listener.onTokenRevoked();
                    Log.e("TokenRevokedInterceptor","Token was Revoked with Code:" + errorCode);
                default:
                    break;
            }

        }

        // Reconstruct the response, since okHttp response body can only be consumed once.
        return response.newBuilder()
                .body(ResponseBody.create(contentType.contentType(), rawJson.getBytes()))
                .build();
    }

    /**
     * Reads the code field through StellarErrorResponse. Any parse failure, including a null
     * result from Gson, is caught and returns -1, which matches no case above.
     */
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

    public interface TokenRevokedListener {
        void onTokenRevoked();
    }
}
