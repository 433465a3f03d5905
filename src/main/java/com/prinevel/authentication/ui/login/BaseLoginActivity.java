/*
 * Runs the login screen. It checks the email or phone and password fields, passes the login to the
 * LoginPresenter, and also handles Facebook and Google sign-in. After a successful login it can
 * schedule a geofence job, and it can offer fingerprint enrollment, which encrypts the password
 * with an Android Keystore AES key that only unlocks after the user's fingerprint. On resume, if a
 * fingerprint is registered, FingerprintSetupTask prepares a decrypting cipher in the background
 * and shows the fingerprint dialog, and a successful scan decrypts the stored password and logs in
 * with it. The fields cipher, cryptoObject, cryptoTask and isEncryptingOnSuccess are written by
 * the task and read later by the authentication callbacks, so the task must finish before the
 * dialog's result arrives.
 */
package com.prinevel.authentication.ui.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.GoogleApiClient;
import com.prinevel.authentication.R;
import com.prinevel.authentication.ui.fingerprint.FingerprintHelper;
import com.prinevel.authentication.ui.fingerprint.FingerprintStorage;
import com.prinevel.authentication.ui.fingerprint.StellarFingerprintAuthenticationDialogFragment;
import com.prinevel.corekit.models.StellarInfo;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.mvp.PresenterActivity;
import com.prinevel.uikit.helper.FontHelper;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.PlayServicesChecker;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.helper.permission.AccountPermissionHelper;
import com.prinevel.uikit.helper.share.ShareHelper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Subclasses must supply onSignUpClicked and onLoginSucceeded, and may override
 * createLoginPresenter to plug in their own presenter.
 */
public abstract class BaseLoginActivity extends PresenterActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LoginView, AccountPermissionHelper.PermissionCallback, ShareHelper.LoginCallback {

    private static final String TAG = "StellarLoginActivity";

    /**
     * onDecryptSuccess receives the Base64 ciphertext read from FingerprintStorage, not plain
     * text; the default implementation decrypts it itself.
     */
    public interface DecryptCallback {
        void onDecryptError(String reason);
        void onDecryptSuccess(String source);
    }

    /**
     * Request code passed to startResolutionForResult; onActivityResult uses it to tell Google
     * resolution results apart from everything else, which goes to ShareHelper.
     */
    private static final int REQUEST_RESOLVE_ERROR = 0;

    /**
     * Stays null until setErrorIcon is called, and showFieldError then falls back to the
     * platform's default error icon.
     */
    private Drawable errorIcon;
    /**
     * True while a Google resolution activity is on screen, so further connection failures are not
     * resolved twice.
     */
    private boolean isResolvingConnectionError = false;
    /**
     * Set when the user starts Google sign-in; connection failures without a pending sign-in only
     * hide the progress dialog.
     */
    private boolean isGoogleSignInPending = false;
    private AccountPermissionHelper accountPermissionHelper;
    private GoogleApiClient googleApiClient;
    protected ProgressDialog progressDialog;
    /**
     * Read only in the "Login" branch of onCreate, so it stays false for other subclasses and
     * onClick then uses plain email validation.
     */
    private boolean isMobileLoginEnabled;

    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    /**
     * Wraps cipher for the fingerprint dialog; rebuilt on every task run.
     */
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * The running fingerprint task, if any; it is cancelled in onPause and reset to null by the
     * task's own onCancelled.
     */
    protected FingerprintSetupTask cryptoTask;
    private FingerprintManager fingerprintManager;
    public FingerprintHelper fingerprintHelper;
    /**
     * Created and initialized by the background task, then replaced in onAuthSucceeded with the
     * cipher the fingerprint unlocked; storeCredentials and decryptCallback use that unlocked
     * instance.
     */
    protected Cipher cipher;
    /**
     * Written by FingerprintSetupTask.doInBackground: true for enrollment, false for login.
     * onAuthSucceeded uses it to choose between encrypting and decrypting.
     */
    protected boolean isEncryptingOnSuccess;

    /**
     * Drives enrollment after a normal login: confirming starts an encrypting task, and cancelling
     * skips fingerprint setup and continues to the next screen.
     */
    public FingerprintHelper.SetupListener fingerprintSetupListener = new FingerprintHelper.SetupListener() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onSetupConfirmed() {
            CharSequence email = ViewUtils.getTextOf(BaseLoginActivity.this, R.id.email);
            CharSequence password = ViewUtils.getTextOf(BaseLoginActivity.this, R.id.password);
            // Reads the email and password fields when the user confirms, so they must still hold
            // the credentials just used to log in.
            cryptoTask = new FingerprintSetupTask(email.toString(), password.toString(),
                    BaseLoginActivity.this, fingerprintAuthListener);
            cryptoTask.execute((Void) null);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onSetupCancelled() {
            // Calling finish only marks the activity to close, so navigateAfterLogin can still
            // start the next activity afterwards.
            showProgress(false);
            finish();
            navigateAfterLogin();
        }
    };

    /**
     * Receives the fingerprint dialog's outcome in both enrollment and login mode.
     */
    protected StellarFingerprintAuthenticationDialogFragment.AuthenticationCallback fingerprintAuthListener =
            new StellarFingerprintAuthenticationDialogFragment.AuthenticationCallback() {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onAuthError(String error) {
            Log.d(TAG, "Error: " + error);
            Toast.makeText(BaseLoginActivity.this, "Error in authentication", Toast.LENGTH_LONG).show();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onAuthCancelled() {
            Log.d(TAG, "Fingerprint Authentication Cancelled");
            Toast.makeText(BaseLoginActivity.this, "Fingerprint Authentication Cancelled", Toast.LENGTH_LONG).show();
            // Cancelling in either mode logs the session out and wipes the stored fingerprint
            // data.
            showProgress(false);
            ((LoginPresenter) getPresenter()).logout();
            FingerprintStorage.clear(BaseLoginActivity.this);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onAuthSucceeded(FingerprintManager.AuthenticationResult result) {
            Log.d(TAG, "Authentication succeeded!");
            // The key was created with user authentication required, so only this cipher, returned
            // after a successful scan, can run doFinal.
            cipher = result.getCryptoObject().getCipher();

            if (isEncryptingOnSuccess) {
                String password = ViewUtils.getTextOf(BaseLoginActivity.this, R.id.password).toString();
                String email = ViewUtils.getTextOf(BaseLoginActivity.this, R.id.email).toString();
                // Enrollment: the password from the field is encrypted with the unlocked cipher
                // and stored together with the email before leaving the screen.
                storeCredentials(password, email);
                showProgress(false);
                finish();
                navigateAfterLogin();
            } else {

                    // Login: the stored ciphertext goes through decryptCallback, which decrypts it
                    // and calls the presenter.
                    String encrypted = FingerprintStorage.getEncryptedPassword(BaseLoginActivity.this);
                    decryptAndLogin(encrypted);
            }
        }
    };

    /**
     * Default handler, installed again in onResume; decryption only works once cipher has been
     * replaced by the unlocked one in onAuthSucceeded.
     */
    protected DecryptCallback decryptCallback = new DecryptCallback() {
        @Override
        public void onDecryptSuccess(String encrypted) {
            try {
                // NO_WRAP matches the flag storeCredentials uses when encoding, so the bytes come
                // back unchanged.
                byte[] encryptBytes = Base64.decode(encrypted, Base64.NO_WRAP);

                // Uses the platform default charset, the same one password.getBytes() uses when
                // storing.
                String decrypted = new String(cipher.doFinal(encryptBytes));
                ((LoginPresenter) getPresenter()).loginWithEmailAndPassword(FingerprintStorage.getStoredEmail
                        (BaseLoginActivity.this), decrypted);
            } catch (Exception e) {
                // Any failure, such as bad padding from a wrong IV or key, goes to onDecryptError,
                // which wipes the stored data.
                decryptCallback.onDecryptError(e.getMessage());
            }
        }

        @Override
        public void onDecryptError(String error) {
            Log.d(TAG, "Error Decrypting String, Clearing previously saved data");
            Toast.makeText(BaseLoginActivity.this, getApplicationContext().getString(R.string
                    .fingerprint_error_decrypting), Toast.LENGTH_LONG).show();
            // Clearing the storage stops every later resume from retrying the same broken
            // ciphertext.
            FingerprintStorage.clear(BaseLoginActivity.this);

            Log.d(TAG, "Error: " + error);
        }
    };

    /**
     * Delegates to createLoginPresenter so subclasses swap the presenter without overriding the
     * framework hook.
     */
    @Override
    protected Presenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    public void onFacebookLoginSuccess(LoginResult loginResult) {
        // The progress dialog stays up until the presenter reports back through onLoginFinished or
        // showError.
        showProgress(true);
        LoginPresenter loginPresenter = (LoginPresenter) getPresenter();
        loginPresenter.loginWithFacebookToken(loginResult.getAccessToken().getToken());
    }

    @Override
    public void onFacebookLoginCancelled() {
        MessageHelper.showToast(this, R.string.facebook_login_cancelled, false);
    }

    @Override
    public void onFacebookLoginError(FacebookException e) {
        MessageHelper.showToast(this,
                String.format(this.getString(R.string.facebook_login_error_format), e.getMessage()), true);
    }

    /**
     * Starts the reset-password action rather than a home screen; navigateAfterLogin calls it when
     * a password reset is required.
     */
    public void openHome() {
        Intent startIntent = new Intent();
        startIntent.setAction(IntentActions.ResetPasswordActions.getResetPasswordAction(this));
        startActivity(startIntent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; initPermissionHelper reuses a fragment already attached under its
        // tag, so this adds no duplicates.
        initPermissionHelper();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The component name holds the class name, so only activities whose class name contains
        // "Login" build the Google client and wire the views; others just run super.onCreate.
        if (getComponentName().toString().contains("Login")) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                    .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                    .addApi(com.google.android.gms.plus.Plus.API)
                    .addScope(new Scope("profile"))
                    .addScope(new Scope("email"))
                    .build();
            // The Google client is built before super.onCreate, and every view lookup below comes
            // after it.
            super.onCreate(savedInstanceState);

            ShareHelper.logInWithLoginButton(this, R.id.fb_sign_in_button, new String[]{"email",
                    "user_friends"});



            isMobileLoginEnabled = getResources().getBoolean(R.bool.enable_mobile_phone_login);
            // With phone login on, the email field also takes phone numbers, and the hint is
            // changed to say so.
            if (isMobileLoginEnabled) {
                EditText emailEditText = (EditText) ViewUtils.findView(this, R.id.email);
                String hint = getResources().getString(R.string.hint_email_mobile);

                emailEditText.setHint(hint);
            }

            List<String> permissions = new ArrayList<>();
            permissions.add("email");
            permissions.add("user_friends");

            ViewUtils.setOnClickListeners(this, this,
                    new int[]{
                            R.id.email_sign_in_button,
                            R.id.forgot_password_text_view,
                            R.id.sign_up_button,
                            R.id.logout_button,
                            R.id.plus_sign_in_button
                    });
            // Pads the Google button's first TextView child and gives it an accessible
            // description.
            SignInButton addSign = (SignInButton) ViewUtils.findView(this, R.id.plus_sign_in_button);
            for (int i = 0; i < addSign.getChildCount(); i++) {
                View v = addSign.getChildAt(i);

                if (v instanceof TextView) {
                    TextView tv = (TextView) v;
                    if (tv != null) {
                        tv.setPadding(0, 0, 20, 0);
                        tv.setContentDescription(getString(R.string.google_sign_in_button_description));
                        // This return ends onCreate itself, not just the loop, so any step added
                        // after the loop would be skipped whenever a TextView is found.
                        return;
                    }
                }
            }
        } else {
            super.onCreate(savedInstanceState);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cryptoTask != null) {
            // Cancelling keeps a task that finishes later from showing the dialog on a paused
            // screen; onPostExecute is then skipped and onCancelled clears the field.
            cryptoTask.cancel(true);
        }
    }
    @Override
    protected void onResume() {

        // Starts fingerprint login only if the device supports it, a fingerprint is registered and
        // the resource flag allows it.
        if (FingerprintHelper.isFingerprintSupported(this)) {
            if (FingerprintStorage.isFingerprintRegistered(this) && getResources().getBoolean(R.bool.enable_show_login_using_fingerprint)) {
                cryptoTask = new FingerprintSetupTask(this, fingerprintAuthListener);
                cryptoTask.execute((Void) null);
                // Puts back the default handler in case setDecryptCallback replaced it.
                setDecryptCallback(decryptCallback);
            }
        }
        super.onResume();
    }

    @Override
    public void onLoginFinished(boolean success) {
        if (getResources().getBoolean(R.bool.geofencing_enabled)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                // Job id 1000 is fixed, so scheduling again under the same id replaces the pending
                // job instead of adding another. The service is named by class string.
                JobInfo job = new JobInfo.Builder(1000,
                        new ComponentName(this, "com.prinevel.locations.ui.geofences.GeofenceJobService"))
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                        .build();
                jobScheduler.schedule(job);
            } else {
                Intent intent = new Intent(IntentActions.GeofenceActions.getGeofenceServiceAction(this));
                // Restricts the intent to this app's package, so only this app's service can
                // receive it.
                intent.setPackage(getPackageName());
                startService(intent);
            }
        }

        // Offers enrollment only when supported and not yet registered; fingerprintSetupListener
        // then decides when to leave the screen. Every other case leaves at once.
        if (FingerprintHelper.isFingerprintSupported(this)) {
            if (fingerprintHelper == null) {
                // Created lazily once and reused on later logins.
                fingerprintHelper = new FingerprintHelper(this, fingerprintSetupListener);
            }

            if (!FingerprintStorage.isFingerprintRegistered(this)) {
                fingerprintHelper.startSetup(this);
            } else {
                showProgress(false);
                finish();
                navigateAfterLogin();
            }
        } else {
            showProgress(false);
            finish();
            navigateAfterLogin();
        }
    }

    @Override
    public void showError(String error) {
        MessageHelper.showDialog(this,
                getString(R.string.login),
                error,
                true);
        // Hides the progress dialog so the user can try again after closing the error.
        showProgress(false);
    }

    @Override
    public void showUserInfo(StellarInfo.Model.Info userInfo) {
        FontHelper.setIgnoreDeviceFontSetting(getApplicationContext(), userInfo.isDynamicFontSize());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_fragment_login;
    }

    /**
     * Override point for subclasses that need a presenter with different behaviour.
     */
    protected LoginPresenter<LoginView> createLoginPresenter() {
        return new LoginPresenter<>(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.email_sign_in_button) {
            CharSequence email = ViewUtils.getTextOf(this, R.id.email);
            CharSequence password = ViewUtils.getTextOf(this, R.id.password);

            // The password is checked first, so its field error shows even when the email check
            // also fails.
            boolean isPasswordValid = validatePassword(password);

            if (!isMobileLoginEnabled) {
                if (validateEmail(email) && isPasswordValid) {
                    showProgress(true);
                    LoginPresenter loginPresenter = (LoginPresenter) getPresenter();
                    loginPresenter.loginWithEmailAndPassword(email.toString(), password.toString());
                }
            } else {
                if (!isEmailOrUsername(email) || !isMobileLoginEnabled) {
                    if (validatePhone(email) && isPasswordValid && isMobileLoginEnabled) {
                        showProgress(true);
                        LoginPresenter loginPresenter = (LoginPresenter) getPresenter();
                        loginPresenter.loginWithEmailAndCode(email.toString(), password.toString());
                    }
                } else {
                    if (validateEmail(email) && isPasswordValid) {
                        showProgress(true);
                        LoginPresenter loginPresenter = (LoginPresenter) getPresenter();
                        loginPresenter.loginWithEmailAndPassword(email.toString(), password.toString());
                    }
                }
            }
        } else if (id == R.id.fb_sign_in_button) {
            // Do nothing, this click is handled with ShareHelper
        } else if (id == R.id.forgot_password_text_view) {
            openForgotPassword();
        } else if (id == R.id.sign_up_button) {
            onSignUpClicked();
        } else if (id == R.id.logout_button) {
            LoginPresenter presenter = (LoginPresenter) getPresenter();
            presenter.logout();
            // After logout the login form is shown again and the logout button is hidden.
            ViewUtils.setVisibilities(this, View.VISIBLE, new int[]{R.id.content_view});
            ViewUtils.setVisibilities(this, View.GONE, new int[]{R.id.logout_button});
        } else if (id == R.id.plus_sign_in_button) {
            // Google sign-in first needs Play Services and then the account permission;
            // onGoogleSignInClicked and showGoogleSignInError implement
            // AccountPermissionHelper.PermissionCallback.
            if (PlayServicesChecker.checkPlayServices(this)) {
                accountPermissionHelper.requestAccountPermission();
            }
        }
    }

    @Override
    public void onGoogleSignInClicked() {
        connectGoogleClient();
    }

    @Override
    public void showGoogleSignInError() {
        MessageHelper.showDialog(this, "", accountPermissionHelper.getPermissionDeniedMessage());
    }

    /**
     * Does nothing while the activity is finishing or unusable, so callbacks that arrive late
     * cannot attach a dialog to a dead window. The dialog is indeterminate and cannot be
     * cancelled.
     */
    protected void showProgress(boolean show) {
        if (!isFinishing() && !ViewUtils.isActivityUnusable(this)) {
            if (show) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.logging_in), true, false);
            } else if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            Log.w(TAG, "No existing activity");
        }
    }

    private void initPermissionHelper() {
        // Looks the fragment up by tag first, so it survives recreation without being added twice.
        accountPermissionHelper = (AccountPermissionHelper) getSupportFragmentManager().findFragmentByTag("AccountPermissionHelper");
        if (accountPermissionHelper == null) {
            accountPermissionHelper = new AccountPermissionHelper();
            getSupportFragmentManager().beginTransaction()
                    .add(accountPermissionHelper, "AccountPermissionHelper")
                    .commit();
        }
    }

    /**
     * Only checks that the password is not empty; any non-empty value passes.
     */
    private boolean validatePassword(CharSequence password) {
        boolean isValid = true;
        if (TextUtils.isEmpty(password)) {
            EditText editText = (EditText) ViewUtils.findView(this, R.id.password);
            String error = getResources().getString(R.string.error_field_required);
            showFieldError(editText, error);

            isValid = false;
        }

        return isValid;
    }

    private boolean isEmailOrUsername(CharSequence credential) {
        // True when the input has at least one ASCII letter or an '@'; the .* on both sides let
        // the letter be anywhere in the string.
        return (credential.toString().matches(".*[a-zA-Z]+.*") || credential.toString().contains("@"));
    }

    /**
     * Empty input gets the "required" error and anything else must match Patterns.EMAIL_ADDRESS;
     * the error is shown on the email field.
     */
    private boolean validateEmail(CharSequence email) {
        boolean isValid = true;

        String error = null;
        EditText editText = (EditText) ViewUtils.findView(this, R.id.email);

        if (TextUtils.isEmpty(email)) {
            error = getResources().getString(R.string.error_field_required);
            isValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            error = getResources().getString(R.string.error_invalid_email);
            isValid = false;
        }

        if (error != null) {
            showFieldError(editText, error);
        }

        return isValid;
    }

    /**
     * Empty input always fails, but the phone pattern is only checked when
     * enable_mobile_phone_validation is true; otherwise any non-empty text passes.
     */
    private boolean validatePhone(CharSequence email) {
        boolean isValid = true;
        boolean validatePhoneNumber = getResources().getBoolean(R.bool.enable_mobile_phone_validation);

        String error = null;
        EditText editText = (EditText) ViewUtils.findView(this, R.id.email);

        if (TextUtils.isEmpty(email)) {
            error = getResources().getString(R.string.error_field_required);
            isValid = false;
        } else if (validatePhoneNumber && !Patterns.PHONE.matcher(email).matches()) {
            error = getResources().getString(R.string.error_phone_number);
            isValid = false;
        }

        if (error != null) {
            showFieldError(editText, error);
        }

        return isValid;
    }

    private void showFieldError(EditText editText, String error) {
        if (errorIcon != null) {
            editText.setError(error, errorIcon);
        } else {
            editText.setError(error);
        }
    }

    public final void setErrorIcon(Drawable errorIcon) {
        // A null argument is ignored, so the previous icon stays. setError with a Drawable needs
        // the drawable's bounds set, which is done here from its intrinsic size.
        if (errorIcon != null) {
            this.errorIcon = errorIcon;
            this.errorIcon.setBounds(0, 0, this.errorIcon.getIntrinsicWidth(), this.errorIcon.getIntrinsicHeight());
        }
    }

    protected void openForgotPassword() {
        String baseClientUrl = getResources().getString(R.string.client_url);
        String forgotPasswordUrl = baseClientUrl + "/users/password/new";
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(forgotPasswordUrl));
        startActivity(browserIntent);
    }

    private void connectGoogleClient() {
        // Disconnecting first makes connect start over, so onConnected fires again for this
        // attempt.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

        // Set before connect so that a failure reported by connect is treated as part of this
        // sign-in.
        isGoogleSignInPending = true;
        googleApiClient.connect();

        showProgress(true);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected:" + bundle);
        // Sign-in is no longer pending once connected, so later failures are not resolved.
        isGoogleSignInPending = false;

        new GoogleTokenTask().execute();
    }

    @Override
    public void onConnectionSuspended(int connectionResult) {
        showProgress(false);
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);

        // Failures while a resolution is already running, or with no pending sign-in, only hide
        // the progress dialog.
        if (isResolvingConnectionError || !isGoogleSignInPending) {
            showProgress(false);
            return;
        }

        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
                // Set only after the resolution activity has started; if starting throws, the
                // catch block reconnects instead.
                isResolvingConnectionError = true;
            } catch (IntentSender.SendIntentException ex) {
                Log.e(TAG, "Could not resolve ConnectionResult.", ex);

                isResolvingConnectionError = false;
                googleApiClient.connect();
            }
        } else {
            showProgress(false);
            MessageHelper.showToast(this, connectionResult.getErrorMessage(), true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A declined resolution clears the pending flag, so the reconnect below can only end
        // quietly on failure; it reconnects in both cases.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            if (resultCode != Activity.RESULT_OK) {
                isGoogleSignInPending = false;
            }
            isResolvingConnectionError = false;
            googleApiClient.connect();
        } else {
            // Everything else, including the Facebook login result, goes to ShareHelper.
            ShareHelper.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public int getScreenName() {
        return R.string.screen_login;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean initKeyStore() {
        Log.d(TAG, "Getting keystore...");
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // load(null) is required before the Android keystore can be read.
            keyStore.load(null);
            return true;
        } catch (KeyStoreException e1) {
            Log.e(TAG, String.valueOf(e1.getMessage()));
        } catch (CertificateException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } catch (IOException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean createFingerprintKey(boolean recreateKey) {
        Log.d(TAG, "Creating new key...");
        try {
            if (recreateKey) {
                keyStore.deleteEntry("KEY_ALIAS");
            }
            if (!keyStore.containsAlias("KEY_ALIAS")) {
                keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                keyGenerator.init(new KeyGenParameterSpec.Builder(
                        "KEY_ALIAS",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .setUserAuthenticationRequired(true)
                        .build());
                keyGenerator.generateKey();
                Log.d(TAG, "Key created.");
            } else {
                Log.d(TAG, "Key exists.");
            }
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Error: " + e.getMessage());
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipher() {
        Log.d(TAG, "Getting cipher...");
        try {
            // Builds "AES/CBC/PKCS7Padding", matching the key's block mode and padding.
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            return true;
        } catch (NoSuchAlgorithmException nse) {
            Log.d(TAG, "Error: " + nse.getMessage());
        } catch (NoSuchPaddingException nspe) {
            Log.d(TAG, "Error: " + nspe.getMessage());
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean initCipherMode(int mode) {
        Log.d(TAG, "Initializing cipher...");
        try {
            // The keystore is loaded again here because this may run on a fresh task without a new
            // initKeyStore call.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("KEY_ALIAS", null);
            if (mode == Cipher.ENCRYPT_MODE) {
                // In encrypt mode the cipher picks a random IV, which is stored as Base64 so
                // decryption can rebuild it.
                cipher.init(mode, key);
                FingerprintStorage.storeIv(this, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP));
            } else {
                // Decrypt mode needs the IV saved at enrollment, read under "FINGERPRINT_DATA" and
                // decoded with the same NO_WRAP flag.
                byte[] ivSpecBytes = Base64.decode(FingerprintStorage.getStoredValue(this,
                        "FINGERPRINT_DATA", ""), Base64.NO_WRAP);
                IvParameterSpec ivSpec = new IvParameterSpec(ivSpecBytes);
                cipher.init(mode, key, ivSpec);
            }
            return true;
        } catch (InvalidKeyException e1) {
            Log.e(TAG, String.valueOf(e1.getMessage()));
            // An InvalidKeyException, including the keystore's permanently-invalidated key,
            // regenerates the key but still returns false; the stored ciphertext can no longer be
            // decrypted.
            createFingerprintKey(true);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException |
                 NoSuchAlgorithmException| InvalidAlgorithmParameterException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean createCryptoObject() {
        Log.d(TAG, "Initializing crypt object...");
        try {
            // Fails if the cipher was not initialized, which is why this runs last.
            cryptoObject = new FingerprintManager.CryptoObject(cipher);
            return true;
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));

            return false;
        }
    }

    /**
     * Prepares a fingerprint-bound cipher off the main thread and then shows the dialog. The
     * name-and-password constructor sets up enrollment (encrypt) and the context-only one sets up
     * login (decrypt).
     */
    public class FingerprintSetupTask extends AsyncTask<Void, Void, Boolean> {

        private final String accountName;
        private final String accountPassword;
        private final Boolean isRegistration;
        private StellarFingerprintAuthenticationDialogFragment.AuthenticationCallback
                listener;
        private Context context;

        // Setup for registration.
        FingerprintSetupTask(String name, String password, Context context,
                StellarFingerprintAuthenticationDialogFragment.AuthenticationCallback listener) {
            accountName = name;
            accountPassword = password;
            isRegistration = true;
            this.context = context;
            this.listener = listener;
        }

        // Setup for authentication.
        public FingerprintSetupTask(Context context,
                StellarFingerprintAuthenticationDialogFragment.AuthenticationCallback listener) {
            isRegistration = false;
            accountName = null;
            accountPassword = null;
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Each step depends on the one before: keystore, key, cipher, cipher mode, crypto
            // object. The first failure returns false.
            if (!initKeyStore()) {
                return false;
            }

            if (!createFingerprintKey(false)) {
                return false;
            }

            if (!initCipher()) {
                return false;
            }

            if (isRegistration) {
                // Written on the outer activity so onAuthSucceeded knows later whether to encrypt
                // or decrypt.
                isEncryptingOnSuccess = true;
                if (!initCipherMode(Cipher.ENCRYPT_MODE)) {
                    return false;
                }
            } else {
                isEncryptingOnSuccess = false;
                if (!initCipherMode(Cipher.DECRYPT_MODE)) {
                    return false;
                }
            }

            if (!createCryptoObject()) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // Calls onCancelled to release the activity's reference, since the task is finished.
            onCancelled();
            if (result) {
                if (fingerprintManager == null) {
                    fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                }

                Log.d(TAG, "Authenticate using fingerprint!");

                if (isRegistration) {
                    // Enrollment shows the dialog with the name passed in; login shows the email
                    // saved in FingerprintStorage.
                    StellarFingerprintAuthenticationDialogFragment.show(
                            accountName,
                            cryptoObject,
                            listener,
                            StellarFingerprintAuthenticationDialogFragment.Stage.NEW_FINGERPRINT_ENROLLED,
                            BaseLoginActivity.this
                    );
                } else {
                    StellarFingerprintAuthenticationDialogFragment.show(
                            FingerprintStorage.getStoredEmail(context),
                            cryptoObject,
                            listener,
                            StellarFingerprintAuthenticationDialogFragment.Stage.FINGERPRINT,
                            BaseLoginActivity.this
                    );
                }

            } else {
                if (isRegistration) {
                    Log.d(TAG, "Registration failed!");
                } else {
                    Log.d(TAG, "Authentication failed!");
                }
                // On failure no dialog appears, so only the progress dialog is dismissed.
                showProgress(false);
            }
        }

        @Override
        protected void onCancelled() {
            // Only clears the field if it still points to this task, so a newer task started in
            // the meantime keeps its reference.
            if (cryptoTask == this) {
                cryptoTask = null;
            }
        }
    }

    /**
     * Gets an OAuth token for the connected Google account in the background and hands it to the
     * presenter.
     */
    private class GoogleTokenTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                return com.google.android.gms.auth.GoogleAuthUtil.getToken(
                        BaseLoginActivity.this,
                        com.google.android.gms.plus.Plus.AccountApi.getAccountName(googleApiClient),
                        "oauth2:profile email");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GoogleAuthException e) {
                e.printStackTrace();
            } catch (RuntimeException re) {
                re.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String code) {
            super.onPostExecute(code);
            if (googleApiClient != null && googleApiClient.isConnected()) {
                // Clears the default account so the next Google sign-in asks which account to use.
                com.google.android.gms.plus.Plus.AccountApi.clearDefaultAccount(googleApiClient);
            }

            // An empty result means the token could not be obtained, so the user sees an error and
            // the progress dialog is hidden.
            if (!TextUtils.isEmpty(code)) {
                LoginPresenter loginPresenter = (LoginPresenter) getPresenter();
                loginPresenter.loginWithAuthCode(code);
            } else {
                MessageHelper.showToast(BaseLoginActivity.this, R.string.google_connection_error, true);
                showProgress(false);
            }
        }
    }

    /**
     * The cipher must already be the encrypt-mode cipher unlocked in onAuthSucceeded. Any failure
     * is only logged and nothing is stored.
     */
    public void storeCredentials(String password, String email) {
        Log.d(TAG, "Encrypting...");
        try {
            // Uses the default charset, matching the decoding in decryptCallback.
            String encodedBytes = Base64.encodeToString(cipher.doFinal(password.getBytes()), Base64.NO_WRAP);
            FingerprintStorage.storeEncryptedPassword(this, encodedBytes);
            FingerprintStorage.storeEmail(this, email);
        } catch (Exception e) {
            Log.d(TAG, "Error: " + e.getMessage());
        }

    }

    public void decryptAndLogin(String encrypted) {
        Log.d(TAG, "Decrypting...");
        if (decryptCallback != null) {
            try {
                // The stored ciphertext is passed through; decryption and login happen inside the
                // callback, and any exception it throws goes to onDecryptError.
                decryptCallback.onDecryptSuccess(encrypted);
            } catch (Exception e) {
                decryptCallback.onDecryptError(e.getMessage());
            }
        }
    }
    public void setDecryptCallback(DecryptCallback decryptCallback) {
        // Replaces the handler that decryptAndLogin uses; onResume installs the default one again.
        this.decryptCallback = decryptCallback;
    }

    @Deprecated
    public void navigateAfterLogin() {
        // With no password reset required, the activity stored in the "extra_deeplink" extra is
        // opened if present, otherwise onLoginSucceeded runs. A required reset goes to openHome
        // instead.
        if (!StellarSdk.isPasswordResetRequired()) {
            Intent deeplinkIntent = getIntent().getParcelableExtra("extra_deeplink");
            if (deeplinkIntent == null) {
                onLoginSucceeded();
            } else {
                startActivity(deeplinkIntent);
            }
        } else {
            openHome();
        }
    }




    /**
     * Called when the sign-up button is tapped; subclasses decide where it leads.
     */
    public abstract void onSignUpClicked();

    /**
     * Called after login when no password reset is needed and no deep link was passed in.
     */
    public abstract void onLoginSucceeded();
}
