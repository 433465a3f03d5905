/*
 * Headless child fragment that asks for the camera and external storage permissions needed to
 * take and keep a photo or video. Its parent fragment, or else its activity, implements
 * StoragePermissionCallback and hears whether both were granted; when they are already held the
 * answer comes at once without asking.
 */
package com.prinevel.uikit.helper.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.prinevel.uikit.R;

public class StoragePermissionFragment extends Fragment {

    private static final int REQUEST_CAMERA_STORAGE = 503;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public void requestCameraStoragePermission() {
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            granted &= ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            getCallback().onCameraStorageGranted();
        } else {
            requestPermissions(PERMISSIONS, REQUEST_CAMERA_STORAGE);
        }
    }

    public String getDeniedMessage() {
        return getString(R.string.permission_camera_storage_denied);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_STORAGE) {
            if (PermissionHelperFragment.allGranted(grantResults)) {
                getCallback().onCameraStorageGranted();
            } else {
                getCallback().onCameraStorageDenied();
            }
        }
    }

    private StoragePermissionCallback getCallback() {
        if (getParentFragment() instanceof StoragePermissionCallback) {
            return (StoragePermissionCallback) getParentFragment();
        }
        return (StoragePermissionCallback) getActivity();
    }

    public interface StoragePermissionCallback {
        void onCameraStorageGranted();

        void onCameraStorageDenied();
    }
}
