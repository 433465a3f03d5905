/*
 * Stand-in for Facebook's login page (the FacebookActivity that the Facebook app or web login
 * shows): builds the result that page returns to the app for a person who signed in, carrying
 * the access token that Facebook's sign-in service (its stand-in, SignInServices) gave. It sits
 * in com.facebook.login because the SDK's login result types are package-private.
 */
package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.util.Date;

public final class FacebookLoginStandIn {

    private FacebookLoginStandIn() {
    }

    /** The result intent for the login request that the app started, with the given token. */
    public static Intent signedIn(Intent loginRequest, String token, String userId) {
        Bundle extras = loginRequest.getBundleExtra(LoginFragment.REQUEST_KEY);
        LoginClient.Request request = extras.getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken accessToken = new AccessToken(token, request.getApplicationId(), userId,
                request.getPermissions(), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                null, new Date(), null);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
    }
}
