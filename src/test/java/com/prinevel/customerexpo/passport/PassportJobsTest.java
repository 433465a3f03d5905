package com.prinevel.customerexpo.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.prinevel.customerexpo.agenda.L360EventDetailsActivity;
import com.prinevel.customerexpo.scan.ScanActivity;
import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.EventsApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ScanCamera;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGooglePlayServicesUtil.class, ScanCamera.class})
public class PassportJobsTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.startDefault();
        ScanCamera.install();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Logs in and opens the scanner with the intent the main screen's centre button sends. */
    private Activity openScanner(String email) {
        assertEquals(null, Device.logIn(email, "expo2019"));
        Activity scanner = Device.open(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
        assertEquals(ScanActivity.class, scanner.getClass());
        return scanner;
    }

    // Job 48
    @Test
    public void scanningASessionCodeChecksInAndOpensTheSession() {
        Activity scanner = openScanner("ada@example.com");

        assertTrue(ScanCamera.show(scanner, "S_data-workshop", Duration.ofSeconds(10)));
        Activity details = Device.follow(scanner, Duration.ofSeconds(5));

        assertEquals(L360EventDetailsActivity.class, details.getClass());
        assertTrue(backend.api(EventsApi.class).attendedBy("1").contains(103));
        assertTrue(Device.texts(details).toString(), Device.texts(details).contains("Hands-on Data Workshop"));
    }
}
