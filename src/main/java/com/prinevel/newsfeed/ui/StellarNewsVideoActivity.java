/*
 * Plays one video full screen. onCreate reads a URI string from the launching intent's
 * "ARGS_CONTENT" extra, attaches a MediaController to the VideoView and starts playback at once,
 * while the surface and prepared callbacks it declares do nothing.
 */
package com.prinevel.newsfeed.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.MediaController;
import android.widget.VideoView;

import com.prinevel.newsfeed.AppResources.LayoutIds;
import com.prinevel.newsfeed.AppResources.StringIds;
import com.prinevel.newsfeed.AppResources.ViewIds;
import com.prinevel.uikit.helper.AnalyticsManager.ScreenNameProvider;

public class StellarNewsVideoActivity extends Activity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, ScreenNameProvider {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.stellar_activity_newsfeed_video);
        VideoView videoView = (VideoView) findViewById(ViewIds.your_video_view);

        MediaController mediaController = new MediaController(this);
        // A timeout of 0 keeps the controls on screen until they are hidden explicitly.
        mediaController.show(0);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("ARGS_CONTENT")));
        videoView.requestFocus();
        // VideoView accepts start before the stream is prepared and begins playing once
        // preparation completes.
        videoView.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public int getScreenName() {
        // Returns a string resource id, not text, as the analytics screen name.
        return StringIds.screen_newsfeed_videos;
    }
}
