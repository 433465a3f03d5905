/*
 * Collects a video response to a challenge: a text field plus a recorded or picked video that is
 * previewed before being handed to the parent fragment. Tapping upload or remove builds a target
 * file URI and asks the headless StoragePermissionFragment for camera and storage access; on
 * grant, the video chooser opens. onActivityResult picks the captured or chosen URI and starts the
 * preview. submitResponse validates the text, file size and presence of a file before calling the
 * parent's submitVideoResponse. Each of the three Facebook share callbacks closes the host
 * activity.
 */
package com.prinevel.challenge.ui.challenge_response.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.ui.ChallengeHostActivity;
import com.prinevel.challenge.ui.challenge_response.ChallengeResponseFragment;
import com.prinevel.uikit.helper.AttachmentHelper;
import com.prinevel.uikit.helper.FileUtils;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.permission.StoragePermissionFragment;
import com.prinevel.uikit.helper.share.ShareHelper;

import java.io.File;

import retrofit.mime.TypedFile;

public class VideoResponseFragment extends ChallengeResponseFragment
        implements StoragePermissionFragment.StoragePermissionCallback,
        ShareHelper.ShareCallback {

    private static String TAG = "VideoResponse";
    private static int REQUEST_VIDEO_CAPTURE = 196;
    /**
     * Public DCIM subfolder where camera captures are written, built once at class load.
     */
    private static final String VIDEO_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "VIDEO_CHALLENGES" + File.separator;
    /**
     * Evaluated once when the class loads, so every capture in the same process uses the same file
     * name.
     */
    private static final String VIDEO_FILE_NAME = "VID_" + System.currentTimeMillis() + ".mp4";
    protected EditText responseEditText;
    protected ImageView thumbnailView;
    protected VideoView videoView;
    protected View uploadLayout;
    protected View removeLayout;
    protected ProgressDialog progressDialog;
    /**
     * URI prepared as the camera's capture target before the chooser starts. It is also used when
     * a result arrives without data of its own.
     */
    protected Uri pendingVideoUri;
    /**
     * The video that is previewed and submitted. It is null until a result arrives and is reset to
     * null when playback fails.
     */
    protected Uri selectedVideoUri;
    /**
     * Set in onAttach from the parent fragment, which must implement ChallengeResponseCallback or
     * the cast throws ClassCastException.
     */
    private ChallengeHostActivity.ChallengeResponseCallback parentListener;
    private Context context;
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Whitespace-only text also counts as empty. The error set here is what submitResponse
            // checks before submitting.
            if (TextUtils.isEmpty(charSequence) || "".equals(charSequence.toString().trim())) {
                responseEditText.setError(getString(ChallengeResources.StringRes.error_empty_response));
            } else {
                responseEditText.setError(null);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };
    protected View.OnClickListener uploadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Shared by the upload and remove areas, so removing a video restarts capture. The
            // directory is created first so the target path exists, and the flow continues in
            // onCameraStorageGranted or onCameraStorageDenied.
            File directory = new File(VIDEO_DIRECTORY);
            directory.mkdirs();
            File newFile = new File(directory, VIDEO_FILE_NAME);
            pendingVideoUri = Uri.fromFile(newFile);
            permissionHelper.requestCameraStoragePermission();
        }
    };
    private StoragePermissionFragment permissionHelper;
    protected MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // The background is cleared so the placeholder no longer covers the video once
            // playback starts.
            videoView.setBackground(null);
            videoView.start();
        }
    };
    protected MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            MessageHelper.showDialog(getActivity(), ChallengeResources.StringRes.challenge_response_title, ChallengeResources.StringRes.error_invalid_selected_video, true);//set layout visibility
            selectedVideoUri = null;
            thumbnailView.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            // Returning true marks the error as handled, so MediaPlayer does not go on to report
            // completion. The selection is dropped above and the upload state is shown again.
            return true;
        }
    };

    @Override
    public int getLayoutId() {
        return ChallengeResources.Layout2.stellar_layout_challenge_video;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        parentListener = (ChallengeHostActivity.ChallengeResponseCallback) getParentFragment();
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
        thumbnailView = (ImageView) view.findViewById(ChallengeResources.Id.image_view);
        videoView = (VideoView) view.findViewById(ChallengeResources.Id.video_view);
        uploadLayout = view.findViewById(ChallengeResources.Id.upload_video_layout);
        removeLayout = view.findViewById(ChallengeResources.Id.layout_remove);
        // Attached here, before onActivityCreated restores text, so restored text is validated
        // too.
        responseEditText.addTextChangedListener(textWatcher);
        uploadLayout.setOnClickListener(uploadClickListener);
        removeLayout.setOnClickListener(uploadClickListener);
        MediaController mediaController = new MediaController(getActivity());
        videoView.setMediaController(mediaController);
        initPermissionHelper();
        return view;
    }

    @Override
    public boolean submitResponse() {
        String responseText = responseEditText.getText().toString();
        // Setting the text to itself fires the watcher, so the error reflects the current text
        // even if the field was never edited. A blank entry leaves an error set and the method
        // returns false.
        responseEditText.setText(responseText);
        if (responseEditText.getError() != null) {

        } else {
            TypedFile typedFile = createTypedVideoFile(selectedVideoUri);
            // The size limit is checked before the missing-file case. A null file then shows the
            // blank-video dialog and returns false.
            if (FileUtils.exceedsSizeLimit(typedFile)) {
                MessageHelper.showDialog(getActivity(), context.getString(ChallengeResources.StringRes.error_file_title), context.getString(ChallengeResources.StringRes.error_file_limit), false);
            } else {
                if (typedFile == null) {//show upload video dialog
                    MessageHelper.showDialog(getActivity(), ChallengeResources.StringRes.challenge_response_title, ChallengeResources.StringRes.error_blank_video_response, true);
                    return false;
                }
                // True is returned only once the text and file have been passed to the parent.
                parentListener.submitVideoResponse(responseText, typedFile);
                return true;
            }
        }
        return false;
    }

    private void initPermissionHelper() {
        // Reuses the helper found by tag after recreation, so only one instance is added to the
        // child fragment manager.
        permissionHelper = (StoragePermissionFragment) getChildFragmentManager().findFragmentByTag("StoragePermissionHelper");
        if (permissionHelper == null) {
            permissionHelper = new StoragePermissionFragment();
            getChildFragmentManager().beginTransaction().add(permissionHelper, "StoragePermissionHelper").commit();
        }
    }

    @Override
    public void checkFacebookAppInstalled() {
        // When shareVideo returns false, the warning dialog is shown and its OK closes the host
        // activity.
        if (!ShareHelper.shareVideo(this, selectedVideoUri)) {
            //display warning dialog.
            MessageHelper.showDialog(getActivity(),
                    getString(ChallengeResources.StringRes.dialog_title_facebook_app_required),
                    getString(ChallengeResources.StringRes.dialog_message_facebook_app_required),
                    getString(ChallengeResources.StringRes.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().finish();
                        }
                    },
                    false, true);
        }
    }

    /**
     * Resolves the URI to a filesystem path and returns null when the URI or the resolved path is
     * null. Otherwise it wraps the file with the fixed MIME type video/mp4.
     */
    private TypedFile createTypedVideoFile(Uri imageUri) {
        TypedFile tf = null;
        if (imageUri != null) {
            String path = FileUtils.getPath(getActivity(), imageUri);
            if (path != null) {
                File imageFile = new File(path);

                File videoDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "VIDEO_CHALLENGES" + File.separator);
                videoDirectory.mkdirs();

                tf = new TypedFile("video/mp4", imageFile);
            }
        }
        return tf;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to ShareHelper first, whatever its request code, so share results
        // are handled here too.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_VIDEO_CAPTURE) {
            Uri videoUri;
            // No intent data, or the capture action, means the camera wrote to pendingVideoUri.
            // Otherwise the chooser's picked video comes from getData, with pendingVideoUri as the
            // fallback when that is null.
            boolean isCamera = (data == null || "android.media.action.VIDEO_CAPTURE".equals(data
                    .getAction()));
            if (isCamera) {
                videoUri = pendingVideoUri;
            } else {
                videoUri = data.getData();
                if (videoUri == null) {
                    if (pendingVideoUri != null) {
                        videoUri = pendingVideoUri;
                        Log.d(TAG, "NULL Intent Data, using the previous URI instead.");
                    } else {
                        Log.e(TAG, "NULL Intent Data!!");
                    }
                }
            }

            selectedVideoUri = videoUri;
            // The preview is set up only once the views exist; the URI is stored either way for
            // submission.
            if (videoView != null) {
                videoView.setVisibility(View.VISIBLE);
                thumbnailView.setVisibility(View.GONE);
                uploadLayout.setVisibility(View.GONE);
                removeLayout.setVisibility(View.VISIBLE);
                videoView.setVideoURI(videoUri);
                videoView.setOnPreparedListener(preparedListener);
                videoView.setOnErrorListener(errorListener);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restore state
        if (savedInstanceState != null) {
            // Runs after onCreateView, so responseEditText exists, and restoring the text re-runs
            // the watcher.
            pendingVideoUri = savedInstanceState.getParcelable("VIDEO_URI");
            selectedVideoUri = savedInstanceState.getParcelable("SELECTED_VIDEO_URI");
            responseEditText.setText(savedInstanceState.getCharSequence("EDIT_TEXT"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save state
        if (pendingVideoUri != null) {
            // All three values are saved only when a capture target was prepared. If upload was
            // never tapped, the typed text is not saved here.
            outState.putParcelable("VIDEO_URI", pendingVideoUri);
            outState.putParcelable("SELECTED_VIDEO_URI", selectedVideoUri);
            outState.putCharSequence("EDIT_TEXT", responseEditText.getText());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public int getScreenName() {
        return ChallengeResources.StringRes.screen_challenge_view_url;
    }

    @Override
    public void onCameraStorageGranted() {
        // Request code 196 routes the chooser's result into onActivityResult's preview branch.
        startActivityForResult(AttachmentHelper.createVideoChooser(getContext()), REQUEST_VIDEO_CAPTURE);
    }

    @Override
    public void onCameraStorageDenied() {
        // Shown with an empty title; the message text comes from the permission helper.
        MessageHelper.showDialog(getActivity(), "", permissionHelper.getDeniedMessage(), true);
    }

    @Override
    public void onShareSuccess(Sharer.Result result) {
        MessageHelper.showToast(getActivity(),
                getString(ChallengeResources.StringRes.challenges_submit_video_fb_share_success),
                false);

        // A toast confirms the share and the host activity closes; cancel and error below close it
        // too.
        getActivity().finish();
    }

    @Override
    public void onShareCancelled() {
        getActivity().finish();
    }

    @Override
    public void onShareError(FacebookException error) {
        MessageHelper.showToast(getActivity(),
                getString(ChallengeResources.StringRes.challenges_submit_video_fb_share_fail),
                true);
        getActivity().finish();
    }

}
