/*
 * Handles a tapped notification by rebuilding its target intent from the extras, lowering the
 * stored badge count and launching that target through a pending intent. onStartCommand reads the
 * extras written by StellarGcmListenerService, reports delivery when asked to, and passes the
 * values on to showNotification.
 */
package com.prinevel.gcm;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.TaskStackBuilder;

import com.prinevel.corekit.util.Preferences;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.helper.StellarNotificationsHelper;

/**
 * Started from the pending intent of a notification: opens the notification's target
 * and decrements the badge count.
 */
public class StellarBadgeDecreaser extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which a sticky restart can deliver, skips all work.
        if (intent != null) {
            String type = intent.getStringExtra("notif_type_key");
            if (type == null) {
                type = "";
            }
            String title = intent.getStringExtra("notif_message_key");
            if (title == null) {
                title = "";
            }
            int id = intent.getIntExtra("notif_id_key", 0);
            int awardId = intent.getIntExtra("notif_award_id_key", 0);
            int messageResponseId = intent.getIntExtra("notif_message_response_id_key", 0);
            String sendDeliveredStatusKey = "notif_send_delivered_status";
            // The flag is true when the app was in the background at notification time, so
            // delivery is reported on tap rather than on arrival.
            if (intent.getBooleanExtra(sendDeliveredStatusKey, false)) {
                StellarNotificationsHelper.trackMessage(messageResponseId, this, "delivered");
            }
            showNotification(type, title, id, awardId, messageResponseId);
        }
        return START_STICKY;
    }

    private void showNotification(String type, String title, int id, int awardId, int messageResponseId) {
        Intent notificationIntent = StellarGcmListenerService.createNotificationIntent(getApplicationContext(), type, id, messageResponseId);

        // When no target intent is built, the tap falls back to the messages list, with the
        // message response id attached.
        if(notificationIntent == null) {
            notificationIntent = new Intent();
            notificationIntent.setAction(IntentActions.MessagesListActions.getMessagesListAction(getApplicationContext()));
            notificationIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
        }

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // awardId is -1 for messages without an award and 0 when the extra is missing, so only
        // positive award ids are attached.
        if (awardId > 0) {
            notificationIntent.putExtra("AWARD_ID", awardId);
        }

        TaskStackBuilder messageStackBuilder = TaskStackBuilder.create(getApplicationContext());
        messageStackBuilder.addNextIntent(notificationIntent);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent built here,
        // so the one sent below carries the current extras.
        PendingIntent messagePendingIntent = messageStackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_CANCEL_CURRENT);

        try {
            // The count is lowered before send, so it drops even when send throws
            // CanceledException.
            decrementBadgeCount();
            messagePendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private void decrementBadgeCount() {

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        String badgeCount = defaultSharedPreferences.getString("badge_count", "");

        try {
            // Example: "3" is stored back as "2"; "1" becomes 0 and the key is removed; an empty
            // or non-numeric value makes parseInt throw, the catch ignores it and the count stays
            // as it was.
            int currentCount = Integer.parseInt(badgeCount);
            currentCount--;
            Preferences preferences = new Preferences(getApplicationContext());

            if (currentCount > 0) {
                preferences.putString("badge_count", String.valueOf(currentCount));
                preferences.commit();
            } else {
                preferences.remove("badge_count");
            }
        } catch (Exception e) {
        }
    }
}
