/*
 * Restarts GeofenceService when a delivered geofence event is an exit with at least one triggering
 * fence. The start intent carries no args_mode extra, so GeofenceService reads mode 0 and rebuilds
 * its fences around a fresh location. Error events are only logged, and other transitions are
 * ignored.
 */
package com.prinevel.locations.ui.geofences;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.prinevel.uikit.architecture.IntentActions;

import java.util.List;

public class GeofenceIntentService extends IntentService {
    private static final String TAG = GeofenceIntentService.class.getSimpleName();

    public GeofenceIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An intent without event data gives no event here and is dropped.
        if (geofencingEvent == null) {
            Log.e(TAG, "Error: geofencingEvent is null");
            return;
        }
        if (geofencingEvent.hasError()) {
            Log.i(TAG, "Error: " + geofencingEvent.getErrorCode());
        } else {
            int transition = geofencingEvent.getGeofenceTransition();
            switch (transition) {
                // exit transition
                case 2:
                    List<Geofence> geofences = geofencingEvent.getTriggeringGeofences();
                    if (geofences.size() > 0)
                        startService(new Intent(getApplicationContext(), GeofenceService.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Supplies the action that GeofenceService puts on the PendingIntent of its threshold fence.
     */
    public static String getGeofenceAction(Context context) {
        return IntentActions.GeofenceActions.getThresholdTransitionServiceAction(context);
    }
}
