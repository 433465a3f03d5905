/*
 * Creates a newsfeed post with a text and an optional photo or video. The "select_photo" and
 * "select_video" extras open the matching picker at once; "news_feed_name" names the feed to post
 * to. A picked file is copied into the cache directory and sent as the attachment; a camera
 * capture is read from the path AttachmentHelper saved. On success the activity finishes with
 * RESULT_OK, so the caller refreshes its feed.
 */
package com.prinevel.newsfeed.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinevel.newsfeed.R;
import com.prinevel.newsfeed.core.StellarNewsfeed;
import com.prinevel.uikit.activity.BaseActivity;
import com.prinevel.uikit.helper.AttachmentHelper;
import com.prinevel.uikit.helper.MessageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

/**
 * Builds and sends a newsfeed post from the text field and at most one attachment. The photo and
 * video buttons, and the launch extras on a fresh start, all go through pickAttachment, which
 * records the kind being picked before starting the chooser. onActivityResult then fills the
 * shared attachment and attachmentType fields, and post reads both of them when it wraps the file
 * for upload. The post button stays disabled while a request is in flight and is re-enabled only
 * on failure.
 */
public class StellarNewsfeedPostActivity extends BaseActivity {

    private EditText postEditText;
    private ImageView attachmentView;
    private Button postButton;

    /**
     * Null means the post has no attachment; a later successful pick replaces the earlier file.
     */
    private File attachment;
    private String attachmentType;
    /**
     * Kept so that onActivityResult can pick a default MIME type when neither the resolver nor the
     * camera path gives one.
     */
    private boolean pickingVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stellar_activity_newsfeed_post);

        postEditText = (EditText) findViewById(R.id.edit_text_post);
        attachmentView = (ImageView) findViewById(R.id.image_view_attachment);
        postButton = (Button) findViewById(R.id.button_post);

        findViewById(R.id.text_view_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAttachment(false);
            }
        });
        findViewById(R.id.text_view_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAttachment(true);
            }
        });
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });

        // Runs only on first creation, so a recreated activity does not reopen the picker; if both
        // extras are true, the photo picker wins.
        if (savedInstanceState == null) {
            if (getIntent().getBooleanExtra("select_photo", false)) {
                pickAttachment(false);
            } else if (getIntent().getBooleanExtra("select_video", false)) {
                pickAttachment(true);
            }
        }
    }

    @Override
    public int getScreenName() {
        return R.string.screen_newsfeed_post;
    }

    private void pickAttachment(boolean video) {
        pickingVideo = video;
        Intent chooser = video ? AttachmentHelper.createVideoChooser(this) : AttachmentHelper.createImageChooser(this);
        // A null chooser leaves the screen unchanged with no feedback.
        if (chooser != null) {
            startActivityForResult(chooser, AttachmentHelper.PICK_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests and cancelled picks return early and keep any earlier attachment.
        if (requestCode != AttachmentHelper.PICK_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = data != null ? data.getData() : null;
        try {
            // A picker returns a content uri; a camera capture was written to the saved path.
            if (uri != null) {
                attachmentType = getContentResolver().getType(uri);
                attachment = copyToCache(uri);
            } else {
                attachmentType = null;
                // With no uri the file comes from the camera path, and a null type lets the
                // default below fill it in.
                attachment = new File(AttachmentHelper.getSavedAttachment(this));
            }
        } catch (IOException e) {
            // attachmentType may already hold the new file's type, so any earlier file is dropped
            // rather than sent with a mismatched type.
            attachment = null;
            MessageHelper.showSnackbar(findViewById(android.R.id.content), getString(R.string.error_generic), true);
            return;
        }
        if (attachmentType == null) {
            // For example, a camera video with no resolved type is sent as "video/mp4", and a
            // camera photo as "image/jpeg".
            attachmentType = pickingVideo ? "video/mp4" : "image/jpeg";
        }
        attachmentView.setVisibility(View.VISIBLE);
        Glide.with(this).load(attachment).into(attachmentView);
    }

    private File copyToCache(Uri uri) throws IOException {
        // The millisecond timestamp gives each pick a new file name, so a second pick does not
        // overwrite the first copy.
        File file = new File(getCacheDir(), "newsfeed_attachment_" + System.currentTimeMillis());
        InputStream in = getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // InputStream.read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed in the finally block even when the copy throws.
            in.close();
            out.close();
        }
        return file;
    }

    private void post() {
        // The text is trimmed first, so a body of only whitespace counts as empty.
        String body = postEditText.getText().toString().trim();
        // A post needs a text or an attachment.
        if (TextUtils.isEmpty(body) && attachment == null) {
            return;
        }
        // Disabled until the request finishes, so repeated taps cannot send duplicate posts.
        postButton.setEnabled(false);
        // No TypedFile is built for a text-only post, so null is passed to createPost.
        TypedFile typedFile = attachment != null ? new TypedFile(attachmentType, attachment) : null;
        StellarNewsfeed.createPost(body, getIntent().getStringExtra("news_feed_name"), typedFile, new StellarNewsfeed.NewsReceivedListener() {
            @Override
            public void success(StellarNewsfeed.Model.News news) {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void failure(String message) {
                // Re-enabled on failure so the user can retry with the same text and attachment.
                postButton.setEnabled(true);
                MessageHelper.showSnackbar(findViewById(android.R.id.content), message, true);
            }
        });
    }
}
