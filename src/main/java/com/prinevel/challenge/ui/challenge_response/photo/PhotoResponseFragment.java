/*
 * Collects a text answer and a photo from the camera or gallery and sends both as the challenge
 * response. Tapping the upload area asks a headless permission fragment for camera and storage
 * access, and on grant an image chooser is started. onActivityResult resolves the result to a file
 * path in photoPaths[0] and decodes a preview into photo. submitResponse checks the text error set
 * by the watcher and the presence of photo, converts the path to a TypedFile and sends it through
 * the callback, while shareToFacebook reads the same path back from disk.
 */
package com.prinevel.challenge.ui.challenge_response.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.ui.ChallengeHostActivity;
import com.prinevel.challenge.ui.challenge_response.ChallengeResponseFragment;
import com.prinevel.uikit.helper.AttachmentHelper;
import com.prinevel.uikit.helper.FileUtils;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.permission.StoragePermissionFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import retrofit.mime.TypedFile;

/**
 * This photo response fragment handles the challenge
 * types that have photo responses.
 */
public class PhotoResponseFragment extends ChallengeResponseFragment implements StoragePermissionFragment.StoragePermissionCallback {
    private static String logTag = "StellarPhotoResponse";
    /**
     * Identifies the chooser result in onActivityResult.
     */
    private static int IMAGE_REQUEST_CODE = 195;

    protected EditText responseEditText;

    protected ImageView photoView;

    protected View uploadLayout;

    protected ProgressDialog progressDialog;

    /**
     * Preview bitmap; submitResponse requires it to be non-null, and it is recycled before being
     * replaced.
     */
    protected Bitmap photo;

    protected Uri cameraImageUri;

    /**
     * One-element array whose first entry is the chosen image path; stays null until a chooser
     * result arrives.
     */
    protected String[] photoPaths;

    private ChallengeHostActivity.ChallengeResponseCallback callback;
    private StoragePermissionFragment storagePermissionFragment;

    /**
     * Puts an error on the field when the text is empty or whitespace-only (for example "  ");
     * submitResponse treats that error as invalid input.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s) && !"".equals(s.toString().trim()))
                responseEditText.setError(null);
            else
                responseEditText.setError(getString(ChallengeResources.StringRes.error_empty_response));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    protected View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Permission comes first; the outcome arrives in onCameraStorageGranted or
            // onCameraStorageDenied.
            storagePermissionFragment.requestCameraStoragePermission();
        }
    };

    private void attachPermissionHelper() {
        // Reusing the helper found by tag keeps a recreated fragment from adding a second one.
        storagePermissionFragment = (StoragePermissionFragment) getChildFragmentManager().findFragmentByTag("StoragePermissionHelper");
        if (storagePermissionFragment == null) {
            storagePermissionFragment = new StoragePermissionFragment();
            getChildFragmentManager().beginTransaction().add(storagePermissionFragment, "StoragePermissionHelper").commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity takes precedence over the parent fragment; if neither implements the
        // callback, it stays null.
        if (getActivity() instanceof ChallengeHostActivity.ChallengeResponseCallback) {
            callback = (ChallengeHostActivity.ChallengeResponseCallback) getActivity();
        } else if (getParentFragment() instanceof ChallengeHostActivity.ChallengeResponseCallback) {
            callback = (ChallengeHostActivity.ChallengeResponseCallback) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(ChallengeResources.StringRes.sharing));
        progressDialog.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        responseEditText = (EditText) view.findViewById(ChallengeResources.Id.edit_text);
        photoView = (ImageView) view.findViewById(ChallengeResources.Id.image_view);
        uploadLayout = view.findViewById(ChallengeResources.Id.upload_photo_layout);

        responseEditText.addTextChangedListener(textWatcher);
        uploadLayout.setOnClickListener(uploadClickListener);
        attachPermissionHelper();
        return view;
    }

    @Override
    public int getLayoutResource() {
        return ChallengeResources.Layout2.stellar_layout_challenge_photo;
    }

    @Override
    public boolean submitResponse() {
        String response = responseEditText.getText().toString();
        // Setting the same text fires the watcher, so a field the user never touched still gets
        // its empty-response error before the check below.
        responseEditText.setText(response);

        boolean valid = true;

        if (responseEditText.getError() != null)
            valid = false;

        if (valid && photo == null){
            MessageHelper.showDialog(getActivity(), "", getString(ChallengeResources.StringRes.error_blank_photo_response), true);
            valid = false;
        }

        if (valid) {

            // convert uri into typedFile
            TypedFile photoFile;
            // A non-null photo means onActivityResult ran, and it always sets photoPaths, so the
            // list has one entry; only that first entry is sent.
            List<?> files = FileUtils.toTypedFiles(getActivity(), uriStringsToFiles(photoPaths));
            photoFile = (TypedFile) files.get(0);
            if (photoFile == null){
                MessageHelper.showDialog(getActivity(), "", getString(ChallengeResources.StringRes.error_blank_photo_response), true);
                valid = false;
            } else {
                callback.sendResponse(response, photoFile);
            }
        }
        return valid;
    }

    @Override
    public void shareToFacebook() {
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            // The image is decoded again from the saved path rather than taken from the preview
            // bitmap.
            File photoFile = new File(photoPaths[0]);
            if (photoFile.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(photo).build();

                ShareDialog.show(getActivity(), sharePhotoContent);
            } else {
                MessageHelper.showDialog(getActivity(), getString(ChallengeResources.StringRes.error), getString(ChallengeResources.StringRes.ok));
            }

            // The activity is finished whether or not the file existed.
            getActivity().finish();

        } else {
            MessageHelper.showDialog(getActivity(), getString(ChallengeResources.StringRes.dialog_title_facebook_app_required),
                    getString(ChallengeResources.StringRes.dialog_message_facebook_app_required), getString(ChallengeResources.StringRes.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    }, false, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_REQUEST_CODE){

            if (data != null) {
                photoPaths = new String[1];
                photoPaths[0] = null;

                // The view's drawable is cleared before recycling so it never draws a recycled
                // bitmap.
                if (photo != null) {
                    photoView.setImageDrawable(null);
                    photo.recycle();
                    photo = null;
                }

                // A returned Uri is resolved to a file path through MediaStore; without one, the
                // bitmap in the "data" extra is saved as a JPEG and that file's path is used.
                Uri uri = data.getData();
                if (uri != null) {
                    photoPaths[0] = getPathFromUri(uri);
                } else {
                    Bundle extras = data.getExtras();
                    photo = extras != null ? (Bitmap) extras.get("data") : null;

                    File file = saveBitmapToFile(photo);
                    photoPaths[0] = file != null ? file.getAbsolutePath() : null;
                }

                // When neither route yields a path, the attachment saved by AttachmentHelper is
                // used.
                if (photoPaths[0] == null)
                    photoPaths[0] = AttachmentHelper.getSavedAttachment(getActivity());
            } else {
                photoPaths = new String[1];
                photoPaths[0] = AttachmentHelper.getSavedAttachment(getActivity());
            }

            // Only when no bitmap came with the result is the preview decoded from the path and
            // its orientation corrected; if the correction throws IOException, the uncorrected
            // bitmap is kept.
            if (photo == null) {
                photo = FileUtils.decodeBitmap(photoPaths[0], 1);
                try {
                    Uri photoUri = Uri.parse(photoPaths[0]);
                    photo = FileUtils.correctOrientation(photo, photoUri);
                } catch (IOException fnf) {
                }
            }

            if (photo != null) {
                photoView.setImageBitmap(photo);

                Uri photoUri = Uri.parse(photoPaths[0]);
                // The last path segment becomes the description, e.g. "IMG_123.jpg" for
                // ".../IMG_123.jpg".
                photoView.setContentDescription(photoUri.getLastPathSegment());
            }
        }
    }

    /**
     * Returns null when the query gives no cursor or no row; the DATA column must exist or
     * getColumnIndexOrThrow throws.
     */
    private String getPathFromUri(Uri contentUri) {
        String [] proj={MediaStore.Images.Media.DATA};
        String path = null;
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        // Ties the cursor's lifecycle to the activity.
        getActivity().startManagingCursor(cursor);
        if (cursor != null){
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
        }
        return path;
    }

    private File saveBitmapToFile(Bitmap imageBitmap) {
        File imageFile = null;
        FileOutputStream fio = null;
        try {
            // Files go into DCIM/PHOTO_CHALLENGES with a millisecond timestamp in the name, so
            // successive saves do not collide.
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "PHOTO_CHALLENGES"
                    + File.separator;
            File myDir = new File(root);
            myDir.mkdirs();

            String imageName = "IMG_" + System.currentTimeMillis() + ".jpg";

            imageFile = new File(myDir, imageName);

            fio = new FileOutputStream(imageFile);

            // JPEG at quality 85; a null bitmap throws here and ends in the catch below.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fio);

            fio.flush();
            fio.close();
        } catch (Exception e) {
            // Any failure closes the stream, deletes the partial file and returns null.
            if (fio != null) {
                try {
                    fio.close();
                } catch (IOException ignored) {
                }
            }
            if (imageFile != null)
                imageFile.delete();
            return null;
        }
        return imageFile;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            cameraImageUri = (Uri) savedInstanceState.getParcelable("CAMERA_IMAGE_URI");
            responseEditText.setText(savedInstanceState.getCharSequence("EDIT_TEXT"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both the Uri and the edit text are saved only when cameraImageUri is set; otherwise the
        // text is not kept in the bundle.
        if (cameraImageUri != null) {
            outState.putParcelable("CAMERA_IMAGE_URI", cameraImageUri);
            outState.putCharSequence("EDIT_TEXT", responseEditText.getText());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_challenge_view_photo;
    }

    @Override
    public void onCameraStorageGranted() {
        startActivityForResult(AttachmentHelper.createImageChooser(getContext()), IMAGE_REQUEST_CODE);
    }

    @Override
    public void onCameraStorageDenied() {
        MessageHelper.showDialog(getActivity(), "", storagePermissionFragment.getDeniedMessage(), true);
    }

    /**
     * Null input gives an empty array; each entry is parsed as a Uri and its path is used, so a
     * plain path such as "/storage/a.jpg" maps to the same path.
     */
    private File[] uriStringsToFiles(String[] imageFiles){

        File[] files;
        if (imageFiles == null){
            files = new File[0];
        } else {
            files = new File[imageFiles.length];
            int i = 0;
            for (String fileUriString : imageFiles){
                Uri fileUri = Uri.parse(fileUriString);
                files[i++] = new File(fileUri.getPath());
            }
        }

        return files;
    }
}
