/*
 * Base unchecked exception for the SDK; its toString returns only the message, so an instance
 * built with no argument yields null.
 */
package com.prinevel.corekit.sdk.exceptions;

/**
 * Base runtime exception of the SDK.
 */
public class StellarSdkException extends RuntimeException {
    static final long serialVersionUID = 1L;

    public StellarSdkException() {
    }

    public StellarSdkException(String message) {
        super(message);
    }

    /**
     * toString leaves out the class name, so the exception prints as its bare message.
     */
    @Override
    public String toString() {
        return getMessage();
    }
}
