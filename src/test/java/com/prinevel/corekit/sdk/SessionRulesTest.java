package com.prinevel.corekit.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.prinevel.corekit.models.StellarInfo;
import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The session rules the account jobs rest on: the app's own token expiry, and a revoked token.
 * The SDK package is instrumented so that its clock is the device's (Robolectric's) clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class, instrumentedPackages = "com.prinevel.corekit.sdk")
public class SessionRulesTest {

    private Backend backend;
    private Context app;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(Paths.get("stubs/data"));
        backend.start(Backend.PORT);
        app = RuntimeEnvironment.getApplication();
        endSession();
        assertNull(Device.logIn("ada@example.com", "expo2019"));
    }

    @After
    public void stopBackend() {
        endSession();
        backend.stop();
    }

    private void endSession() {
        if (StellarSdk.isLoggedIn(app)) StellarSdk.clearSession();
    }

    // The app treats its token as expired at 0.96 of expires_in and refreshes it before the call.
    @Test
    public void tokenIsRefreshedAtNinetySixPercentOfItsLifetime() {
        String first = StellarSdk.getAccessToken();

        appTimePasses((long) (Backend.TOKEN_LIFETIME * 0.95));
        assertTrue(info() instanceof StellarInfo.Model.Info);
        assertEquals(first, StellarSdk.getAccessToken());

        appTimePasses((long) (Backend.TOKEN_LIFETIME * 0.02));
        assertTrue(info() instanceof StellarInfo.Model.Info);
        assertNotEquals(first, StellarSdk.getAccessToken());
        assertTrue(StellarSdk.isLoggedIn(app));
    }

    // A token revoked at the server (code 4001) ends the session on the device.
    @Test
    public void revokedTokenEndsTheSession() {
        String token = StellarSdk.getAccessToken();
        assertEquals(200, post("/oauth/revoke", "token=" + token + "&client_id=" + app.getString(R.string.client_id)
                + "&client_secret=" + app.getString(R.string.client_secret)));

        assertEquals(app.getString(R.string.error_4001), info());
        assertFalse(StellarSdk.isLoggedIn(app));
    }

    /** Asks for the app info with the session's token; returns the info or the failure message. */
    private Object info() {
        final Object[] result = {null};
        StellarInfo.getInfo(StellarSdk.getAccessToken(), new StellarInfo.InfoReceivedListener() {
            @Override
            public void success(StellarInfo.Model.Info data) {
                result[0] = data;
            }

            @Override
            public void failure(String message) {
                result[0] = message;
            }
        });
        for (int i = 0; i < 50 && result[0] == null; i++) Device.pass(Duration.ofMillis(100));
        return result[0];
    }

    /** The device's clock moves on; the backend's does not. */
    private static void appTimePasses(long seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.PORT + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
