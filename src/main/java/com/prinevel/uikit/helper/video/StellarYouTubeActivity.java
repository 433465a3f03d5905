/*
 * Plays the YouTube video whose id arrives in the "video_id" extra, inside a
 * YouTubePlayerSupportFragment initialised with the app's API key. Initialisation reports back to
 * this activity. A recoverable failure shows the SDK's error dialog and retries when that dialog
 * returns, while any other failure shows a toast. A fullscreen listener records the player's
 * state, and while fullscreen is on, back calls setFullscreen(false) on the player instead of leaving the
 * screen.
 */
package com.prinevel.uikit.helper.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.prinevel.uikit.UiKitResources;
import com.prinevel.uikit.helper.AnalyticsManager;

public class StellarYouTubeActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener, AnalyticsManager.ScreenNameProvider {

    /**
     * Request code passed to the recovery dialog and matched in onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    private YouTubePlayerSupportFragment playerFragment;
    private YouTubePlayer player;
    /**
     * Written only by the fullscreen listener registered in onInitializationSuccess.
     */
    private boolean fullscreen;
    private String videoId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UiKitResources.LayoutRes.stellar_activity_youtube);
        videoId = getIntent().getStringExtra("video_id");
        Toolbar toolbar = (Toolbar) findViewById(UiKitResources.IdRes.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The layout must contain this fragment, or the initialize call below throws
        // NullPointerException.
        playerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(UiKitResources.IdRes.youtube_fragment);
        // Success or failure is delivered to this activity's OnInitializedListener methods.
        playerFragment.initialize(getString(UiKitResources.StringRes.google_api_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its previous state; cueVideo(videoId) is called only on a fresh one.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
        this.player = player;
        this.player.setFullscreenControlFlags(4);
      // Keeps fullscreen in step with the player so onBackPressed can check it.
      player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
        @Override public void onFullscreen(boolean fullscreen) {
          StellarYouTubeActivity.this.fullscreen = fullscreen;
        }
      });
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // A recoverable error opens the SDK dialog; its return reaches onActivityResult with
        // request code 1.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // Inserts the result's text into the error_player format string and shows it briefly.
            String error = String.format(getString(UiKitResources.StringRes.error_player), result.toString());
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Retries initialisation for the recovery request regardless of resultCode.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            playerFragment.initialize(getString(UiKitResources.StringRes.google_api_key), this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes through onBackPressed so fullscreen is handled first, then still returns
                // the superclass result.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (fullscreen) {
            // fullscreen can only be true after the listener was attached to an assigned player,
            // so player is non-null here.
            player.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override public int getScreenName() {
        return UiKitResources.StringRes.screen_youtube_content;
    }
}
