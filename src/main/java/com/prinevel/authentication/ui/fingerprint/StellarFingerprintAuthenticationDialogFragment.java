/*
 * StellarFingerprintAuthenticationDialogFragment - dialog that listens for a fingerprint with the
 * given CryptoObject while it is shown. Stage NEW_FINGERPRINT_ENROLLED is the first use (storing
 * the credentials), FINGERPRINT the login with stored credentials. Success, errors and a cancel
 * by the user go to the AuthenticationCallback.
 */
package com.prinevel.authentication.ui.fingerprint;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.prinevel.authentication.R;

/**
 * Every fingerprint call here needs API 23; callers should check
 * FingerprintHelper.isFingerprintSupported first.
 */
@TargetApi(Build.VERSION_CODES.M)
public class StellarFingerprintAuthenticationDialogFragment extends DialogFragment {

    /**
     * Fragment tag used by show().
     */
    private static final String TAG = "StellarFingerprintAuthenticationDialogFragment";

    /**
     * The stage only chooses the dialog text; listening and the callbacks behave the same in both
     * stages.
     */
    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED
    }

    public interface AuthenticationCallback {
        void onAuthSucceeded(FingerprintManager.AuthenticationResult result);

        void onAuthError(String error);

        void onAuthCancelled();
    }

    /**
     * These fields are set by show() and are not saved in arguments. A fragment the system
     * recreates has them null, which onResume handles.
     */
    private String email;
    private FingerprintManager.CryptoObject cryptoObject;
    private AuthenticationCallback callback;
    private Stage stage;
    private CancellationSignal cancellationSignal;
    /**
     * True once stopListening cancelled the signal. The system then reports that cancel through
     * onAuthenticationError, and the flag suppresses it.
     */
    private boolean selfCancelled;

    /**
     * The fragment is built and configured before it is shown, so callback and cryptoObject are in
     * place when onResume starts listening.
     */
    public static void show(String email, FingerprintManager.CryptoObject cryptoObject,
                            AuthenticationCallback callback, Stage stage, FragmentActivity activity) {
        StellarFingerprintAuthenticationDialogFragment fragment = new StellarFingerprintAuthenticationDialogFragment();
        fragment.email = email;
        fragment.cryptoObject = cryptoObject;
        fragment.callback = callback;
        fragment.stage = stage;
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For example, stage NEW_FINGERPRINT_ENROLLED picks fingerprint_description_new_enrolled;
        // FINGERPRINT or null picks fingerprint_description.
        int message = stage == Stage.NEW_FINGERPRINT_ENROLLED
                ? R.string.fingerprint_description_new_enrolled
                : R.string.fingerprint_description;
        return new AlertDialog.Builder(getActivity())
                .setTitle(email)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops listening before reporting, so the error caused by the cancel is
                        // ignored and the callback hears only onAuthCancelled.
                        stopListening();
                        callback.onAuthCancelled();
                    }
                })
                .create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A dialog that the system restored has no callback or crypto object; the login screen's
        // onResume shows a new one.
        if (callback == null) {
            dismissAllowingStateLoss();
            return;
        }
        FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        // A new signal on each resume, because onPause cancels and drops the previous one.
        cancellationSignal = new CancellationSignal();
        // Cleared so errors from this new session reach the callback.
        selfCancelled = false;
        // Flags 0 and a null handler; cryptoObject is the one passed to show(), so the result's
        // CryptoObject carries the cipher the caller prepared.
        fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Dismissed before the callback, so the caller sees the dialog already gone.
                dismissAllowingStateLoss();
                callback.onAuthSucceeded(result);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // For example, onPause calls stopListening, the system then reports a cancel
                // error, and because selfCancelled is true it is dropped rather than passed on as
                // a failure.
                if (!selfCancelled) {
                    dismissAllowingStateLoss();
                    callback.onAuthError(String.valueOf(errString));
                }
            }

            // A finger was read but not matched. Listening continues, and only the message changes
            // so the user can try again.
            @Override
            public void onAuthenticationFailed() {
                ((AlertDialog) getDialog()).setMessage(getString(R.string.fingerprint_not_recognized));
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the sensor whenever the dialog leaves the foreground; onResume starts a new
        // session.
        stopListening();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on back press or outside tap. It stops listening first, like the cancel button, so
        // exactly one cancel reaches the callback.
        super.onCancel(dialog);
        stopListening();
        callback.onAuthCancelled();
    }

    private void stopListening() {
        // The null check makes repeated calls harmless; for example, cancel followed by onPause
        // cancels the signal once.
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
