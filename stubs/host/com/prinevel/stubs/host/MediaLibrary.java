/*
 * Stand-in for the phone's media store and gallery app, which Robolectric lacks: installed, the
 * gallery answers the app's requests to pick a photo or a video, and the media store (the "media"
 * content provider) tells the app where a picked item's file lies (its DATA column), as a phone
 * does. pick() answers the last pick request an activity made with a new photo or video file.
 */
package com.prinevel.stubs.host;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class MediaLibrary {

    public static final String PACKAGE = "com.android.gallery3d";

    /** A 1x1 PNG: the photo the gallery hands out. */
    public static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /** The first bytes of an MP4 file: the video the gallery hands out. */
    public static final byte[] VIDEO = Base64.getDecoder().decode("AAAAGGZ0eXBtcDQyAAAAAG1wNDJpc29t");

    /** The file of each item, by its media store Uri. */
    private static final Map<String, File> files = new HashMap<>();
    private static int picked;

    private MediaLibrary() {
    }

    /** Puts the gallery and the media store on the phone. */
    public static void install() {
        files.clear();
        installGallery();
        Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
        // On a phone the public folders (Pictures, Movies, DCIM) lie in the shared storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Puts the gallery app on the phone: it answers the requests to pick a photo or a video. */
    static void installGallery() {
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

    /** The user picks a new photo (or video) in the gallery that {@code activity} opened last; returns its Uri. */
    public static Uri pick(Activity activity, boolean video) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null) throw new IllegalStateException("The app asked for no picture or video");
        Uri uri = (video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .buildUpon().appendPath(String.valueOf(++picked)).build();
        try {
            File file = File.createTempFile(video ? "VID_" : "IMG_", video ? ".mp4" : ".png");
            Files.write(file.toPath(), video ? VIDEO : PHOTO);
            files.put(uri.toString(), file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Device.pass(Duration.ofMillis(300));
        return uri;
    }

    /** The media store: answers the DATA column (the file path) of the items picked. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File file = files.get(uri.toString());
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE});
            // An item the store does not hold gives no row.
            if (file != null) cursor.addRow(new Object[]{file.getAbsolutePath(), file.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return uri.toString().contains("/video/") ? "video/mp4" : "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
