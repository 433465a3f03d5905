package com.prinevel.customerexpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.VideoView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.prinevel.content.ui.StellarContentPagesFragment;
import com.prinevel.content.ui.StellarStaticFilesFragment;
import com.prinevel.corekit.models.StellarAuthentication;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.customerexpo2019.R;
import com.prinevel.customerexpo.passport.list.PunchesListActivity;
import com.prinevel.members.core.StellarConnections;
import com.prinevel.members.ui.StellarMembersListActivity;
import com.prinevel.newsfeed.ui.StellarNewsVideoActivity;
import com.prinevel.offers.ui.OffersFragment;
import com.prinevel.profile.core.StellarNewProfile;
import com.prinevel.profile.ui.StellarBioActivity;
import com.prinevel.profile.ui.membershipcard.StellarMembershipCardFragment;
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
import org.robolectric.Shadows;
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
        // The list names each page by its name.
        assertEquals("[terms, privacy]", Device.texts(pages.getView()).toString());
    }

    @Test
    public void staticFilesListShowsTheFiles() {
        Fragment files = Device.show(new StellarStaticFilesFragment(), null);
        assertEquals("[event_location]", Device.texts(files.getView()).toString());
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

    @Test
    public void membersListActivityListsTheAttendees() {
        Activity members = Device.open(new Intent(main, StellarMembersListActivity.class));
        Device.pass(Duration.ofSeconds(2));
        String shown = Device.texts(members).toString();
        assertTrue(shown, shown.contains("Alan"));
    }

    @Test
    public void singleVideoViewerPlaysTheVideoItIsGiven() {
        Activity video = Device.open(new Intent(main, StellarNewsVideoActivity.class)
                .putExtra("ARGS_CONTENT", "http://127.0.0.1:18080/videos/keynote.mp4"));
        VideoView view = video.findViewById(R.id.your_video_view);
        assertEquals("http://127.0.0.1:18080/videos/keynote.mp4", Shadows.shadowOf(view).getVideoURIString());
    }

    @Test
    public void membershipCardShowsMyIdAndItsQrCode() {
        Fragment card = Device.show(new StellarMembershipCardFragment(), null);
        Device.pass(Duration.ofSeconds(1));

        assertTrue(Device.texts(card.getView()).toString(), Device.texts(card.getView()).contains("Member ID: 1"));
        ImageView qr = card.getView().findViewById(R.id.membership_card_qr_code);
        assertNotNull(qr.getDrawable());
    }

    @Test
    public void punchesListActivityShowsTheCardItIsGiven() {
        Activity punches = Device.open(new Intent(main, PunchesListActivity.class).putExtra("punchcard_id_key", 7));
        Device.pass(Duration.ofSeconds(2));

        String shown = Device.texts(punches).toString();
        // Ada has no stamps yet: all three booths of the passport (card 7) are left.
        assertTrue(shown, Device.texts(punches).contains("3 booths left to visit"));
    }

    @Test
    public void bioShowsMyNameAndMemberBarcode() {
        Activity bio = Device.open(new Intent(main, StellarBioActivity.class));
        Device.pass(Duration.ofSeconds(2));

        assertTrue(Device.texts(bio).toString(), Device.texts(bio).contains("Ada Lovelace"));
        assertNotNull(((ImageView) bio.findViewById(R.id.barcode_image_view)).getDrawable());
    }

    @Test
    public void offersListFiltersByCategory() {
        Bundle members = new Bundle();
        members.putString("category", "member");
        Fragment offers = Device.show(new OffersFragment(), members);

        RecyclerView list = offers.getView().findViewById(R.id.content_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Device.texts(offers.getView()).toString(), Device.texts(offers.getView()).contains("Acme Analytics"));
    }
}
