package com.prinevel.locations.ui.geofences;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.b;
import com.google.android.gms.location.c;
import com.google.android.gms.location.e;
import com.google.android.gms.location.g;
import com.google.android.gms.location.h;
import com.google.android.gms.location.j;
import com.google.android.gms.location.k;
import com.google.android.gms.location.l;
import com.prinevel.locations.places.PlacesApi;
import com.prinevel.locations.places.PlacesApi.PlacesListener;
import com.prinevel.locations.places.PlacesApi.PlacesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Finds the last known location, clears every geofence this app registered, then in mode 0
 * registers geofences for nearby places plus one "threshold" exit fence around the current spot.
 * Every path ends in stopSelf.
 */
public class GeofenceService extends Service {
    private static final String TAG = GeofenceService.class.getSimpleName();
    private float radiusMiles;
    private Location lastLocation;
    private h locationCallback;
    private b locationClient;
    private LocationRequest locationRequest;
    private int mode;
    private List<c> geofences;
    private e geofencingClient;
    private PendingIntent geofenceIntent;
    private PendingIntent removalIntent;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without fine location permission nothing can be registered, so the service stops at
        // once.
        if (android.support.v4.content.b.b(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationClient = j.c(this);
            geofencingClient = j.a(this);
            locationCallback = new h() {
                @Override
                public void a(LocationResult result) {
                    // One fix is enough: updates stop right away and the geofences are rebuilt
                    // around this location.
                    lastLocation = result.a();
                    stopLocationUpdates();
                    removeGeofences();
                }
            };
            locationRequest = new LocationRequest();
            // Asks for an update every 10 s, and takes them no faster than every 5 s.
            locationRequest.a(10000L);
            locationRequest.b(5000L);
            // balanced power accuracy
            locationRequest.a(102);
            k.a_2 builder = new k.a_2().a(locationRequest);
            com.google.android.gms.tasks.e<l> task = j.b(this).a(builder.a());
            // Location updates start only once the settings check succeeds; on failure the service
            // stops instead.
            task.a((l result) -> startLocationUpdates());
            task.a((Exception e) -> {
                Log.i(TAG, "location services not available");
                stopSelf();
            });
            // A redelivered or missing intent leaves mode as it was, so a fresh service runs in
            // mode 0.
            if (intent != null) {
                mode = intent.getIntExtra("args_mode", 0);
            }
        } else {
            stopSelf();
        }
        // If the process is killed, the same intent is delivered again, so the refresh runs again.
        return START_REDELIVER_INTENT;
    }

    private void startLocationUpdates() {
        // Permission can be revoked while the settings check is still running, so it is checked
        // again here.
        if (android.support.v4.app.a_2.b(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        locationClient.a(locationRequest, locationCallback, null);
    }

    protected void stopLocationUpdates() {
        locationClient.a(locationCallback);
    }

    /**
     * The single "threshold" fence reuses one request id, and is registered with the removal
     * intent rather than the offers intent.
     */
    private c createGeofence(double latitude, double longitude, float radius) {
        // exit transition, never expires
        return new c.a_2()
                .a("threshold")
                .a(latitude, longitude, radius)
                .a(2).a(-1L)
                .a();
    }

    /**
     * Each request id is the place id as text; GeofenceEventReceiver and
     * GeofenceNotificationService parse it back with Integer.valueOf.
     */
    private List<c> buildGeofences(List<PlacesModel.Place> places) {
        List<c> geofences = new ArrayList<>();
        for (PlacesModel.Place place : places) {
            geofences.add(new c.a_2()
                    .a("" + place.getId())
                    .a(place.getLatitude(), place.getLongitude(), getEventRadius(place))
                    .a(getTransitionTypes(place)).b(getLoiterDelay(place))
                    .a(-1L)
                    .a());
        }
        return geofences;
    }

    private void addGeofences(List<c> geofences) {
        if (android.support.v4.app.a_2.b(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        // Initial trigger 5 is enter plus dwell, so places the user is already inside or lingering
        // in fire right away.
        g request = new g.a_2().a(5).a(geofences).a();
        geofencingClient.a(request, getGeofencePendingIntent()).a((Void result) -> {
            Log.i(TAG, "geofences added");
            stopSelf();
        });
    }

    private void addGeofence(c geofence) {
        if (android.support.v4.app.a_2.b(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        g request = new g.a_2().a(geofence).a();
        geofencingClient.a(request, getRemovalPendingIntent()).a((Void result) -> {
            Log.i(TAG, "Radius is set to " + radiusMiles + " miles");
        });
    }

    /**
     * Both intent groups are cleared one after the other, so nothing from an earlier run is left
     * behind before the new ones are added.
     */
    private void removeGeofences() {
        geofencingClient.a(getRemovalPendingIntent()).a((Void result) -> {
            Log.i(TAG, "geofences removed");
            geofencingClient.a(getGeofencePendingIntent()).a((Void result2) -> {
                // Mode 1 only clears the fences. Any other mode value does nothing here, and the
                // service keeps running.
                switch (mode) {
                    case 0:
                        loadNearbyGeofences();
                        break;
                    case 1:
                        stopSelf();
                        break;
                }
            });
        });
    }

    private void loadNearbyGeofences() {
        // Runs only from removeGeofences, which the location callback calls after lastLocation is
        // set, so it is not null here. A failure does nothing, so the service keeps running.
        PlacesApi.getNearbyPlacesWithEvents(1, lastLocation.getLatitude(),
                lastLocation.getLongitude(), new PlacesListener() {
                    @Override
                    public void success(Object data) {
                        handleNearbyPlaces((PlacesModel.PlacesResponse) data);
                    }

                    @Override
                    public void failure(String message) {

                    }

                    public void handleNearbyPlaces(PlacesModel.PlacesResponse response) {
                        // Sorted by distance, so the last place is the farthest one; computeRadius
                        // depends on this order.
                        Collections.sort(response.getPlaces(), new RadiusComparator());
                        List<PlacesModel.Place> placesList = response.getPlaces();
                        // The threshold fence reaches just past the farthest place, so leaving it
                        // triggers a new refresh around the new location.
                        c geofence = createGeofence(lastLocation.getLatitude(), lastLocation.getLongitude(), computeRadius(placesList, response.getTotalCount()));
                        addGeofence(geofence);
                        geofences = buildGeofences(placesList);
                        if (geofences.size() > 0) {
                            addGeofences(geofences);
                        } else {
                            stopSelf();
                        }
                    }
                });
    }

    private PendingIntent getGeofencePendingIntent() {
        if (geofenceIntent == null) {
            Intent intent = new Intent(GeofenceNotificationService.getOffersAction(this));
            intent.setPackage(getPackageName());
            // Both intents use request code 0, but their actions differ, so they stay two separate
            // PendingIntents.
            geofenceIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return geofenceIntent;
    }

    private PendingIntent getRemovalPendingIntent() {
        if (removalIntent == null) {
            Intent intent = new Intent(GeofenceIntentService.getGeofenceAction(this));
            intent.setPackage(getPackageName());
            removalIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return removalIntent;
    }

    // 1609 meters per mile
    private float computeRadius(List<PlacesModel.Place> places, int totalCount) {
        float radius;
        if (places.size() > 0) {
            radiusMiles = (float) places.get(places.size() - 1).getDistance();
            radius = 1609 * radiusMiles + getEventRadius(places.get(places.size() - 1));
        } else {
            radiusMiles = totalCount;
            radius = totalCount * 1609;
        }
        return radius;
    }

    private float getEventRadius(PlacesModel.Place place) {
        // A missing or zero radius falls back to 50 m.
        return (float) (place.getRadius() > 0 ? place.getRadius() : 50);
    }

    // 1 = enter, 2 = exit, 4 = dwell
    private int getTransitionTypes(PlacesModel.Place place) {
        int transitionTypes;
        List<String> transitions = place.getClientEventTypes();
        if (transitions == null || transitions.isEmpty()) {
            // With no listed types, the fence watches enter and exit (1 | 2).
            transitionTypes = 3;
        } else {
            transitionTypes = 0;
            for (String transition : transitions) {
                // Unknown names add nothing, so a list of only unknown names gives 0.
                switch (transition.toLowerCase()) {
                    case "enter": {
                        transitionTypes |= 1;
                        break;
                    }
                    case "exit": {
                        transitionTypes |= 2;
                        break;
                    }
                    case "dwell": {
                        transitionTypes |= 4;
                        break;
                    }
                }
            }
        }
        Log.i("geofencing", transitionTypes + "");
        return transitionTypes;
    }

    private int getLoiterDelay(PlacesModel.Place place) {
        // Despite the name, dwell minutes are multiplied by 1000 only. For example, 5 gives 5000
        // ms. The default is 300000 ms, which is 5 minutes.
        return place.getDwellMinutes() > 0 ? place.getDwellMinutes() * 1000 : 300000;
    }

    private class RadiusComparator implements Comparator<PlacesModel.Place> {
        @Override
        public int compare(PlacesModel.Place e1, PlacesModel.Place e2) {
            return compareRadius(e1, e2);
        }

        public int compareRadius(PlacesModel.Place e1, PlacesModel.Place e2) {
            return e1.getDistance() < e2.getDistance() ? -1 : (e1.getDistance() > e2.getDistance() ? 1 : 0);
        }
    }
}
