/*
 * Service form of the offer lookup. For each fence in an enter, exit or dwell event, it looks up
 * the place whose id is the fence's request id, fetches that place's offers for the transition
 * type, and posts one notification per place when offers exist. Unlike the receiver version, it
 * does not respond to offers. pendingLookups counts the chains in flight across starts, and the
 * service stops itself when the last one ends. An error event stops the service at once.
 */
package com.prinevel.locations.ui.geofences;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.gson.Gson;
import com.prinevel.locations.R;
import com.prinevel.locations.places.PlacesApi;
import com.prinevel.locations.places.PlacesApi.OffersListener;
import com.prinevel.locations.places.PlacesApi.PlaceListener;
import com.prinevel.locations.places.PlacesApi.PlacesModel;
import com.prinevel.offers.core.StellarOffers;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.helper.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceNotificationService extends Service {

    /**
     * Raised once per fence before its lookup starts, and lowered once when its chain ends.
     */
    private int pendingLookups;

    /**
     * With two fences the count goes 2, 1, 0, and the second call stops the service. Resetting to
     * 0 keeps a count that went below zero from offsetting the lookups of a later start.
     */
    private void lookupDone() {
        if (--pendingLookups <= 0) {
            pendingLookups = 0;
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result;
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event carries no fences, so there is nothing to wait for.
        if (geofencingEvent.hasError()) {
            Log.i("geofencing", "Error: " + geofencingEvent.getErrorCode());
            stopSelf();
            result = super.onStartCommand(intent, flags, startId);
        } else {
            int transition = geofencingEvent.getGeofenceTransition();
            // 1 = enter, 2 = exit, 4 = dwell
            switch (transition) {
                case 1:
                case 2:
                case 4:
                    List<Geofence> geofences = geofencingEvent.getTriggeringGeofences();
                    // The fences of one event each start their own chain, and the chains may
                    // finish in any order.
                    for (Geofence geofence : geofences) {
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
                default:
                    break;
            }
            // If the process is killed before the service stops, the system restarts it with this
            // same intent, so the event is handled again.
            result = START_REDELIVER_INTENT;
        }
        return result;
    }

    private void handleGeofenceTransition(String id, String transitionType) {
        // Counted before the request is made, so the matching lookupDone always comes after this
        // increment.
        pendingLookups++;
        PlacesApi.getPlace(Integer.valueOf(id), new PlaceListener() {
            @Override
            public void success(PlacesModel.Place data) {
                handlePlace(data);
            }

            @Override
            public void failure(String message) {
                // The service stops only once no other fences' lookups are still pending.
                lookupDone();
            }

            public void handlePlace(PlacesModel.Place place) {
                // The request id, parsed again, becomes the notification id, so each place
                // notifies under its own id.
                fetchOffersForTransition(Integer.valueOf(id), place, transitionType);
            }
        });
    }

    /**
     * Fetches this place's offers for the transition type. Failure and success each end the chain
     * with one lookupDone.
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
                lookupDone();
            }

            public void handleOffers(PlacesModel.OfferList offerList) {
                // Ends the lookup even when there are no offers to show.
                if (offerList.getOffers() != null && offerList.getOffers().size() > 0) {
                    String message;
                    switch (transitionType) {
                        case "enter":
                            message = String.format(getString(R.string.entered_region), place.getAddress() + "");
                            break;
                        case "exit":
                            message = String.format(getString(R.string.exited_region), place.getAddress() + "");
                            break;
                        case "dwell":
                            message = String.format(getString(R.string.dwelled_region), place.getAddress() + "");
                            break;
                        default:
                            // onStartCommand passes only enter, exit or dwell, so this empty title
                            // is not reached from there.
                            message = "";
                            break;
                    }
                    showOffersNotification(notificationId, message, offerList);
                }
                lookupDone();
            }
        });
    }

    /**
     * Called only with a non-empty list. More than one offer opens the offer list screen with all
     * offers as JSON, and exactly one opens its details screen. For 4 offers the body is
     * client_events_offers_found formatted with 4.
     */
    private void showOffersNotification(int id, String title, PlacesModel.OfferList offers) {
        List<PlacesModel.OfferItem> offerList = offers.getOffers();
        String body;
        Intent notificationIntent = new Intent();
        if (offerList.size() > 1) {
            notificationIntent.setAction(IntentActions.OfferActions.getOfferListAction(this));
            notificationIntent.putExtra("offers_list", offersToJson(offerList));
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            body = String.format(getString(R.string.client_events_offers_found), offerList.size());
        } else {
            notificationIntent = buildOfferIntent(offerList.get(0).getOffer());
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            body = getString(R.string.client_events_offer_found);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        // Places the target's parent activities under it in the back stack.
        stackBuilder.addNextIntentWithParentStack(notificationIntent);
        // Each notification id has its own request code, so its intent extras stay its own.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle((CharSequence) title)
                .setContentText(body)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(resultPendingIntent)
                .setColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // A later notification for the same place id replaces this one.
        notificationManager.notify(id, builder.build());
    }

    /**
     * The Gson text is parsed back into a JSONObject so all offers join one JSON array. A
     * JSONException stops the loop and returns the offers added so far.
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
                    intent.setAction(IntentActions.ChallengeActions.getChallengeDetailsAction(this));
                    intent.putExtra("CHALLENGE_ID", stellarId);
                } else if ("reward".equals(scheme)) {
                    intent.putExtra("REWARD_ID", stellarId);
                    intent.setAction(IntentActions.RewardActions.getRewardDetailsAction(this));
                } else if ("offer".equals(scheme)) {
                    intent.setAction(IntentActions.OfferActions.getOfferDetailsAction(this));
                    intent.putExtra(IntentActions.offerIdKey, stellarId);
                }
            } else {
                intent.setAction(IntentActions.OfferActions.getOfferDetailsAction(this));
                intent.putExtra(IntentActions.offerIdKey, id);
            }
        } catch (ClassCastException | NumberFormatException e) {
            e.printStackTrace();
        }
        return intent;
    }

    private int getNotificationIcon() {
        // From API 21 on, the white icon is used.
        boolean useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return useWhiteIcon ? R.drawable.app_icon_white : R.drawable.app_icon;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * The action put on the PendingIntent that GeofenceService registers for place fences.
     */
    public static String getOffersAction(Context context) {
        return IntentActions.GeofenceActions.getGeofenceTransitionServiceAction(context);
    }
}
