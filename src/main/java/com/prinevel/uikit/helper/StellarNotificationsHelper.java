/*
 * Keeps system notifications in step with server messages. It records which notification id was
 * shown for each message response id, cancels that notification when the message is tracked or
 * cleared, and builds an Intent that opens the item a message refers to. The mapping is stored as
 * JSON in the private "notification_prefs" SharedPreferences under "notification_id_prefs".
 * saveNotification adds entries, clearNotification removes one, and clearAll wipes the file. Each
 * change reads the whole map, edits it and writes it back, with no locking between callers.
 */
package com.prinevel.uikit.helper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.uikit.architecture.IntentActions;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class StellarNotificationsHelper {

    private static final String TAG = StellarNotificationsHelper.class.getSimpleName();

    private StellarNotificationsHelper() {
    }

    /**
     * The tracking call goes out through StellarSdk and is answered later through the callback.
     * The notification is cleared straight away, whether or not tracking succeeds.
     */
    public static void trackMessage(int messageResponseId, Context context, String token) {
        StellarSdk.trackMessage(messageResponseId, token, new Callback<StellarSuccessResponse>() {
            @Override
            public void success(StellarSuccessResponse stellarSuccessResponse, Response response) {
                onTrackSuccess(stellarSuccessResponse, response);
            }

            // Called only from success, and it only logs; the response is not used.
            public void onTrackSuccess(StellarSuccessResponse stellarSuccessResponse, Response response) {
                Log.d(TAG, "GCM Track message sent!");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, " GCMTrack message failed!");
            }
        });
        clearNotification(messageResponseId, context);
    }

    //remove notification from NotificationManager AND remove MessageNotificationId from preference map
    public static void clearNotification(int messageResponseId, Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
        String hashmap = sharedPrefs.getString("notification_id_prefs", "");
        Gson gson = new Gson();
        // Parses the stored JSON into a message-id to notification-id map, the same shape that
        // saveNotification writes.
        HashMap<Integer, Integer> messageNotificationId = gson.fromJson(hashmap, new TypeToken<HashMap<Integer, Integer>>() {
        }.getType());
        // A null map means nothing could be read, so nothing is cancelled or written.
        if (messageNotificationId != null){
            if(messageNotificationId.containsKey(messageResponseId)) {
                Log.d(TAG, "Successfully removed  notification. Message  id " + messageResponseId);
                // Example: with a stored map {7: 3}, clearing message 7 cancels notification 3 and
                // leaves an empty map.
                cancelNotification(messageNotificationId.get(messageResponseId), context);
                messageNotificationId.remove(messageResponseId);
            }
            // The map is written back even when the id was absent, which re-serializes it in the
            // pretty-printed form used by saveNotificationIds.
            saveNotificationIds(context, messageNotificationId);
        } else {
            Log.d(TAG, "Hashmap is empty. Cannot Clear Notification ID. Make sure you called saveNotification on MyGCMListenerService  in assembleIntent(String type, String message, int id, int awardId, String title, int messageResponseId)");
        }
    }

    public static void clearAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        // cancelAll removes every notification this app posted, not only those in the map. The
        // clear then removes every key in "notification_prefs", mapping included.
        notificationManager.cancelAll();
        context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static void saveNotificationIds(Context context, HashMap<Integer, Integer> messageNotificationId) {
        // The Integer keys are written as JSON member names. The same TypeToken lets the readers
        // above turn them back into Integer keys. Pretty printing changes only whitespace.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setPrettyPrinting().create();
        String jsonString = gson.toJson(messageNotificationId, new TypeToken<HashMap<Integer, Integer>>() {
        }.getType());
        SharedPreferences sharedPrefs = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("notification_id_prefs", jsonString);
        // commit writes synchronously, so a following read sees the new map.
        editor.commit();
    }

    public static void cancelNotification(int notificationId, Context context) {
        NotificationManager notificationManager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        notificationManager.cancel(notificationId);
    }

    // stores a map of the message id to the notification id
    public static void saveNotification(int messageResponseId, int notificationId, Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE);
        String hashmap = sharedPrefs.getString("notification_id_prefs", "");

        Gson gson = new Gson();
        HashMap<Integer, Integer> messageNotificationId = gson.fromJson(hashmap, new TypeToken<HashMap<Integer, Integer>>() {
        }.getType());
        if (messageNotificationId == null) {
            messageNotificationId = new HashMap<>();
        }
        messageNotificationId.put(messageResponseId, notificationId);
        saveNotificationIds(context, messageNotificationId);
    }

    /**
     * Returns an implicit Intent whose action comes from IntentActions for the target type. It
     * carries the attachment id under that type's extra key, plus MESSAGE_RESPONSE_ID. Null is
     * returned for a null or empty type, for none and award, and for any name parseAttachmentType
     * cannot match.
     */
    public static Intent createAttachmentIntent(Context context, String type, int attachmentId, int messageResponseId) {
        Intent attachmentIntent = new Intent();
        Intent intent = null;
        if (type != null && !type.isEmpty()) {
            // Example: "Offer" parses to offer, so attachment 42 gives the offer-details action
            // with 42 stored under IntentActions.offerIdKey.
            ATTACHMENT_TYPES attachment_type = parseAttachmentType(type);
            switch (attachment_type) {
                case challenge:
                    attachmentIntent.setAction(IntentActions.ChallengeActions.getChallengeDetailsAction(context));
                    attachmentIntent.putExtra("CHALLENGE_ID", attachmentId);
                    attachmentIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    intent = attachmentIntent;
                    break;
                case offer:
                    attachmentIntent.setAction(IntentActions.OfferActions.getOfferDetailsAction(context));
                    attachmentIntent.putExtra(IntentActions.offerIdKey, attachmentId);
                    attachmentIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    intent = attachmentIntent;
                    break;
                case post:
                    attachmentIntent.setAction(IntentActions.NewsfeedActions.getNewsfeedDetailsAction(context));
                    attachmentIntent.putExtra("KEY_POST_ID", attachmentId);
                    attachmentIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    intent = attachmentIntent;
                    break;
                case offerresponse:
                    attachmentIntent.setAction(IntentActions.OfferActions.getOfferResponseDetailsAction(context));
                    attachmentIntent.putExtra("OFFER_TYPE", 1000);
                    attachmentIntent.putExtra("OFFER_RESPONSE_ID", attachmentId);
                    attachmentIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    intent = attachmentIntent;
                    break;
                case person:
                    attachmentIntent.setAction(IntentActions.MemberActions.getMemberDetailsAction(context));
                    // The member id is passed as a String, unlike the int extras of the other
                    // types.
                    attachmentIntent.putExtra("member_id", String.valueOf(attachmentId));
                    attachmentIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    intent = attachmentIntent;
                    break;
                case reward:
                    attachmentIntent.setAction(IntentActions.RewardActions.getRewardDetailsAction(context));
                    attachmentIntent.putExtra("REWARD_ID", attachmentId);
                    attachmentIntent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    intent = attachmentIntent;
                    break;
                case none:
                case award:
                default:
                    break;
            }
        }

        return intent;
    }

    /**
     * The constants are lower case so that lower-cased type strings match them by name in valueOf.
     */
    public enum ATTACHMENT_TYPES {
        challenge,
        offer,
        offerresponse,
        reward,
        none,
        award,
        post,
        person
    }

    /**
     * Lower-cases the input and looks it up by constant name. A null type raises
     * NullPointerException and an unknown name raises IllegalArgumentException, and both map to
     * none. Example: "REWARD" gives reward, while "badge" gives none.
     */
    public static ATTACHMENT_TYPES parseAttachmentType(String type) {
        try {
            return ATTACHMENT_TYPES.valueOf(type.toLowerCase());
        } catch (NullPointerException | IllegalArgumentException e) {
            return ATTACHMENT_TYPES.none;
        }
    }
}
