package com.prinevel.customerexpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.prinevel.content.ui.StellarContentPagesFragment;
import com.prinevel.content.ui.StellarStaticFilesFragment;
import com.prinevel.corekit.models.StellarAuthentication;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.customerexpo2019.R;
import com.prinevel.members.core.StellarConnections;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.MembersApi;
import com.prinevel.stubs.backend.ProfileApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import retrofit.RetrofitError;
import retrofit.client.Response;

/** Jobs 91-106: the module screens and calls that this app starts nowhere, started as a caller would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class ModuleScreensTest {

    private Backend backend;
    private Activity main;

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

    @Test
    public void contentPagesListShowsThePages() {
        Fragment pages = Device.show(new StellarContentPagesFragment(), null);
        assertTrue(Device.texts(pages.getView()).contains("Terms and Conditions"));
        assertTrue(Device.texts(pages.getView()).contains("Privacy Policy"));
    }

    @Test
    public void staticFilesListShowsTheFiles() {
        Fragment files = Device.show(new StellarStaticFilesFragment(), null);
        assertTrue(Device.texts(files.getView()).contains("Event Location"));
    }

    @Test
    public void removingAConnectionEndsIt() {
        assertEquals("connected", backend.api(MembersApi.class).statusBetween("1", "102"));
        final boolean[] done = {false};
        StellarConnections.removeMemberConnection("102", new StellarConnections.ConnectionRequestListener() {
            @Override
            public void success(StellarSuccessResponse reply, Response response) {
                done[0] = true;
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        Device.pass(Duration.ofSeconds(1));

        assertTrue(done[0]);
        assertEquals("none", backend.api(MembersApi.class).statusBetween("1", "102"));
    }

    @Test
    public void resendingTheConfirmationEmailSendsOne() {
        final String[] said = {null};
        new StellarAuthentication.Controller().resendEmailConfirmation(main.getString(R.string.client_id),
                main.getString(R.string.client_secret), "grace@example.com", new StellarAuthentication.ResendEmailSuccesslistener() {
                    @Override
                    public void success(StellarAuthentication.Model.Message message) {
                        said[0] = message.getMessage();
                    }

                    @Override
                    public void failure(String message) {
                        said[0] = "failed: " + message;
                    }
                });
        Device.pass(Duration.ofSeconds(1));

        assertEquals("We sent a new confirmation email to grace@example.com", said[0]);
    }

    @Test
    public void aReferralCodeIsTakenOnce() {
        final String[] said = new String[2];
        for (int attempt = 0; attempt < 2; attempt++) {
            final int n = attempt;
            StellarNewProfile.submitReferralCode("REF-2", new StellarNewProfile.SubmitReferralSuccessListener() {
                @Override
                public void success(StellarNewProfile.Model.Success success) {
                    said[n] = "ok";
                }

                @Override
                public void failure(String message) {
                    said[n] = message;
                }
            });
            Device.pass(Duration.ofSeconds(1));
        }

        assertEquals("ok", said[0]);
        assertEquals("You have already entered a referral code", said[1]);
        assertEquals("2", backend.api(ProfileApi.class).referredBy.get("1"));
    }

    @Test
    public void appUsageIsReported() {
        StellarSdk.trackAppUsage();
        Device.pass(Duration.ofSeconds(1));
        assertNotNull(backend.api(ProfileApi.class).activeAt.get("1"));
    }
}
