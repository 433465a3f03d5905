/*
 * Collects a caption for a meme challenge and submits it along with the meme image. The parent
 * fragment is taken as the submit callback on attach. onCreateView turns the response settings
 * into a meme setting and loads its image into the ImageView. submit checks the caption, copies
 * what the ImageView shows into a bitmap, writes it as a PNG in the cache directory and passes the
 * caption and file to the callback. share posts the bitmap kept by the last successful submit to
 * Facebook and then finishes the activity, so submit must succeed first.
 */
package com.prinevel.challenge.ui.challenge_response.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.ChallengeHostActivity;
import com.prinevel.challenge.ui.challenge_response.ChallengeResponseFragment;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.mime.TypedFile;

/**
 * Fragment to get caption response from user for a meme challenge. And submit the caption for the
 * challenge for user.
 */
public class MemeCaptionFragment extends ChallengeResponseFragment {

    protected ImageView imageView;

    protected EditText captionEdit;

    protected ProgressDialog progressDialog;

    protected StellarChallenges.Model.MemeResponseSetting memeSetting;

    protected Bitmap memeBitmap;

    private ChallengeHostActivity.ChallengeResponseCallback submitListener;

    @Override
    public int getLayoutId() {
        return ChallengeResources.Layout2.stellar_layout_challenge_meme_caption_separate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment must implement ChallengeResponseCallback; otherwise the cast throws
        // here.
        submitListener = (ChallengeHostActivity.ChallengeResponseCallback) getParentFragment();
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

        View root = super.onCreateView(inflater, container, savedInstanceState);

        imageView = (ImageView) ViewUtils.findView(root, ChallengeResources.Id.image_view);
        captionEdit = (EditText) ViewUtils.findView(root, ChallengeResources.Id.caption_edit_text);

        // The image URL to show comes from these deserialized response settings.
        memeSetting = StellarModule.Controller.deserialize(responseSettings, StellarChallenges.Model.MemeResponseSetting.class);

        // First, enable drawing cache for the ImageView
        imageView.setDrawingCacheEnabled(true);
        // Then build the cache based on what is currently shown in ImageView
        imageView.buildDrawingCache();

        // Next load and show image
        StellarGlideHelper.load(getActivity()).load(memeSetting.getImageUrl()).fitCenter().into(imageView);
        imageView.setContentDescription(getString(ChallengeResources.StringRes.meme_challenge_image_description));

        // Clear the hint once the caption field gains focus
        captionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    captionEdit.setHint("");
                }
            }
        });

        return root;
    }

    @Override
    public boolean submit() {

        boolean result = false;

        String caption = captionEdit.getText().toString();

        // Rejects empty and whitespace-only captions, so "   " shows the error instead of
        // submitting.
        if (!TextUtils.isEmpty(caption) && !"".equals(caption.trim())) {

            // Get image to bitmap
            imageView.setDrawingCacheEnabled(true);
            Bitmap drawingCache = imageView.getDrawingCache();
            // Copied because disabling the drawing cache on the next step releases the cached
            // bitmap.
            memeBitmap = drawingCache != null ? Bitmap.createBitmap(drawingCache) : null;

            // Then disable drawing cache
            imageView.setDrawingCacheEnabled(false);

            // Nothing is submitted and false is returned if no bitmap could be made or saved.
            if (memeBitmap != null) {
                // Nothing is sent to the callback if the PNG cannot be written; submit then
                // returns false.
                File imageFile = saveBitmapToCache(memeBitmap);
                if (imageFile != null) {
                    TypedFile file = new TypedFile("image/png", imageFile);
                    submitListener.onSubmit(caption, file);
                    result = true;
                }
            }
        }
        else {
            captionEdit.setError(getString(ChallengeResources.StringRes.error_empty_caption));
            captionEdit.requestFocus();
        }

        return result;
    }

    @Override
    public void share() {

        // Check that Facebook app is installed correctly
        if (ShareDialog.canShow(SharePhotoContent.class)) {

            // Uses the bitmap from the last successful submit, and is null if none has happened.
            SharePhoto photo = new SharePhoto.Builder().setBitmap(memeBitmap).build();

            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

            ShareDialog.show(getActivity(), content);

            // The activity is finished right after the share dialog is shown.
            getActivity().finish();

        } else {
            MessageHelper.showDialog(
                    getActivity(),
                    getString(ChallengeResources.StringRes.dialog_title_facebook_app_required),
                    getString(ChallengeResources.StringRes.dialog_message_facebook_app_required),
                    getString(ChallengeResources.StringRes.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishes on OK as well, so the activity ends whether or not Facebook
                            // sharing was possible.
                            getActivity().finish();
                        }
                    },
                    false,
                    true
            );
        }
    }

    /**
     * Always writes to the same "photo_challenge" file in the cache directory, so each save
     * replaces the previous image.
     */
    private File saveBitmapToCache(Bitmap image) {

        File file = new File(getActivity().getCacheDir(), "photo_challenge");

        try {
            // A failure here is only logged; the write below is still attempted and decides the
            // result.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 0 is ignored.
        image.compress(Bitmap.CompressFormat.PNG, 0, bos);
        byte[] bmData = bos.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bmData);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // On a failed write null is returned, and the finally block still closes the stream.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_challenge_meme;
    }
}
