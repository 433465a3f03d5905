/*
 * Headless fragment that asks for runtime permissions on behalf of the activity it is added to,
 * which must implement PermissionCallback. checkPermission covers the camera and reports through
 * onPermissionGranted / onPermissionDenied; requestContactsPermission covers reading and writing
 * contacts and reports through saveContact / showContactsRationale. A permission that is already
 * held is reported at once without asking.
 */
package com.prinevel.uikit.helper.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.prinevel.uikit.R;

public class PermissionHelperFragment extends Fragment {

    public static final String TAG = PermissionHelperFragment.class.getSimpleName();

    private static final int REQUEST_CAMERA = 501;
    private static final int REQUEST_CONTACTS = 502;
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    private static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    private PermissionCallback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (PermissionCallback) context;
    }

    public void checkPermission() {
        if (hasPermissions(CAMERA_PERMISSIONS)) {
            callback.onPermissionGranted();
        } else {
            requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA);
        }
    }

    public void requestContactsPermission() {
        if (hasPermissions(CONTACTS_PERMISSIONS)) {
            callback.saveContact();
        } else {
            requestPermissions(CONTACTS_PERMISSIONS, REQUEST_CONTACTS);
        }
    }

    public String getRationaleMessage() {
        return getString(R.string.permission_contacts_rationale);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = allGranted(grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (granted) {
                callback.onPermissionGranted();
            } else {
                callback.onPermissionDenied();
            }
        } else if (requestCode == REQUEST_CONTACTS) {
            if (granted) {
                callback.saveContact();
            } else {
                callback.showContactsRationale();
            }
        }
    }

    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty result, which Android gives when the request was interrupted, counts as denied.
     */
    static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A host implements the pair for the permission it asks for; the other pair does nothing.
     */
    public interface PermissionCallback {

        default void onPermissionGranted() {
        }

        default void onPermissionDenied() {
        }

        default void saveContact() {
        }

        default void showContactsRationale() {
        }
    }
}
