/*
 * StellarErrorResponse - error body of a failed API call: the Stellar error code (e.g. 4001
 * revoked token, 4002 expired token) and the server's message.
 */
package com.prinevel.corekit.models.responses;

import com.google.gson.annotations.Expose;

public class StellarErrorResponse {

    @Expose
    private int code;

    @Expose
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
