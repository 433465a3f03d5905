/*
 * Headless child fragment that checks what a location screen needs before it looks for the
 * device: Google Play services and the fine location permission, asking for the permission when
 * it is missing. Its parent fragment, or else its activity, implements ErrorDialogListener: when
 * everything is in place it hears hideLoadingDialog, otherwise showLocationError, and the reason
 * is then available from getErrorMessage for the error dialog.
 */
package com.prinevel.uikit.helper.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.prinevel.uikit.R;

public class ErrorDialogHelper extends Fragment {

    public static final String TAG = ErrorDialogHelper.class.getSimpleName();

    private static final int REQUEST_LOCATION = 505;

    private String errorMessage;

    public void startCheck() {
        errorMessage = null;
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != ConnectionResult.SUCCESS) {
            onError(getString(R.string.location_services_not_available));
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        } else {
            getListener().hideLoadingDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getListener().hideLoadingDialog();
            } else {
                onError(getString(R.string.location_permission_denied));
            }
        }
    }

    private void onError(String message) {
        errorMessage = message;
        getListener().showLocationError();
    }

    public boolean hasError() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    private ErrorDialogListener getListener() {
        if (getParentFragment() instanceof ErrorDialogListener) {
            return (ErrorDialogListener) getParentFragment();
        }
        return (ErrorDialogListener) getActivity();
    }

    public interface ErrorDialogListener {
        /**
         * All checks passed; the screen can go on to find the location.
         */
        void hideLoadingDialog();

        /**
         * A check failed; getErrorMessage tells which.
         */
        void showLocationError();
    }
}
