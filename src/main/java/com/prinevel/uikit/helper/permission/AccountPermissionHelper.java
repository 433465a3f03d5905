/*
 * Headless fragment that asks for the accounts permission the Google sign-in needs, on behalf of
 * the activity it is added to, which must implement PermissionCallback: granted (or already held)
 * starts the sign-in through onGoogleSignInClicked, denied calls showGoogleSignInError.
 */
package com.prinevel.uikit.helper.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.prinevel.uikit.R;

public class AccountPermissionHelper extends Fragment {

    private static final int REQUEST_ACCOUNTS = 504;
    private static final String[] PERMISSIONS = {Manifest.permission.GET_ACCOUNTS};

    private PermissionCallback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (PermissionCallback) context;
    }

    public void requestAccountPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            callback.onGoogleSignInClicked();
        } else {
            requestPermissions(PERMISSIONS, REQUEST_ACCOUNTS);
        }
    }

    public String getPermissionDeniedMessage() {
        return getString(R.string.permission_accounts_denied);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_ACCOUNTS) {
            if (PermissionHelperFragment.allGranted(grantResults)) {
                callback.onGoogleSignInClicked();
            } else {
                callback.showGoogleSignInError();
            }
        }
    }

    public interface PermissionCallback {
        void onGoogleSignInClicked();

        void showGoogleSignInError();
    }
}
