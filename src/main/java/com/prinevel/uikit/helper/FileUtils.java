/*
 * File helpers for picked or captured media: resolving a content Uri to a file path, decoding and
 * turning photos upright, saving a bitmap for upload, wrapping files as Retrofit TypedFiles, and
 * the upload size check.
 */
package com.prinevel.uikit.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

public class FileUtils {

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Largest file, in bytes, that may be uploaded as a response (50 MB).
     */
    public static final long MAX_UPLOAD_SIZE = 50L * 1024 * 1024;

    /**
     * @return the file path behind a file:// or MediaStore content:// Uri, or null when a content
     * Uri cannot be resolved
     */
    public static String getPath(Activity activity, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String path = null;
            Cursor cursor = activity.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
                cursor.close();
            }
            return path;
        }
        return uri.getPath();
    }

    /**
     * Decodes the image at the path, which may also be a file:// Uri string, keeping one pixel in
     * sampleSize along each side.
     */
    public static Bitmap decodeBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(Uri.parse(path).getPath(), options);
    }

    /**
     * Rotates the bitmap by the EXIF orientation stored in the image file at the Uri's path.
     */
    public static Bitmap correctOrientation(Bitmap bitmap, Uri uri) throws IOException {
        ExifInterface exif = new ExifInterface(uri.getPath());
        int degrees;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a PNG into the app's cache directory.
     *
     * @return the written file, or null when it could not be written
     */
    public static File saveBitmap(Activity activity, Bitmap bitmap) {
        File file = new File(activity.getCacheDir(), "image_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            if (!written) {
                file.delete();
                return null;
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "Unable to save bitmap", e);
            return null;
        }
    }

    /**
     * Wraps each file with the mime type of its extension. A file that does not exist gives a null
     * entry at its position.
     */
    public static List<TypedFile> toTypedFiles(Activity activity, File[] files) {
        List<TypedFile> typedFiles = new ArrayList<>();
        for (File file : files) {
            if (file != null && file.exists()) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                typedFiles.add(new TypedFile(mimeType != null ? mimeType : "image/jpeg", file));
            } else {
                typedFiles.add(null);
            }
        }
        return typedFiles;
    }

    /**
     * @return true when the file is larger than MAX_UPLOAD_SIZE; false for a null file
     */
    public static boolean exceedsSizeLimit(TypedFile typedFile) {
        return typedFile != null && typedFile.length() > MAX_UPLOAD_SIZE;
    }
}
