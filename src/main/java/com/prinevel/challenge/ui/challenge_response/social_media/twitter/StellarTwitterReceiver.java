/*
 * Listens for the Twitter tweet composer's upload success, upload failure and cancel broadcasts.
 * It maps each one to an app-specific action and rebroadcasts it through LocalBroadcastManager, so
 * only receivers inside this process get it.
 */
package com.prinevel.challenge.ui.challenge_response.social_media.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class StellarTwitterReceiver extends BroadcastReceiver {

    public StellarTwitterReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = null;

        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            action = "com.stellar.TWEET_SUCCESS";
        }
        else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
            action = "com.stellar.TWEET_FAILURE";
        }
        else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(intent.getAction())) {
            action = "com.stellar.TWEET_CANCEL";
        }

        // The new intent carries only the mapped action. Extras from the composer's intent are not
        // copied.
        Intent rebundledIntent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(rebundledIntent);
    }
}
