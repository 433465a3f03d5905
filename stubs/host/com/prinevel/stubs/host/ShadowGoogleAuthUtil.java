/*
 * Stand-in for the device's Play services account token service: GoogleAuthUtil.getToken asks
 * Google's sign-in service for the signed-in account's token; here the sign-in service's stand-in
 * (SignInServices) answers. Tests put it in force with @Config(shadows = ...).
 */
package com.prinevel.stubs.host;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleAuthUtil.class)
public class ShadowGoogleAuthUtil {

    @Implementation
    protected static String getToken(Context context, String accountName, String scope) {
        return SignInServices.token("google", accountName);
    }
}
