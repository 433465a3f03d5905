/*
 * Environment - the app side the SDK reports server events to; the CallbackInterceptor tells it
 * when the server answers that the access token was revoked (codes 4001/4003), and it then clears
 * the local session (which also notifies the SDK's LogoutListener).
 */
package com.prinevel.corekit.support.api.environment;

import com.prinevel.corekit.interceptors.CallbackInterceptor;
import com.prinevel.corekit.sdk.StellarSdk;

public class Environment implements CallbackInterceptor.TokenRevokedListener {

    @Override
    public void onTokenRevoked() {
        StellarSdk.clearSession();
    }
}
