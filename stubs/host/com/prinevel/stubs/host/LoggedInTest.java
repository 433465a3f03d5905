/*
 * Base of the tests that start from the main screen with Ada logged in: each test gets a fresh
 * backend replacement, logs in and launches the app; afterwards the SDK's static session (which
 * outlives the test's application) is cleared and the backend stopped.
 */
package com.prinevel.stubs.host;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.stubs.backend.Backend;

import org.junit.After;
import org.junit.Before;

public abstract class LoggedInTest {

    protected Backend backend;
    /** The main screen, whose drawer opens the screens under test. */
    protected Activity main;

    @Before
    public void logIn() throws Exception {
        backend = Backend.startDefault();
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        main = Device.launch();
    }

    @After
    public void stopBackend() {
        StellarSdk.clearSession();
        backend.stop();
    }
}
