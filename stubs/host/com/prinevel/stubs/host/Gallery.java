/*
 * Stand-in for the phone's gallery app, which Robolectric lacks: installed, it answers the app's
 * requests to pick a photo or a video (so the app's pickers list it), and pick() answers the last
 * request an activity made with a new picture or video from the gallery, as a content Uri whose
 * bytes the content resolver hands out.
 */
package com.prinevel.stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Base64;

public final class Gallery {

    public static final String PACKAGE = "com.android.gallery3d";

    /** A 1x1 PNG: the picture the gallery hands out. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static int picked;

    private Gallery() {
    }

    /** Puts the gallery on the phone. */
    public static void install() {
        answer(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        answer(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
    }

    private static void answer(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = PACKAGE;
        info.activityInfo.name = PACKAGE + ".PickActivity";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The user picks a photo (or a video) in the gallery that {@code activity} opened last; returns its Uri. */
    public static Uri pick(Activity activity, boolean video) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null) throw new IllegalStateException("The app asked for no picture");
        Uri uri = (video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .buildUpon().appendPath(String.valueOf(++picked)).build();
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(PICTURE));
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Device.pass(Duration.ofMillis(200));
        return uri;
    }
}
