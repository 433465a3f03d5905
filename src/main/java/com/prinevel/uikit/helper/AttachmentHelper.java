/*
 * Builds system chooser Intents that let the user either pick an existing image or video or
 * capture a new one. Each chooser gathers targeted copies of a pick intent and a capture intent,
 * one per resolving activity. The last copy becomes the chooser's main target and the rest become
 * initial intents. Before the chooser is returned, the capture file's absolute path is written to
 * SharedPreferences, so the caller can read it back with getSavedAttachment once the capture
 * activity returns.
 */
package com.prinevel.uikit.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.prinevel.uikit.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentHelper {
    public static int PICK_REQUEST_CODE = 1002;
    public static int CAMERA_REQUEST_CODE = 1003;

    /**
     * Makes one copy of the intent per activity that can handle it, each pinned to that activity's
     * package, so the chooser lists each app separately. Two activities from one package give two
     * copies with the same package.
     */
    private static List<Intent> queryPickerIntents(Context context, Intent intent) {
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            allIntents.add(targetedIntent);
        }
        return allIntents;
    }

    /**
     * Works like queryPickerIntents, but pins each copy to the exact activity component and
     * attaches the output file, so every camera app writes to the same file.
     */
    private static List<Intent> queryCameraIntents(Context context, Intent intent, File output) {
        List<Intent> allIntents = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            targetedIntent.setPackage(packageName);
            // The File goes into the extra as a Uri, built the same way as for the image chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                targetedIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
            } else {
                targetedIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getString(R.string.app_provider), output));
            }
            // Runs once per resolved activity and stores the same path each time, so the stored
            // value names the output file whichever app the user picks.
            saveCameraUri(context, output.getAbsolutePath());
            allIntents.add(targetedIntent);
        }
        return allIntents;
    }

    public static Intent createVideoChooser(Context context) {
        Intent chooserIntent = null;
        List<Intent> intentList = new ArrayList<>();

        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        Intent takeIntent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
        // The video file name is fixed here, before any app is chosen, and reused by every capture
        // copy.
        File file = createVideoFile(context);

        intentList.addAll(queryPickerIntents(context, pickIntent));
        intentList.addAll(queryCameraIntents(context, takeIntent, file));

        // Example: two gallery apps and one camera resolve. The camera copy, added last, becomes
        // the chooser target, and the two gallery copies go in as initial intents. With nothing
        // resolved, null is returned.
        if (intentList.size() > 0) {
            chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), context.getString(R.string.choose_attachment_source));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
        }
        return chooserIntent;

    }

    public static Intent createImageChooser(Context context) {
        Intent chooserIntent = null;
        List<Intent> intentList = new ArrayList<>();

        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent takeIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // For images the output Uri is put on the base capture intent once, and queryPickerIntents
        // copies it, extras included, into each targeted intent.
        File image = createImageFile(context);

        if (image != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
            } else {
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getString(R.string.app_provider), image));
            }
            saveCameraUri(context, image.getAbsolutePath());
        }

        intentList.addAll(queryPickerIntents(context, pickIntent));
        intentList.addAll(queryPickerIntents(context, takeIntent));

        // This picks the target the same way as for video: the last resolved capture copy, if
        // there is one, becomes the main target.
        if (intentList.size() > 0) {
            chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), context.getString(R.string.choose_attachment_source));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
        }

        return chooserIntent;
    }

    /**
     * Builds a timestamped JPEG file under an Attachments folder in the public Pictures directory,
     * creating the folder if it is missing. Only the folder is created, not the file. Example
     * name: IMG_ followed by the current epoch milliseconds and .jpg.
     */
    private static File createImageFile(Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        String path = dir + File.separator + String.format("%s", "Attachments") + File.separator;

        File directory = new File(path);
        directory.mkdirs();
        String imageFileName = "IMG_" + System.currentTimeMillis() + ".jpg";

        return new File(directory, imageFileName);
    }


    /**
     * Same as createImageFile, but under the public Movies directory with a VID_ prefix and an
     * .mp4 extension.
     */
    private static File createVideoFile(Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);

        String path = dir + File.separator + String.format("%s", "Attachments") + File.separator;

        File directory = new File(path);
        directory.mkdirs();
        String videoFileName = "VID_" + System.currentTimeMillis() + ".mp4";

        return new File(directory, videoFileName);
    }

    /**
     * Uses one fixed key, so each call overwrites the previous path and only the latest capture
     * target is kept. Returns whether commit wrote it to storage.
     */
    private static boolean saveCameraUri(Context context, String locationUrl) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("pref_camera_uri", Context.MODE_PRIVATE);
        return sharedPrefs.edit().putString("newsfeed_attachment", locationUrl).commit();
    }

    /**
     * Returns the last saved capture path, or the empty default when none has been saved.
     */
    public static String getSavedAttachment(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("pref_camera_uri", Context.MODE_PRIVATE);
        return sharedPrefs.getString("newsfeed_attachment", "");
    }

}
