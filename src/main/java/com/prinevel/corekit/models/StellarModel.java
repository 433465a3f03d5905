/*
 * StellarModel - the common envelope of every Stellar API reply: a success flag, an optional
 * message and the payload under "data". Each module's Model<D> extends it to fix the payload type.
 */
package com.prinevel.corekit.models;

import com.google.gson.annotations.Expose;

public class StellarModel<D> {

    @Expose
    private boolean success;

    @Expose
    private String message;

    @Expose
    private D data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public D getData() {
        return data;
    }
}
