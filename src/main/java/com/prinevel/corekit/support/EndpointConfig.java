/*
 * EndpointConfig - the Stellar backend the SDK talks to: its base URL and the OAuth client id and
 * secret sent with token, sign-up and revoke calls.
 */
package com.prinevel.corekit.support;

public class EndpointConfig {

    private String url;
    private String id;
    private String secret;

    public EndpointConfig(String url, String id, String secret) {
        this.url = url;
        this.id = id;
        this.secret = secret;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getSecret() {
        return secret;
    }
}
