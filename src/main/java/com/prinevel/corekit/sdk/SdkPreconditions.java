/*
 * Static guards that throw when the SDK is used before it is initialized, or when an endpoint
 * configuration lacks its URL, id or secret.
 */
package com.prinevel.corekit.sdk;

import com.prinevel.corekit.support.EndpointConfig;
import com.prinevel.corekit.sdk.exceptions.StellarSdkNotInitializedException;

/**
 * A class which represents the validation rules for the {@link StellarSdk}.
 */
public final class SdkPreconditions {

    public static void checkInitialized() {
        if (!StellarSdk.isInitialized())
            throw new StellarSdkNotInitializedException("The SDK has not been initialized, make sure to call StellarSdk.initialize() first.");
    }

    /**
     * Runs the checks in the order URL, id, secret, so the message names the first missing value.
     * A null config throws NullPointerException before any check runs.
     */
    public static void checkEndpointConfig(EndpointConfig config) {
        checkNotEmpty(config.getUrl(), "Endpoint URL");
        checkNotEmpty(config.getId(), "Endpoint ID");
        checkNotEmpty(config.getSecret(), "Endpoint SECRET");
    }

    /**
     * Only zero length counts as empty, so a blank string such as a single space passes.
     */
    public static void checkNotEmpty(String argument, String name) {
        if (argument == null || argument.isEmpty())
            throw new IllegalArgumentException("Argument '" + name + "' cannot be null or empty");
    }
}
