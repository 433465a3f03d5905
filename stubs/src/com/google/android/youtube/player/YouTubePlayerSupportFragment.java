// Stand-in (stubs/) for the YouTube Android Player API's YouTubePlayerSupportFragment, a renderer:
// initialize() hands the listener a player at once, and the fragment's view shows the id of the
// video cued in it where the real player would draw the video. A tap on it plays the cued video
// through to its end (the player reports the video started, then ended).
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private TextView screen;
    private String cuedVideo;
    private YouTubePlayer.PlayerStateChangeListener stateListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight((int) (200 * inflater.getContext().getResources().getDisplayMetrics().density));
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cuedVideo != null && stateListener != null) {
                    stateListener.onVideoStarted();
                    stateListener.onVideoEnded();
                }
            }
        });
        show();
        return screen;
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private void show() {
        if (screen != null && cuedVideo != null) screen.setText(cuedVideo);
    }

    private class Player implements YouTubePlayer {

        @Override
        public void cueVideo(String videoId) {
            cuedVideo = videoId;
            show();
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
        }
    }
}
