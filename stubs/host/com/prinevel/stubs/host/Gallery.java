/*
 * Stand-in for the phone's gallery app, which Robolectric lacks: installed (the same gallery app as
 * MediaLibrary's, over Robolectric's own media store), it answers the app's
 * requests to pick a photo or a video (so the app's pickers list it), and pick() answers the last
 * request an activity made with a new picture or video from the gallery: an item of the phone's
 * media store, as a content Uri.
 */
package com.prinevel.stubs.host;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

public final class Gallery {

    private static int picked;

    private Gallery() {
    }

    /** Puts the gallery on the phone, whose public Pictures and Movies folders lie in its external storage. */
    public static void install() {
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        MediaLibrary.installGallery();
    }

    /** The user picks a photo (or a video) in the gallery that {@code activity} opened last; returns its Uri. */
    public static Uri pick(Activity activity, boolean video) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null) throw new IllegalStateException("The app asked for no picture");
        // The gallery's picture (or video) is an item of the phone's media store.
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, (video ? "VID_" : "IMG_") + (++picked) + (video ? ".mp4" : ".png"));
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/png");
        Uri uri = resolver.insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(video ? MediaLibrary.VIDEO : MediaLibrary.PHOTO);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Device.pass(Duration.ofMillis(200));
        return uri;
    }
}
