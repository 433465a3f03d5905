/*
 * HttpClient - the single OkHttp client shared by the SDK modules (StellarModule adds its cache,
 * timeouts and interceptors to it) and by outside API helpers; its sockets speak TLS 1.1/1.2.
 */
package com.prinevel.corekit.support;

import com.squareup.okhttp.OkHttpClient;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class HttpClient extends OkHttpClient {

    private static HttpClient instance;

    private HttpClient() {
        try {
            setSslSocketFactory(new TlsSocketFactory());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static HttpClient getClient() {
        return getInstance();
    }
}
