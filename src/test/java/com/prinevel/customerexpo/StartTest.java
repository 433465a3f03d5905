/*
 * Checks that launching the app with no signed-in user lands on LoginActivity, and that its
 * email-or-mobile hint is visible. A single backend serves the whole class: it is started before
 * any test and stopped after all of them.
 */
package com.prinevel.customerexpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class StartTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend is static so that the BeforeClass and AfterClass methods can reach it.
        backend = Backend.startDefault();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void newUserLandsOnLogin() {
        // Nobody logs in first, so launch alone decides which screen opens.
        Activity landed = Device.launch();

        assertEquals(LoginActivity.class, landed.getClass());
        assertTrue(Device.texts(landed).contains(landed.getString(com.prinevel.customerexpo2019.R.string.hint_email_mobile)));
    }
}
