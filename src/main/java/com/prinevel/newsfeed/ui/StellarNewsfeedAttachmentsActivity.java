/*
 * Shows a single image attachment whose URL arrives in the "key_attachment_single_url" intent
 * extra. The image is fetched through StellarGlideHelper straight into the layout's image view. A
 * listener hides the progress bar once the image is ready or the load fails, and adds a toast on
 * failure.
 */
package com.prinevel.newsfeed.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prinevel.newsfeed.AppResources.LayoutIds;
import com.prinevel.newsfeed.AppResources.StringIds;
import com.prinevel.newsfeed.AppResources.ViewIds;
import com.prinevel.uikit.helper.AnalyticsManager.ScreenNameProvider;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;

public class StellarNewsfeedAttachmentsActivity extends Activity implements ScreenNameProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.stellar_viewpager_item_attachments);
        final View progressBar = findViewById(ViewIds.progress_bar);
        String singleUrl = getIntent().getStringExtra("key_attachment_single_url");
        // The progress bar is captured as final so the asynchronous listener can hide it after
        // onCreate has returned.
        StellarGlideHelper.load(this)
                .load(singleUrl)
                .setListener(new StellarGlideHelper.ImageLoadListener() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                    }

                    @Override
                    public void onResourceReady() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed() {
                        progressBar.setVisibility(View.GONE);
                        MessageHelper.showToast(StellarNewsfeedAttachmentsActivity.this.getApplicationContext(), StringIds.error_generic, true);
                    }
                })
                .error(android.R.drawable.stat_notify_error)
                .into((ImageView) findViewById(ViewIds.attachment_url_image_view));
    }

    @Override
    public int getScreenName() {
        // Returns a string resource id, not text, as the analytics screen name.
        return StringIds.screen_newsfeed_attachments;
    }

}
