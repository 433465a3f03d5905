/*
 * Drives the rewards screens and the cancel call under Robolectric against the local backend
 * replacement, which each test starts fresh from its seed data before logging the seeded member
 * ada in. Screens are opened as the app would open them: a reward by its action, the lists as
 * fragments. Device.pass then lets time go by so that backend calls can answer. Results are
 * checked both on screen and in the backend's own state, read through RewardsApi under the account
 * ids "1" and "2". stopBackend ends the session and the server after every test, so no test sees
 * another's changes.
 */
package com.prinevel.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.prinevel.profile.ui.shipping.StellarShippingDetailsActivity;

import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.customerexpo2019.R;
import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.rewards.ui.awards.StellarAwardsListFragment;
import com.prinevel.rewards.ui.redemptions.RedemptionsFragment;
import com.prinevel.rewards.ui.rewards.RewardsListFragment;
import com.prinevel.rewards.ui.rewards.StellarRewardDetailsActivity;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.backend.RewardsApi;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** A reward's details and redeeming it, claiming an award, the shipping address, the catalogue, my awards, my redemptions. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public class RewardJobsTest {

    private Backend backend;
    private RewardsApi rewards;

    @Before
    public void logIn() throws Exception {
        // A new Backend rereads the seed files, so every test starts from the same points and
        // redemptions, whatever earlier tests changed.
        backend = Backend.startDefault();
        rewards = backend.api(RewardsApi.class);
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        Device.launch();
    }

    @After
    public void stopBackend() {
        // The session is cleared before the server stops, so that the next test's log-in starts
        // from no session.
        StellarSdk.clearSession();
        backend.stop();
    }

    /** Opens a reward as a notification does: by the reward_details action. */
    private Activity openReward(Intent extras) {
        // Device.resolve maps the action to the screen that handles it, as happens for a
        // notification's intent. The second of waiting lets the screen load the reward before the
        // caller reads it.
        Intent intent = new Intent("com.prinevel.customerexpo2019.reward_details").putExtras(extras);
        Activity details = Device.open(Device.resolve(intent));
        Device.pass(Duration.ofSeconds(1));
        return details;
    }

    @Test
    public void redeemingARewardSpendsPointsAndShowsTheCode() {
        Activity details = openReward(new Intent().putExtra("REWARD_ID", 302));

        assertEquals(StellarRewardDetailsActivity.class, details.getClass());
        assertTrue(Device.texts(details).contains("VIP lounge pass"));
        Button redeem = details.findViewById(R.id.enter_button);
        assertEquals("Redeem", redeem.getText().toString());

        redeem.performClick();
        Device.pass(Duration.ofSeconds(1));

        assertTrue(Device.dialogTexts().toString(), Device.dialogTexts().contains("Your lounge code is VIP-600"));
        // The balance falls to 350. The award test, where a claim costs nothing, shows account 1
        // starting every test at 500, so reward 302 takes 150.
        assertEquals(350, rewards.points("1"));
    }

    // A reward whose only choice is a required attribute: its default goes with the redemption.
    @Test
    public void aRequiredAttributeGoesWithTheRedemption() {
        Activity details = openReward(new Intent().putExtra("REWARD_ID", 305));
        details.findViewById(R.id.enter_button).performClick();
        Device.pass(Duration.ofSeconds(1));

        List<JsonObject> sent = rewards.redemptions("1");
        // The last redemption sent is the one just made. The test picks nothing, so the attribute
        // must arrive under its form-style key with the reward's default value.
        assertEquals(305, sent.get(sent.size() - 1).get("reward_id").getAsInt());
        assertEquals("blue", sent.get(sent.size() - 1).getAsJsonObject("required_attributes")
                .get("required_attributes[lanyard][colour]").getAsString());
    }

    @Test
    public void aRewardThatShipsAsksForTheAddressAndSendsIt() {
        Activity details = openReward(new Intent().putExtra("REWARD_ID", 301));
        details.findViewById(R.id.enter_button).performClick();

        // The details screen asks the shipping screen for an address, by its action.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = Shadows.shadowOf(details).getNextStartedActivityForResult();
        // Instead of redeeming at once, the details screen starts the shipping screen for a
        // result. The same intent is used later to hand that result back.
        assertEquals(8144, asked.requestCode);
        Activity shipping = Device.open(Device.resolve(asked.intent));
        Device.pass(Duration.ofSeconds(1));
        assertEquals(StellarShippingDetailsActivity.class, shipping.getClass());

        ((EditText) shipping.findViewById(R.id.text_street_address)).setText("1 Market St");
        ((EditText) shipping.findViewById(R.id.text_city)).setText("San Francisco");
        ((EditText) shipping.findViewById(R.id.text_state)).setText("California");
        ((EditText) shipping.findViewById(R.id.text_zipcode)).setText("94105");
        shipping.findViewById(R.id.text_country_code).performClick();
        Device.pass(Duration.ofMillis(300));
        // Only the picker dialog sets the country; the text fields above are filled directly.
        pickCountry("United States");
        shipping.findViewById(R.id.submit_button).performClick();
        Device.pass(Duration.ofMillis(300));
        // Each press acts on the newest dialog, so the order matters: first decline saving the
        // address, then confirm shipping to it.
        press(DialogInterface.BUTTON_NEGATIVE);   // don't save it to my profile
        press(DialogInterface.BUTTON_POSITIVE);   // ship it there
        assertTrue(shipping.isFinishing());

        // The two activities were started separately, so the shipping screen's result is handed
        // back to the details screen by hand. The details screen then sends the redemption.
        Shadows.shadowOf(details).receiveResult(asked.intent, Activity.RESULT_OK, Shadows.shadowOf(shipping).getResultIntent());
        Device.pass(Duration.ofSeconds(1));

        // Index 2 is account 1's third redemption. The redemptions test shows two already seeded,
        // so this one is the new redemption.
        JsonObject sent = rewards.redemptions("1").get(2);
        assertEquals(301, sent.get("reward_id").getAsInt());
        // The state is typed as California and the country picked as United States, but both must
        // reach the backend as the codes CA and US.
        assertEquals("CA", sent.getAsJsonObject("shipping_address").get("state").getAsString());
        assertEquals("US", sent.getAsJsonObject("shipping_address").get("country_code").getAsString());
        // From the starting 500, reward 301 takes 200.
        assertEquals(300, rewards.points("1"));
    }

    @Test
    public void claimingAnAwardCostsNoPointsAndClaimsItOnce() {
        Activity details = openReward(new Intent().putExtra("REWARD_ID", 304).putExtra("AWARD_ID", 401));
        Button claim = details.findViewById(R.id.enter_button);
        assertEquals("Claim award", claim.getText().toString());

        claim.performClick();
        Device.pass(Duration.ofSeconds(1));

        assertEquals("claimed", rewards.awardStatus(401));
        // The balance is still the starting 500, so the claim took no points.
        assertEquals(500, rewards.points("1"));
        // A disabled button after the claim is what keeps the award from being claimed a second
        // time.
        assertFalse(claim.isEnabled());
    }

    @Test
    public void aRewardBeyondMyPointsCantBeRedeemed() {
        // The old session is cleared before the second member logs in.
        StellarSdk.clearSession();
        assertNull(Device.logIn("grace@example.com", "expo2019"));
        Activity details = openReward(new Intent().putExtra("REWARD_ID", 302));

        Button redeem = details.findViewById(R.id.enter_button);
        assertFalse(redeem.isEnabled());
        assertTrue(Device.texts(details).contains("You don't have enough points for this reward."));
        // Member 2 has 40 points, fewer than the 150 that reward 302 costs in the redeeming test,
        // and nothing was taken.
        assertEquals(40, rewards.points("2"));
    }

    @Test
    public void theCatalogueListsRewardsByCategoryAndMyFavourites() {
        Fragment all = Device.show(new RewardsListFragment(), null);
        // Without a filter, all four seeded rewards are listed.
        assertEquals(4, list(all).getAdapter().getItemCount());
        assertTrue(Device.texts(all.getView()).contains("Expo T-shirt"));

        Bundle experiences = new Bundle();
        experiences.putString("category_filter", "experience");
        assertEquals(2, list(Device.show(new RewardsListFragment(), experiences)).getAdapter().getItemCount());

        Bundle favourites = new Bundle();
        // Favorites is a filter value of its own, not a category. For this member it lists only
        // the VIP lounge pass.
        favourites.putString("category_filter", "Favorites");
        Fragment mine = Device.show(new RewardsListFragment(), favourites);
        assertEquals(1, list(mine).getAdapter().getItemCount());
        assertTrue(Device.texts(mine.getView()).contains("VIP lounge pass"));
    }

    @Test
    public void myAwardsOpenTheAwardToClaim() {
        Fragment awards = Device.show(new StellarAwardsListFragment(), null);
        assertTrue(Device.texts(awards.getView()).contains("Speaker mug"));

        // Tapping the first row should start the details screen with both the award and its
        // reward. These are the same extras that the claim test opens with: 401 and 304.
        list(awards).getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(awards.getActivity()).getNextStartedActivity();
        // The started intent is resolved rather than read for a component, since it may name only
        // an action.
        assertEquals(StellarRewardDetailsActivity.class.getName(), Device.resolve(opened).getComponent().getClassName());
        assertEquals(401, opened.getIntExtra("AWARD_ID", -1));
        assertEquals(304, opened.getIntExtra("REWARD_ID", -1));
    }

    @Test
    public void aPendingRedemptionCanBeCancelledOnceAndRefundsThePoints() {
        Fragment redemptions = Device.show(new RedemptionsFragment(), null);
        assertEquals(2, list(redemptions).getAdapter().getItemCount());
        assertTrue(Device.texts(redemptions.getView()).contains("Expo T-shirt"));

        // The module offers the call but no button: a caller cancels the pending T-shirt (502) twice.
        final String[] outcome = new String[2];
        for (int attempt = 0; attempt < 2; attempt++) {
            final int n = attempt;
            StellarRewards.cancelRedemption(502, new StellarRewards.CancelRedemptionReceivedListener() {
                @Override
                public void success(StellarRewards.Model.Redemption redemption) {
                    outcome[n] = redemption.getStatus();
                }

                @Override
                public void failure(String message) {
                    outcome[n] = message;
                }
            });
            // Time passes after each call so that the first cancel has finished before the second
            // is made. Without this, the second call could find the redemption still pending.
            Device.pass(Duration.ofSeconds(1));
        }

        // The first cancel succeeds and the second is refused. The points rise from 500 to 700
        // only once, so redemption 502 had cost 200.
        assertEquals("cancelled", outcome[0]);
        assertEquals("This redemption can no longer be cancelled.", outcome[1]);
        assertEquals(700, rewards.points("1"));
        // Redemption 502 is the second entry in account 1's list.
        assertEquals("cancelled", rewards.redemptions("1").get(1).get("redemption_status").getAsString());
    }

    /**
     * Both RecyclerView lists are found under the same content_view id.
     */
    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.content_view);
    }

    private void pickCountry(String name) {
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = picker.getListView();
        // Searches the newest dialog's rows by label. An unknown name clicks nothing, and the
        // method still waits.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list, i, i);
                break;
            }
        }
        Device.pass(Duration.ofMillis(300));
    }

    /**
     * Presses a button on whichever dialog is newest, then lets time pass so the next dialog can
     * appear or the screen can close.
     */
    private void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Device.pass(Duration.ofMillis(300));
    }
}
