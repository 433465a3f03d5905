/*
 * Sends local broadcasts that carry no extras to announce redemption and challenge-response
 * events. Each public method only picks the action string and passes it to sendLocalBroadcast.
 */
package com.prinevel.uikit.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class LocalBroadcastHelper {
    public static void sendRedemptionEvent(Context context) {
        sendLocalBroadcast(context, "redemption_event_action");
    }

    public static void sendChallengeResponseEvent(Context context) {
        sendLocalBroadcast(context, "challenge_response_event_action");
    }

    private static void sendLocalBroadcast(Context context, String action) {
        // A null context is logged and the event is dropped instead of throwing.
        if (context != null) {
            Intent intent = new Intent(action);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Log.e("LocalBroadcastHelper", "Context is null");
        }
    }
}
