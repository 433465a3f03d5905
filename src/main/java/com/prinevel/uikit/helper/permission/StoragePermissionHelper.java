/*
 * Headless fragment that asks for the external storage permission on behalf of its activity,
 * which implements Listener and hears whether it was granted; when it is already held the answer
 * comes at once without asking.
 */
package com.prinevel.uikit.helper.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.prinevel.uikit.R;

public class StoragePermissionHelper extends Fragment {

    private static final int REQUEST_STORAGE = 504;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public void requestPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            ((Listener) getActivity()).onPermissionGranted();
        } else {
            requestPermissions(PERMISSIONS, REQUEST_STORAGE);
        }
    }

    public String getPermissionMessage() {
        return getString(R.string.permission_storage_denied);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE) {
            if (PermissionHelperFragment.allGranted(grantResults)) {
                ((Listener) getActivity()).onPermissionGranted();
            } else {
                ((Listener) getActivity()).onPermissionDenied();
            }
        }
    }

    public interface Listener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
