package com.prinevel.uikit.helper;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * Keeps the output file uri of an image capture for an activity.
 */
public class ImageCaptureHelper {

    /**
     * Kept for the activity whose capture this helper tracks.
     */
    private Activity activity;
    private Uri outputFileUri = null;

    /**
     * Create a new {@link ImageCaptureHelper} for the given activity
     * @param act - the Activity
     */
    public ImageCaptureHelper(Activity act) {
        activity = act;
    }

    /**
     * Preserve the output file uri in case we need to restore it later
     * @param bundle save the URI in here
     */
    public void saveOutputUri(Bundle bundle) {
        // Nothing is written while no capture URI has been set.
        if (outputFileUri != null) {
            // Stored under the "OUTPUT_FILE_URI" key for restoring the URI later.
            bundle.putParcelable("OUTPUT_FILE_URI", outputFileUri);
        }
    }
}
