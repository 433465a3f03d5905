/*
 * Unchecked SDK exception with the same two constructors; catching StellarSdkException also
 * catches it.
 */
package com.prinevel.corekit.sdk.exceptions;

/**
 * Thrown when the SDK is used before it has been initialized.
 */
public class StellarSdkNotInitializedException extends StellarSdkException {
    static final long serialVersionUID = 1L;

    public StellarSdkNotInitializedException() {
    }

    public StellarSdkNotInitializedException(String message) {
        super(message);
    }
}
