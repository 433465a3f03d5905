/*
 * Shows a swipeable gallery of newsfeed attachments, opened at the index passed in the intent.
 * onCreate reads the URL list, thumbnail list and start position from intent extras. When a URL
 * list is present it hands the list to an AttachmentPagerAdapter; otherwise it only shows an error
 * toast. Each page shows an image, or, for URLs recognised as video, the thumbnail plus a play
 * indicator. Tapping a video page either plays it inline in the page's VideoView or, for URLs
 * containing "mov", passes it to an external player and closes this activity.
 */
package com.prinevel.newsfeed.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.prinevel.newsfeed.AppResources.LayoutIds;
import com.prinevel.newsfeed.AppResources.StringIds;
import com.prinevel.newsfeed.AppResources.ViewIds;
import com.prinevel.newsfeed.ui.viewholders.NewsViewHolder;
import com.prinevel.uikit.activity.BaseActivity;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;

import java.util.ArrayList;
import java.util.List;

public class StellarNewsfeedAttachmentsViewPagerActivity extends BaseActivity {

    /**
     * Start page index from the intent; it stays -1 when the extra is absent.
     */
    int position;
    /**
     * Shared by all pages: each call to instantiateItem resets and recomputes it for the page
     * being built, so it only holds the result for the most recently created page.
     */
    boolean isVideo;
    ViewPager viewPager;
    String singleUrl;
    ArrayList<String> allUrls, allThumbnails;
    ATTACHMENT_TYPE attachmentType;

    public enum ATTACHMENT_TYPE {IMAGE, VIDEO}

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.stellar_activity_newsfeed_attachments);

        if (getIntent() != null) {
            singleUrl = getIntent().getStringExtra("key_attachment_single_url");
            // The URL list drives the pager; a null list means no adapter is set and only the
            // toast is shown.
            allUrls = getIntent().getStringArrayListExtra("key_attachment_all_url");
            position = getIntent().getIntExtra("key_attachment_position", -1);
            // Thumbnails are read by the same index as URLs, so for every video URL this list
            // needs an entry at that position.
            allThumbnails = getIntent().getStringArrayListExtra("key_attachment_all_thumbnail");
            attachmentType = (ATTACHMENT_TYPE) getIntent().getSerializableExtra("key_attachment_type");
        }

        viewPager = (ViewPager) findViewById(ViewIds.view_pager);
        if (allUrls != null) {
            viewPager.setAdapter(createAdapter(singleUrl, allUrls));
            // Passing false jumps straight to the requested page without animating through the
            // pages before it.
            viewPager.setCurrentItem(position, false);
        } else {
            MessageHelper.showToast(StellarNewsfeedAttachmentsViewPagerActivity.this, getResources().getString(StringIds.error_generic));
        }
    }

    /**
     * Protected factory so adapter creation can be overridden. It passes only the single URL and
     * the URL list; thumbnails are read from the activity's field.
     */
    protected AttachmentPagerAdapter createAdapter(String url, ArrayList<String> attachmentData) {
        return new AttachmentPagerAdapter(StellarNewsfeedAttachmentsViewPagerActivity.this, url, attachmentData);
    }

    /**
     * Inner class so pages can reach the activity's viewPager, thumbnails, startActivity and
     * finish. Each page view is itself the key object returned by instantiateItem, which is why
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    protected class AttachmentPagerAdapter extends PagerAdapter {

        public Context context;
        public String url;
        public ArrayList<String> urls;

        public AttachmentPagerAdapter(Context context, String url, ArrayList<String> urls) {
            this.context = context;
            this.url = url;
            this.urls = urls;

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // viewPager is the parent only for layout parameters; attachToRoot is false because
            // the view is added to the container explicitly below.
            View view = inflater.inflate(LayoutIds.stellar_viewpager_item_attachments, viewPager, false);
            final ImageView imageView = (ImageView) view.findViewById(ViewIds.attachment_url_image_view);
            final View videoLayout = view.findViewById(ViewIds.video_view_relative_layout);
            final VideoView videoView = (VideoView) view.findViewById(ViewIds.your_video_view);
            final View progressBar = view.findViewById(ViewIds.progress_bar);
            final ImageView videoIndicator = (ImageView) view.findViewById(ViewIds.video_indicator);

            // Reset for each page since the field is shared; the indicator starts hidden and is
            // shown only on a match.
            isVideo = false;
            videoIndicator.setVisibility(View.GONE);

            // A URL counts as video when its lowercased text contains the lowercased name of any
            // SUPPORTED_VIDEO_TYPES constant, matching a substring anywhere in the URL, not just
            // its extension.
            for (NewsViewHolder.SUPPORTED_VIDEO_TYPES type : NewsViewHolder.SUPPORTED_VIDEO_TYPES.values()) {
                if (urls.get(position).toLowerCase().contains(type.name().toLowerCase())) {
                    isVideo = true;
                    videoIndicator.setVisibility(View.VISIBLE);
                    videoIndicator.setContentDescription(context.getString(StringIds.newsfeed_video_post_description));
                    imageView.setContentDescription(context.getString(StringIds.newsfeed_video_post_description));
                }
            }

            // Videos show their thumbnail until tapped
            String loadUrl = isVideo ? allThumbnails.get(position) : urls.get(position);

            // Image pages hide the video views and have no tap handler; video pages load only
            // their thumbnail here and start playback on tap.
            if (!isVideo) {
                videoView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
                loadImage(loadUrl, position, imageView, progressBar);
            } else {
                loadImage(loadUrl, position, imageView, progressBar);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The spinner covers the gap until openVideo either starts playback or
                        // hands off the URL.
                        progressBar.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                        videoIndicator.setVisibility(View.GONE);
                        openVideo(position, videoLayout, videoView, progressBar, view);
                    }
                });
            }
            container.addView(view);
            return view;
        }

        /**
         * Plays the video at position, using the full URL in every branch rather than the
         * thumbnail. It then disables the tapped page view so further taps no longer reach this
         * method, and hides the spinner.
         */
        public void openVideo(int position, View videoLayout, VideoView videoView, View progressBar, View view) {
            // This test uses the URL of the page tapped. It also matches any URL that contains
            // "mov".
            boolean isMov = urls.get(position).toLowerCase().contains("mov");
            // MOV files are handed to an external player instead of the inline VideoView
            if (isMov) {
                // When VLC is installed, its player activity is targeted by explicit component, so
                // no chooser appears.
                if (isPackageInstalled("org.videolan.vlc", context)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String PACKAGE_NAME = "org.videolan.vlc";
                    intent.setPackage(PACKAGE_NAME);
                    intent.setComponent(new ComponentName(PACKAGE_NAME, PACKAGE_NAME + ".gui.video.VideoPlayerActivity"));
                    intent.setDataAndType(Uri.parse(urls.get(position)), "video/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The activity finishes once the external player has been launched, so leaving
                    // the player does not return to this gallery.
                    finish();
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(urls.get(position)), "video/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                    boolean isIntentSafe = list.size() > 0 ? true : false;
                    if (!isIntentSafe) {
                        Toast.makeText(context, context.getResources().getString(StringIds.mov_video), Toast.LENGTH_LONG).show();
                    } else {
                        Intent openInChooser = Intent.createChooser(intent, getResources().getString(StringIds.mov_video_picker));
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            openInChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(openInChooser);
                            finish();
                        }
                    }
                }
            } else {
                videoLayout.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                // Inline playback: controls are created on each tap and, with a timeout of 0, stay
                // visible until hidden.
                MediaController mediaController = new MediaController(context);
                mediaController.show(0);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(Uri.parse(urls.get(position)));
                videoView.requestFocus();
                videoView.start();
            }
            view.setEnabled(false);
            progressBar.setVisibility(View.GONE);
        }

        /**
         * Reports installation by whether getPackageInfo succeeds; NameNotFoundException is the
         * not-installed case.
         */
        private boolean isPackageInstalled(String packagename, Context context) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Shows the spinner and the image view, then loads the URL asynchronously. The listener
         * hides the spinner on success or failure and adds an error toast on failure, and the
         * platform error icon replaces the image when loading fails.
         */
        public void loadImage(String url, final int position, final ImageView imageView, final View progressBar) {
            progressBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            StellarGlideHelper.load(context)
                    .load(url)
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
                            MessageHelper.showToast(StellarNewsfeedAttachmentsViewPagerActivity.this.getApplicationContext(), StringIds.error_generic, true);
                        }
                    })
                    .error(android.R.drawable.stat_notify_error)
                    .into(imageView);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page per URL; the size of the thumbnail list is not consulted.
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
