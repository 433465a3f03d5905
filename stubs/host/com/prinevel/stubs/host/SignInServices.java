/*
 * Stand-in for the outside sign-in services (Facebook login, Google account sign-in, the Twitter
 * app's sign-on): a person signs in there and the service hands the app an access token for that
 * person. The Facebook and Google services' stand-in is served by the backend replacement under
 * /stub/{provider}/token, so that the backend's assertion grant can check the tokens it is shown;
 * Twitter's tokens come from Twitter's stand-in (TwitterApi).
 */
package com.prinevel.stubs.host;

import android.content.Intent;
import android.net.Uri;

import com.facebook.login.FacebookLoginStandIn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.TwitterApi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class SignInServices {

    private SignInServices() {
    }

    /** Signs the email in at the provider ("facebook" or "google") and returns its access token. */
    public static String token(String provider, String email) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.PORT
                    + "/stub/" + provider + "/token").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("email=" + URLEncoder.encode(email, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            }
            String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return new Gson().fromJson(body, JsonObject.class).get("token").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What Facebook's login page returns to the app when the person with this email signs in:
     * the result for the login request the app started.
     */
    public static Intent facebookLogin(Intent loginRequest, String email) {
        return FacebookLoginStandIn.signedIn(loginRequest, token("facebook", email), "fb-" + email.hashCode());
    }

    /**
     * What the Twitter app's sign-on screen returns to the app when the person signs in there with
     * this Twitter name and password: the OAuth token and secret that Twitter (its stand-in,
     * TwitterApi) gave, and who signed in.
     */
    public static Intent twitterLogin(String screenName, String password) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(TwitterApi.URL + "/oauth/access_token").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("x_auth_mode=client_auth&x_auth_username=" + URLEncoder.encode(screenName, StandardCharsets.UTF_8)
                        + "&x_auth_password=" + URLEncoder.encode(password, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            }
            Uri reply = Uri.parse("?" + new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            return new Intent().putExtra("tk", reply.getQueryParameter("oauth_token")).putExtra("ts", reply.getQueryParameter("oauth_token_secret"))
                    .putExtra("screen_name", reply.getQueryParameter("screen_name"))
                    .putExtra("user_id", Long.parseLong(reply.getQueryParameter("user_id")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
