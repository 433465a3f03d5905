/*
 * Drives the app's account flows from launch under Robolectric against a stub backend that is
 * built fresh for each test from stubs/data on Backend.PORT. Each test opens a real screen through
 * Device or Robolectric.buildActivity, types into its fields, clicks, advances time with
 * Device.pass, and then checks the next started intent, the latest dialog or toast, and the SDK's
 * login state. userOf asks the same backend over HTTP which account a token belongs to, so many
 * assertions rest on the server's view as well as the client's. The session is ended both before
 * and after every test because the SDK keeps it in static state.
 */
package com.prinevel.customerexpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinevel.authentication.ui.fingerprint.FingerprintStorage;
import com.prinevel.authentication.ui.reset.StellarResetPasswordActivity;
import com.prinevel.corekit.models.StellarInfo;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.customerexpo2019.R;
import com.prinevel.stubs.backend.Backend;
import com.prinevel.stubs.host.AndroidKeyStoreStandIn;
import com.prinevel.stubs.host.Device;
import com.prinevel.stubs.host.ShadowGoogleAuthUtil;
import com.prinevel.stubs.host.ShadowGooglePlayServicesUtil;
import com.prinevel.stubs.host.SignInServices;
import com.prinevel.uikit.activity.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;

/** The account jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGooglePlayServicesUtil.class, ShadowGoogleAuthUtil.class})
public class AccountJobsTest {

    // Built anew in each @Before from the files under stubs/data. Tests edit its data in place
    // through data() and account() before driving the screens.
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // The relative path resolves against the process's working directory, so the tests need a
        // stubs/data directory under the directory they run from.
        backend = new Backend(Paths.get("stubs/data"));
        // userOf builds its URL from the same constant, so its requests reach this server.
        backend.start(Backend.PORT);
        // Clears any session left by an earlier test before this one launches screens. Whether the
        // app opens on log-in or on the main screen depends on that state.
        endSession();
    }

    @After
    public void stopBackend() {
        // Runs while the backend is still up, so nothing from this test's session reaches the next
        // test through the SDK's static state.
        endSession();
        backend.stop();
    }

    /** The SDK keeps its session in static state, which outlives one test in this process. */
    static void endSession() {
        // The && short-circuits, so isLoggedIn is only asked once the SDK is initialized. With no
        // session, clearSession is skipped.
        if (StellarSdk.isInitialized() && StellarSdk.isLoggedIn(RuntimeEnvironment.getApplication())) {
            StellarSdk.clearSession();
        }
    }

    // For a logged-in user (StartTest has the new user).
    @Test
    public void loggedInUserStartsOnMainScreen() {
        // This launch happens logged out. Device.logIn then signs in without going through the UI,
        // and the test treats a null return as success.
        Activity login = Device.launch();
        assertNull(Device.logIn("ada@example.com", "expo2019"));

        // A second, fresh splash is built after the login, so its start-up sees the stored
        // session.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Time has to pass before the splash starts its next screen. The assertion below reads
        // that start.
        Device.pass(Duration.ofSeconds(3));

        // The first launch ran while logged out, so it stayed on log-in. Only the new splash goes
        // on to MainActivity.
        assertEquals(LoginActivity.class, login.getClass());
        assertStarted(MainActivity.class, Shadows.shadowOf(splash).getNextStartedActivity());
    }

    // Required: the prompt holds the app on the splash and opens the store listing.
    @Test
    public void requiredUpgradeHoldsTheSplashAndOpensTheStore() {
        // The minimum of 2.0 is above the installed version, which the about screen shows as 1.0,
        // so the required prompt appears.
        upgradeSettings().addProperty("minimum_version", "2.0");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Device.pass(Duration.ofSeconds(3));

        // latestDialog fails with "no dialog shown" if the splash showed none.
        AlertDialog dialog = latestDialog();
        assertEquals("Upgrade Required", titleOf(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short wait lets the click's handler start the store intent.
        Device.pass(Duration.ofMillis(100));
        Intent store = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        // Nothing else is started: while the upgrade is required, the splash goes neither to
        // log-in nor to main.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    // Suggested: the newer version is offered with a choice.
    @Test
    public void suggestedUpgradeIsOffered() {
        // 1.1 is newer than the running 1.0, but the minimum is left untouched, so the prompt is a
        // suggestion rather than a requirement.
        upgradeSettings().addProperty("latest_version", "1.1");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One second is enough for this dialog to be up. Unlike the required prompt, it also has a
        // negative button.
        Device.pass(Duration.ofSeconds(1));

        AlertDialog dialog = latestDialog();
        assertEquals("Suggested Upgrade", titleOf(dialog));
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

        // Cancel declines it, and the app goes on to log-in.
        Device.pass(Duration.ofSeconds(3));
        // The three seconds that passed just before the click show the prompt still waiting for an
        // answer at that point.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.pass(Duration.ofSeconds(3));
        assertStarted(LoginActivity.class, Shadows.shadowOf(splash).getNextStartedActivity());
        // Exactly one screen is started after the choice.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void logInWithEmailAndPassword() {
        // The launch is logged out, so this is the LoginActivity.
        Activity login = Device.launch();

        type(login, R.id.email, "ada@example.com");
        type(login, R.id.password, "expo2019");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The assertions below run only after this wait, once the sign-in against the stub backend
        // has had time to finish.
        Device.pass(Duration.ofSeconds(2));

        // Success shows in three places: the SDK session, the login toast, and MainActivity
        // started.
        assertTrue(StellarSdk.isLoggedIn(login));
        assertEquals(login.getString(R.string.login_toast_message), ShadowToast.getTextOfLatestToast());
        assertStarted(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
    }

    // A wrong password gets the server's answer in the Login dialog.
    @Test
    public void wrongPasswordShowsTheError() {
        Activity login = Device.launch();

        type(login, R.id.email, "ada@example.com");
        type(login, R.id.password, "wrong-password");
        login.findViewById(R.id.email_sign_in_button).performClick();
        Device.pass(Duration.ofSeconds(2));

        // The server's refusal appears as a dialog titled with the login string and carrying the
        // error_4005 message, not as a field error.
        AlertDialog dialog = latestDialog();
        assertEquals(login.getString(R.string.login), titleOf(dialog));
        assertEquals(login.getString(R.string.error_4005), messageOf(dialog));
        assertFalse(StellarSdk.isLoggedIn(login));
        // No screen is started, so the user stays on log-in.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    // An empty password is refused on the device.
    @Test
    public void emptyPasswordIsRequired() {
        Activity login = Device.launch();

        // The password is left empty. The refusal sits on the password field as an error, and
        // ShadowDialog has no dialog at all.
        type(login, R.id.email, "ada@example.com");
        login.findViewById(R.id.email_sign_in_button).performClick();
        Device.pass(Duration.ofSeconds(1));

        assertEquals(login.getString(R.string.error_field_required),
                ((EditText) login.findViewById(R.id.password)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logInWithMobilePhone() {
        Activity login = Device.launch();

        // The email field also accepts a phone number. userOf below shows these digits belong to
        // account 2.
        type(login, R.id.email, "5559876543");
        type(login, R.id.password, "expo2019");
        login.findViewById(R.id.email_sign_in_button).performClick();
        Device.pass(Duration.ofSeconds(2));

        assertTrue(StellarSdk.isLoggedIn(login));
        // Account 2 is also the id that the Facebook and Google logins of the second stub address
        // reach, so the phone number and that address lead to one account.
        assertEquals("2", userOf(StellarSdk.getAccessToken()));
        assertStarted(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
    }

    // After a password login the user sets up fingerprint login; the next login is by fingerprint.
    @Test
    public void fingerprintLoginIsSetUpAndUsed() {
        // Has to run before any key is made. The fingerprint setup keeps a password value derived
        // with a key-store key, and Robolectric has no Android key store of its own.
        AndroidKeyStoreStandIn.install();
        // The permission, detected hardware and one enrolled finger are the preconditions this
        // test sets before it expects the setup offer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);

        Activity login = Device.launch();
        type(login, R.id.email, "ada@example.com");
        type(login, R.id.password, "expo2019");
        login.findViewById(R.id.email_sign_in_button).performClick();
        Device.pass(Duration.ofSeconds(2));
        // After the password login, the offer dialog comes up instead of the app going straight
        // on. MainActivity only starts after the sensor reports a match.
        AlertDialog offer = latestDialog();
        assertEquals(login.getString(R.string.fingerprint_setup_title), titleOf(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.pass(Duration.ofSeconds(1));
        // The shadow sensor reports success to the authentication the app started once the offer
        // was accepted.
        sensor.authenticationSucceeds();
        Device.pass(Duration.ofMillis(300));
        assertStarted(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
        assertTrue(FingerprintStorage.isFingerprintRegistered(login));
        // The stored value is not the password as typed.
        assertNotEquals("expo2019", FingerprintStorage.getEncryptedPassword(login));

        // Ends only the SDK session. The fingerprint record stays, and the second login depends on
        // it.
        endSession();
        Activity again = Device.launch();
        assertEquals(LoginActivity.class, again.getClass());
        // No button is pressed on the new log-in screen. The sensor's success alone leads to the
        // login.
        Device.pass(Duration.ofSeconds(1));
        sensor.authenticationSucceeds();
        Device.pass(Duration.ofSeconds(2));

        assertTrue(StellarSdk.isLoggedIn(again));
        // Account 1 again: the stored password logged the same user back in.
        assertEquals("1", userOf(StellarSdk.getAccessToken()));
        assertStarted(MainActivity.class, Shadows.shadowOf(again).getNextStartedActivity());
    }

    // Facebook login (its button is hidden in this app) through Facebook's login page.
    @Test
    public void facebookLoginLogsIn() {
        Activity login = Device.launch();

        // performClick calls the listener even on a hidden view, so the button's behaviour can be
        // tested here.
        login.findViewById(R.id.fb_sign_in_button).performClick();
        // The button starts Facebook's activity for a result. The test answers that request
        // itself.
        ShadowActivity.IntentForResult facebook = Shadows.shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        // receiveResult hands the activity a RESULT_OK reply to that same intent. The reply
        // carries the data SignInServices builds for the given address.
        Shadows.shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK,
                SignInServices.facebookLogin(facebook.intent, "grace@example.com"));
        Device.pass(Duration.ofSeconds(2));

        assertTrue(StellarSdk.isLoggedIn(login));
        // That address belongs to account 2, the same account as the phone number above.
        assertEquals("2", userOf(StellarSdk.getAccessToken()));
        assertStarted(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
    }

    // Google login (its button is hidden in this app) with the device's Google account.
    @Test
    public void googleLoginLogsIn() {
        // GET_ACCOUNTS and one com.google account on the device give the Google login an account
        // to use. The Play services and GoogleAuthUtil shadows in @Config take over those Google
        // calls.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Shadows.shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("grace@example.com", "com.google"));
        Activity login = Device.launch();

        // The Google button passes its inner button's click on.
        ((ViewGroup) login.findViewById(R.id.plus_sign_in_button)).getChildAt(0).performClick();
        // Three seconds, longer than the other logins wait, before the session is checked.
        Device.pass(Duration.ofSeconds(3));

        assertTrue(StellarSdk.isLoggedIn(login));
        assertEquals("2", userOf(StellarSdk.getAccessToken()));
        assertStarted(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordOpensThePage() {
        Activity login = Device.launch();

        // The page opens as an ACTION_VIEW intent on the forgot_password_url string, not as a
        // screen of the app.
        login.findViewById(R.id.forgot_password_text_view).performClick();

        Intent page = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(login.getString(R.string.forgot_password_url), page.getDataString());
    }

    @Test
    public void aboutShowsVersionDescriptionAndDevice() {
        Activity login = Device.launch();

        login.findViewById(R.id.img_info).performClick();
        // Device.follow hands back the screen the click started, after the given wait.
        Activity about = Device.follow(login, Duration.ofMillis(100));

        assertEquals(AboutActivity.class, about.getClass());
        // The version line reads 1.0, the value the upgrade tests compare against.
        assertTrue(Device.texts(about).contains("Version 1.0"));
        assertTrue(Device.texts(about).contains(about.getString(R.string.about_description)));
        // Only the prefix is checked, because the model that follows it depends on the Robolectric
        // device.
        assertTrue(text(about, R.id.device_model_text_view).startsWith("Device: "));
    }

    // The sign-up button is hidden in this app; its click still leads to RegisterActivity.
    @Test
    public void signUpCreatesTheAccountAndLogsIn() {
        Activity login = Device.launch();
        login.findViewById(R.id.sign_up_button).performClick();
        // The sign-up click starts RegisterActivity, which the test then fills in.
        Activity register = Device.follow(login, Duration.ofMillis(100));
        assertEquals(RegisterActivity.class, register.getClass());

        type(register, R.id.first_name_edit_text, "Katherine");
        type(register, R.id.last_name_edit_text, "Johnson");
        type(register, R.id.email_edit_text, "katherine@example.com");
        type(register, R.id.mobile_phone_edit_text, "5550001111");
        type(register, R.id.password_edit_text, "orbits1962");
        // The confirmation matches the password, so the form reaches the server.
        type(register, R.id.confirm_password_edit_text, "orbits1962");
        register.findViewById(R.id.sign_up_button).performClick();
        Device.pass(Duration.ofSeconds(3));

        assertTrue(StellarSdk.isLoggedIn(register));
        // The new account gets id 3, after ids 1 and 2 used by the stub accounts.
        assertEquals("3", userOf(StellarSdk.getAccessToken()));
        // backend.account reads the server's record, so this checks that the form's first name
        // reached the server.
        assertEquals("Katherine", backend.account("3").get("first_name").getAsString());
        assertStarted(MainActivity.class, Shadows.shadowOf(register).getNextStartedActivity());
    }

    // An email that has an account is refused by the server.
    @Test
    public void signUpWithATakenEmailShowsTheError() {
        Activity login = Device.launch();
        login.findViewById(R.id.sign_up_button).performClick();
        Activity register = Device.follow(login, Duration.ofMillis(100));

        type(register, R.id.first_name_edit_text, "Ada");
        type(register, R.id.last_name_edit_text, "Again");
        type(register, R.id.email_edit_text, "ada@example.com");
        type(register, R.id.mobile_phone_edit_text, "5550002222");
        type(register, R.id.password_edit_text, "expo20199");
        type(register, R.id.confirm_password_edit_text, "expo20199");
        register.findViewById(R.id.sign_up_button).performClick();
        Device.pass(Duration.ofSeconds(2));

        // The server's refusal shows in a dialog titled with the sign_up string and carrying the
        // error_4008 message.
        AlertDialog dialog = latestDialog();
        assertEquals(register.getString(R.string.sign_up), titleOf(dialog));
        assertEquals(register.getString(R.string.error_4008), messageOf(dialog));
        assertFalse(StellarSdk.isLoggedIn(register));
        // No account 3 was created on the server.
        assertNull(backend.account("3"));
    }

    @Test
    public void forcedResetChangesThePassword() {
        // The flag is set on the server's record of account 2 before it logs in.
        backend.account("2").addProperty("force_reset_password", true);
        Activity login = Device.launch();

        type(login, R.id.email, "grace@example.com");
        type(login, R.id.password, "expo2019");
        login.findViewById(R.id.email_sign_in_button).performClick();
        Device.pass(Duration.ofSeconds(2));
        // The reset screen is started by an action built from the package_name string, not by a
        // class. resolved() finds the activity that handles it.
        Intent reset = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(login.getString(R.string.package_name) + ".reset_password_activity", reset.getAction());
        // Turning the phone recreates the screen mid-change; the user stays signed in.
        Activity resetScreen = Robolectric.buildActivity(StellarResetPasswordActivity.class, resolved(reset))
                .setup().recreate().get();
        // get() after recreate() returns the new instance, so the fields typed below belong to it.
        Device.pass(Duration.ofMillis(300));

        type(resetScreen, R.id.edit_text_current_password, "expo2019");
        type(resetScreen, R.id.edit_text_new_password, "compilers1952");
        type(resetScreen, R.id.edit_text_confirm, "compilers1952");
        resetScreen.findViewById(R.id.button_submit).performClick();
        Device.pass(Duration.ofSeconds(2));
        // The success dialog appears once the server has accepted the change.
        AlertDialog done = latestDialog();
        assertEquals(resetScreen.getString(R.string.change_successful), titleOf(done));
        // The home intent is checked only after this button is pressed.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.pass(Duration.ofMillis(100));

        // The server now holds the new password and has cleared the flag, and the SDK no longer
        // asks for a reset.
        assertEquals("compilers1952", backend.account("2").get("password").getAsString());
        assertFalse(backend.account("2").get("force_reset_password").getAsBoolean());
        assertFalse(StellarSdk.isPasswordResetRequired());
        Intent home = Shadows.shadowOf(resetScreen).getNextStartedActivity();
        // resolved() is used because the home intent may name its target by action rather than by
        // class.
        assertEquals(MainActivity.class.getName(), resolved(home).getComponent().getClassName());
    }

    // What the drawer's log-out item calls.
    @Test
    public void logOutRevokesTheSessionAndOpensLogin() {
        Activity login = Device.launch();
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        String token = StellarSdk.getAccessToken();
        // AboutActivity serves as the screen that calls logout, the way the drawer would.
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();

        ((BaseApplication) screen.getApplication()).logout(screen, LoginActivity.class);
        Device.pass(Duration.ofSeconds(1));

        assertFalse(StellarSdk.isLoggedIn(login));
        // userOf returns null because the backend no longer accepts the old token. This shows the
        // logout reached the server, not only the local session.
        assertNull(userOf(token));
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertStarted(LoginActivity.class, next);
        // FLAG_ACTIVITY_CLEAR_TASK clears the task's back stack, so Back from log-in cannot return
        // to a signed-in screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }

    // The server finds the token expired; the app refreshes it once and the call goes through.
    @Test
    public void expiredTokenIsRefreshedAndTheCallRetried() {
        Device.launch();
        assertNull(Device.logIn("ada@example.com", "expo2019"));
        String oldToken = StellarSdk.getAccessToken();
        // Moves the backend's clock one minute past the token lifetime, so the server sees the
        // token as expired while the client still holds it.
        backend.advanceClock(Backend.TOKEN_LIFETIME + 60);

        // A one-slot array lets the anonymous listener hand out its result. The slot ends up
        // holding either the Info or the failure message.
        final Object[] info = {null};
        // The old token is passed explicitly, so the request runs into the expiry.
        StellarInfo.getInfo(oldToken, new StellarInfo.InfoReceivedListener() {
            @Override
            public void success(StellarInfo.Model.Info data) {
                info[0] = data;
            }

            @Override
            public void failure(String message) {
                info[0] = message;
            }
        });
        Device.pass(Duration.ofSeconds(2));

        // The message argument prints the failure text if the call failed.
        assertTrue(String.valueOf(info[0]), info[0] instanceof StellarInfo.Model.Info);
        // The first SSO header's value is the account id, the same value userOf reads.
        assertEquals("1", ((StellarInfo.Model.Info) info[0]).getWebSsoHeaders().get(0).getValue());
        // A new token was issued, and the next line shows it belongs to the same account.
        assertNotEquals(oldToken, StellarSdk.getAccessToken());
        assertEquals("1", userOf(StellarSdk.getAccessToken()));
    }

    // ---- helpers

    private JsonObject upgradeSettings() {
        // Tests add properties to this object before the splash starts, and they expect the splash
        // to see those properties.
        return backend.data().getAsJsonObject("upgrade").getAsJsonObject("android");
    }

    /** The account id that the backend finds for an access token, or null when it refuses it. */
    static String userOf(String accessToken) {
        try {
            // Asks the info endpoint directly, not through the SDK, so the answer is the server's
            // own.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.PORT
                    + "/api/info?access_token=" + accessToken).openConnection();
            // Any code other than 200, as for an expired or revoked token, gives null.
            // getResponseCode is what sends the request.
            if (connection.getResponseCode() != 200) return null;
            String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject reply = new com.google.gson.Gson().fromJson(body, JsonObject.class);
            // The id is the value of the first web_sso_headers entry. A 200 reply without that
            // entry throws rather than returning null.
            return reply.getAsJsonObject("data").getAsJsonArray("web_sso_headers").get(0)
                    .getAsJsonObject().get("value").getAsString();
        } catch (IOException e) {
            // A network failure fails the test instead of being read as a refused token.
            throw new IllegalStateException(e);
        }
    }

    // The id must name an EditText in the activity's current layout. Otherwise the cast or the
    // null view makes this throw.
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Tests call this right after the action that shows their dialog. The cast expects the
    // support-library AlertDialog.
    static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return (AlertDialog) dialog;
    }

    static String titleOf(Dialog dialog) {
        // The support AlertDialog keeps its title in appcompat's alertTitle view.
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return title.getText().toString();
    }

    static String messageOf(Dialog dialog) {
        // The message, unlike the title, uses the platform id android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    // Compares class names because the intent carries only a component name. An intent with no
    // explicit component throws here.
    static void assertStarted(Class<? extends Activity> expected, Intent intent) {
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** The intent with the component the system would pick for its action. */
    static Intent resolved(Intent intent) {
        // The lookup only finds activities that Robolectric knows from the app's manifest. If none
        // matches, the assertion names the action.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing handles " + intent.getAction(), info);
        // The copy keeps the action, data and extras and adds the chosen class, so Robolectric can
        // build that activity from it.
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
