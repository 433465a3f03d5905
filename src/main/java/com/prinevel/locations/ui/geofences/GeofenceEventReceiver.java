/*
 * Turns geofence transition broadcasts into offer notifications. onReceive decodes the event and
 * keeps the broadcast alive with goAsync. For each triggering fence it then runs a two-step chain:
 * the fence's request id is looked up as a place, and that place's offers for the transition type
 * are fetched. When offers come back, each one is answered through respondToOffer, and one
 * notification is posted per place. The fields context, pendingResult and remainingLookups are
 * shared by every callback of one broadcast. Each path through a chain ends in one finishLookup
 * call, and the last such call finishes the broadcast.
 */
package com.prinevel.locations.ui.geofences;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.locations.R;
import com.prinevel.locations.places.PlacesApi;
import com.prinevel.locations.places.PlacesApi.OffersListener;
import com.prinevel.locations.places.PlacesApi.PlaceListener;
import com.prinevel.locations.places.PlacesApi.PlacesModel;
import com.prinevel.offers.core.StellarOffers;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.helper.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GeofenceEventReceiver extends BroadcastReceiver {
    /**
     * Kept so the callbacks can still load strings and post notifications after onReceive has
     * returned.
     */
    Context context;
    /**
     * Comes from goAsync, and the pending broadcast is finished through it once the last lookup
     * completes.
     */
    BroadcastReceiver.PendingResult pendingResult;
    /**
     * Counts the chains still running for this broadcast, starting at the number of triggering
     * fences.
     */
    AtomicInteger remainingLookups;

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        this.context = context;
        // An error event has no fences to handle, so the broadcast ends without goAsync.
        if (geofencingEvent.hasError()) {
            Log.i("GeofenceJob", "Error: " + geofencingEvent.getErrorCode());
        } else {
            int transition = geofencingEvent.getGeofenceTransition();
            // 1 = enter, 2 = exit, 4 = dwell
            switch (transition) {
                case 1:
                case 2:
                case 4:
                    // goAsync keeps the broadcast alive while the network calls run. finish is
                    // called once, after the callbacks of every triggered fence have completed.
                    pendingResult = goAsync();
                    List<Geofence> geofences = geofencingEvent.getTriggeringGeofences();
                    // Set before any lookup starts, so an early callback cannot bring the count to
                    // zero while other fences remain. With 3 fences it starts at 3.
                    remainingLookups = new AtomicInteger(geofences.size());
                    for (Geofence geofence : geofences) {
                        Log.i("GeofenceJob", "triggered: " + geofence.getRequestId());
                        // The inner switch turns the transition code into the text that
                        // getPlaceEvents takes and that picks the title.
                        switch (transition) {
                            case 1:
                                handleGeofenceTransition(geofence.getRequestId(), "enter");
                                break;
                            case 2:
                                handleGeofenceTransition(geofence.getRequestId(), "exit");
                                break;
                            case 4:
                                handleGeofenceTransition(geofence.getRequestId(), "dwell");
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called once at the end of each chain, whether it succeeded or failed. With 3 fences, the
     * third call takes the count from 1 to 0 and finishes the broadcast, while the earlier calls
     * only decrement it.
     */
    private void finishLookup() {
        if (remainingLookups.decrementAndGet() == 0) {
            pendingResult.finish();
        }
    }

    /**
     * The fence request id is the place id as text. It is parsed here and again in handlePlace,
     * where it also becomes the notification id, so each place notifies under its own id.
     */
    private void handleGeofenceTransition(String id, String transitionType) {
        PlacesApi.getPlace(Integer.valueOf(id), new PlaceListener() {
            @Override
            public void success(PlacesModel.Place data) {
                handlePlace(data);
            }

            @Override
            public void failure(String message) {
                // A failed place lookup ends this fence's chain without fetching offers.
                finishLookup();
            }

            public void handlePlace(PlacesModel.Place place) {
                fetchOffersForTransition(Integer.valueOf(id), place, transitionType);
            }
        });
    }

    /**
     * Asks for the place's events of this transition type. A notification is posted only when the
     * list holds at least one offer, and finishLookup runs in every case.
     */
    private void fetchOffersForTransition(final int notificationId, final PlacesModel.Place place, final String transitionType) {
        Log.i("client_event", "getting events for: " + place.getName());
        PlacesApi.getPlaceEvents(place.getId(), transitionType, new OffersListener() {
            @Override
            public void success(PlacesModel.OfferList data) {
                handleOffers(data);
            }

            @Override
            public void failure(String message) {
                // A failed events request ends the chain with no notification.
                finishLookup();
            }

            public void handleOffers(PlacesModel.OfferList offerList) {
                // A null or empty offer list skips the notification, but the chain still counts as
                // finished below.
                if (offerList.getOffers() != null && offerList.getOffers().size() > 0) {
                    String message;
                    switch (transitionType) {
                        case "enter":
                            message = String.format(context.getString(R.string.entered_region), place.getAddress() + "");
                            break;
                        case "exit":
                            message = String.format(context.getString(R.string.exited_region), place.getAddress() + "");
                            break;
                        case "dwell":
                            message = String.format(context.getString(R.string.dwelled_region), place.getAddress() + "");
                            break;
                        // onReceive passes only enter, exit or dwell, so this empty title is not
                        // reached from there.
                        default:
                            message = "";
                            break;
                    }
                    showOffersNotification(notificationId, message, offerList);
                }
                finishLookup();
            }
        });
    }

    /**
     * Reached only with at least one offer. Every offer is answered first, and then the click
     * intent is chosen by count. More than one offer opens the offer list, with all offers as JSON
     * in offers_list. Exactly one opens that offer's details through buildOfferIntent. For 3
     * offers the body is client_events_offers_found formatted with 3.
     */
    private void showOffersNotification(int id, String title, PlacesModel.OfferList offers) {
        List<PlacesModel.OfferItem> offerList = offers.getOffers();
        String body;
        for (PlacesModel.OfferItem item : offerList) {
            // Each response is sent without waiting, and its outcome is only logged.
            respondToOffer(item.getOffer());
        }
        Intent notificationIntent = new Intent();
        if (offerList.size() > 1) {
            notificationIntent.setAction(IntentActions.OfferActions.getOfferListAction(context));
            notificationIntent.putExtra("offers_list", offersToJson(offerList));
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            body = String.format(context.getString(R.string.client_events_offers_found), offerList.size());
        } else {
            notificationIntent = buildOfferIntent(offerList.get(0).getOffer());
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            body = context.getString(R.string.client_events_offer_found);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the target's declared parent activities beneath it, so back from the opened screen
        // walks up that hierarchy.
        stackBuilder.addNextIntentWithParentStack(notificationIntent);
        // The notification id is the request code, so each place's notification keeps its own
        // PendingIntent, and only a newer event for the same place replaces its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle((CharSequence) title)
                .setContentText(body)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(resultPendingIntent)
                .setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorPrimary))
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A later notification for the same place id replaces this one.
        notificationManager.notify(id, builder.build());
    }

    private Intent buildOfferIntent(StellarOffers.Model.Offer offer) {
        Intent intent = new Intent();
        try {
            int id = offer.getId();
            String url = offer.getInternalUrl();
            if (!StringUtils.isBlank(url)) {
                Uri stellarUri = Uri.parse(url);
                String scheme = stellarUri.getScheme();
                int stellarId = Integer.parseInt(stellarUri.getHost());
                if ("challenge".equals(scheme)) {
                    intent.setAction(IntentActions.ChallengeActions.getChallengeDetailsAction(context));
                    intent.putExtra("CHALLENGE_ID", stellarId);
                } else if ("reward".equals(scheme)) {
                    intent.putExtra("REWARD_ID", stellarId);
                    intent.setAction(IntentActions.RewardActions.getRewardDetailsAction(context));
                } else if ("offer".equals(scheme)) {
                    intent.setAction(IntentActions.OfferActions.getOfferDetailsAction(context));
                    intent.putExtra(IntentActions.offerIdKey, stellarId);
                }
            } else {
                intent.setAction(IntentActions.OfferActions.getOfferDetailsAction(context));
                intent.putExtra(IntentActions.offerIdKey, id);
            }
        } catch (ClassCastException | NumberFormatException e) {
            e.printStackTrace();
        }
        return intent;
    }

    private int getNotificationIcon() {
        // API 21 and later use the white icon variant, and older versions use the regular icon.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.app_icon_white : R.drawable.app_icon;
    }

    /**
     * Each offer goes through Gson and back into a JSONObject, so the result is one JSON array
     * string. A JSONException ends the loop, and the offers added before it are still returned.
     * With none added, the result is [].
     */
    private String offersToJson(List<PlacesModel.OfferItem> offers) {
        JSONArray offerArray = new JSONArray();
        try {
            for (PlacesModel.OfferItem item : offers) {
                offerArray.put(new JSONObject(new Gson().toJson(item.getOffer())));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return offerArray.toString();
    }

    private void respondToOffer(StellarOffers.Model.Offer offer) {
        Log.i("GeofenceJob", "responding to offer");
        // Sends a response for this offer id. Both outcomes are only logged and do not change the
        // notification.
        StellarOffers.respondToOffer(offer.getId(), new StellarOffers.OfferResponseSuccessListener() {
            @Override
            public void success(StellarSuccessResponse data, Response response) {
                handleSuccess((StellarSuccessResponse) data, response);
            }

            public void handleSuccess(StellarSuccessResponse response, Response rawResponse) {
                Log.i("GeofenceJob", "offer response success");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i("GeofenceJob", "offer response failed");
            }
        });
    }
}
