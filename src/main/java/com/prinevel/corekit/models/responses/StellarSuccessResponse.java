/*
 * StellarSuccessResponse - reply of the API calls that return no payload, only whether they
 * succeeded and a message.
 */
package com.prinevel.corekit.models.responses;

import com.google.gson.annotations.Expose;

public class StellarSuccessResponse {

    @Expose
    private boolean success;

    @Expose
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
