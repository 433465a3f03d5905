/*
 * Receives push messages, turns each into a system notification and stores the badge count that
 * StellarBadgeDecreaser later lowers. onMessageReceived parses the payload and, only for a
 * logged-in user, hands it to handleAwardNotification, which for award messages first fetches the
 * award and relabels the message as a reward. buildAndShowNotification wraps the values in a
 * one-shot pending intent to StellarBadgeDecreaser, so a tap passes through that service before
 * reaching the target built by createNotificationIntent. Delivery is reported here when the app is
 * in the foreground and by the decreaser on tap otherwise.
 */
package com.prinevel.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.prinevel.corekit.util.Preferences;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.rewards.core.StellarAwards;
import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.activity.AppLifecycleTracker;
import com.prinevel.uikit.helper.StellarNotificationsHelper;

public class StellarGcmListenerService extends GcmListenerService {

    private boolean fOfferUrlDetail;

    @Override
    public void onMessageReceived(String from, Bundle data) {

        String collapseKey = data.getString("collapse_key");
        String message = data.getString("message", "");
        String type = data.getString("type");
        String badge = data.getString("badge");
        String stringOfId = data.getString("id");

        // A missing id is treated as "0" before parsing.
        if (stringOfId == null) {
            stringOfId = "0";
        }

        int id = Integer.parseInt(stringOfId);
        String messageResponseIdCharSequence = data.getString("message_response_id");
        if (messageResponseIdCharSequence == null) {
            messageResponseIdCharSequence = "0";
        }
        int messageResponseId = 0;
        // An absent or unparseable message_response_id leaves 0, which is also the id the
        // notification is later posted under.
        try {
            messageResponseId = Integer.parseInt(messageResponseIdCharSequence);
        } catch (Exception e) {
        }

        Log.d("StellarGcmListenerService", String.format("From: %s", from));
        Log.d("StellarGcmListenerService", "Type: " + type);
        Log.d("StellarGcmListenerService", "Message: " + message);
        Log.d("StellarGcmListenerService", "Badge: " + badge);
        Log.d("StellarGcmListenerService", "Message Response ID: " + messageResponseId);

        fOfferUrlDetail = getResources().getBoolean(R.bool.offer_url_detail);

        // Logged-out users get no notification, but the badge below is still stored.
        if (StellarSdk.isLoggedIn(getApplicationContext())) {

            // An empty type falls back to the collapse key.
            if (TextUtils.isEmpty(type)) {
                type = collapseKey;
            }

            handleAwardNotification(type, message, id, collapseKey, messageResponseId);
        }

        // The payload's badge string replaces the stored count on every message;
        // StellarBadgeDecreaser parses and decrements it once per tap.
        Preferences preferences = new Preferences(getApplicationContext());
        preferences.putString("badge_count", badge);
        preferences.commit();
    }

    private void handleAwardNotification(final String type,
                                         final String message,
                                         final int id,
                                         final String collapseKey,
                                         final int messageResponseId) {

        // Award messages need a fetch before showing: the notification goes out only on success,
        // as type "reward", with the reward's id as id and the award's id as awardId. A failed
        // fetch shows nothing.
        if ("award".equalsIgnoreCase(type)) {
            StellarAwards.getAward(
                    id,
                    new StellarAwards.RewardAwardReceivedListener() {
                        @Override
                        public void success(StellarAwards.Model<StellarRewards.Model.Reward>.Award<StellarRewards.Model.Reward> object) {
                            onAwardReceived(object);
                        }

                        @Override
                        public void failure(String message) {

                        }

                        public void onAwardReceived(StellarAwards.Model<StellarRewards.Model.Reward>.Award<StellarRewards.Model.Reward> object) {
                            queueNotification("reward",
                                    message,
                                    object.getObject().getId(),
                                    object.getId(),
                                    collapseKey,
                                    messageResponseId);
                        }
                    });
        } else {
            // -1 marks a message with no award; StellarBadgeDecreaser attaches awardId only when
            // it is above 0.
            queueNotification(type, message, id, -1, collapseKey, messageResponseId);
        }
    }

    private void queueNotification(String type, String message, int id, int awardId, String collapseKey, int messageResponseId) {
        buildAndShowNotification(null, type, message, id, awardId, collapseKey, messageResponseId);
    }

    protected void buildAndShowNotification(Intent notificationIntent,
                                            String type,
                                            String message,
                                            int id,
                                            int awardId,
                                            String collapseKey, int messageResponseId) {

        // This intent launches another service which decrements the badge count.
        Intent decrementerIntent = new Intent(this, StellarBadgeDecreaser.class);
        // The extras are written before the collapse-key override below, so the decreaser gets the
        // original type while the notification title may show the collapse key.
        decrementerIntent.putExtra("notif_type_key", type);
        decrementerIntent.putExtra("notif_message_key", message);
        decrementerIntent.putExtra("notif_id_key", id);
        decrementerIntent.putExtra("notif_award_id_key", awardId);
        decrementerIntent.putExtra("notif_message_response_id_key", messageResponseId);
        // Set only when the app is in the background, so delivery is reported once: either below
        // on arrival or by the decreaser on tap.
        decrementerIntent.putExtra("notif_send_delivered_status", !AppLifecycleTracker.getInstance().isInForeground());
        // The current time as request code gives each notification its own pending intent, so a
        // later one does not overwrite an earlier one's extras; FLAG_ONE_SHOT lets it be sent
        // once.
        PendingIntent pendingIntent = PendingIntent.getService(this, (int) System.currentTimeMillis(), decrementerIntent,
                PendingIntent.FLAG_ONE_SHOT);

        // A non-empty collapse key overrides type, and type becomes the notification title.
        if (!TextUtils.isEmpty(collapseKey)) {
            type = collapseKey;
        }

        if (StellarSdk.isLoggedIn(getApplicationContext())
                && AppLifecycleTracker.getInstance().isInForeground()) {
            StellarNotificationsHelper.trackMessage(messageResponseId, getApplicationContext(), "delivered");
        }

        if (pendingIntent != null) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = getString(R.string.stellar_notifications_channel_id);
            String channelName = getString(R.string.stellar_notifications_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Channels exist only from Android O on; creating one whose id already exists does not
            // add a second, so this can run for every message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(getSmallIcon())
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.notif_accent_color))
                    .setContentTitle(type)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            // The large icon is added only when the notif_support_large_icon resource is true, and
            // it is decoded from the app icon for each notification.
            if (getResources().getBoolean(R.bool.notif_support_large_icon)) {
                mBuilder.setLargeIcon(getLargeIcon());
            }

            // Records the notification under messageResponseId with the current time before it is
            // posted.
            StellarNotificationsHelper.saveNotification(messageResponseId, (int) System.currentTimeMillis(), getApplicationContext());

            // messageResponseId is the notification id, so a new message with the same id replaces
            // the earlier notification, and all messages lacking one share id 0.
            mNotificationManager.notify(messageResponseId, mBuilder.build());
        }
    }

    public static Intent createNotificationIntent(Context mContext,
                                                  String type, int itemId,
                                                  int messageId) {
        Intent intent = null;

        Resources resources = mContext.getResources();
        boolean fOfferUrlDetail = resources.getBoolean(R.bool.offer_url_detail);

        // With offer_url_detail set, the message id is passed on; otherwise an intent is built
        // only for a non-empty type, with message id 0. A null result makes StellarBadgeDecreaser
        // fall back to the messages list.
        if (fOfferUrlDetail) {
            intent = StellarNotificationsHelper.createAttachmentIntent(mContext, type, itemId, messageId);
        } else {
            if (!TextUtils.isEmpty(type)) {
                intent = StellarNotificationsHelper.createAttachmentIntent(mContext, type, itemId, 0);
            }
        }

        return intent;
    }

    protected int getSmallIcon() {
        int icon;
        // Below API 21 the regular icon is used; API 21 and up use the white variant.
        if (Build.VERSION.SDK_INT < 21) {
            icon = R.drawable.small_notif_icon;
        } else {
            icon = R.drawable.small_notif_icon_white;
        }
        return icon;
    }

    protected Bitmap getLargeIcon() {
        return BitmapFactory.decodeResource(this.getResources(), R.drawable.large_app_icon);
    }
}
