// Stand-in (stubs/) for the YouTube Android Player API's YouTubeInitializationResult. The player
// service is not available here; that failure is not something the user can fix.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(toString());
        return dialog;
    }
}
