/*
 * Rebuilds the device's geofences around its current location. Each start checks location
 * permission and settings, then requests location updates. The first result stops the updates and
 * removes both fence sets, the threshold set first and the place set next. In mode 0 it then loads
 * nearby places and registers an exit-only threshold fence around the current location, wide
 * enough to cover the farthest place. It also registers one fence per place, with that place's
 * transition types, radius and dwell delay. Mode 1 only clears the fences.
 */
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
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.prinevel.locations.places.PlacesApi;
import com.prinevel.locations.places.PlacesApi.PlacesListener;
import com.prinevel.locations.places.PlacesApi.PlacesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeofenceService extends Service {
    private static final String TAG = GeofenceService.class.getSimpleName();
    /**
     * Distance in miles of the farthest nearby place, or the total count when no places came back.
     * It is only used in a log line.
     */
    private float radiusMiles;
    /**
     * Set by the first location result, and used by loadNearbyGeofences as the center of the
     * nearby query and of the threshold fence.
     */
    private Location lastLocation;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    /**
     * Read from the args_mode extra. After removal, 0 reloads the nearby fences and 1 only stops.
     */
    private int mode;
    private List<Geofence> geofences;
    private GeofencingClient geofencingClient;
    /**
     * Both PendingIntents are cached. geofenceIntent tags the place fences and removalIntent tags
     * the threshold fence, so each set can be removed on its own.
     */
    private PendingIntent geofenceIntent;
    private PendingIntent removalIntent;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // A repeated start stops the previous callback's updates before the client and
            // callback are replaced.
            if (locationCallback != null) {
                locationClient.removeLocationUpdates(locationCallback);
            }
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            geofencingClient = LocationServices.getGeofencingClient(this);
            // Only the first result is used: it stores the location, stops the updates and starts
            // the removal chain.
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult result) {
                    lastLocation = result.getLastLocation();
                    stopLocationUpdates();
                    removeGeofences();
                }
            };
            locationRequest = new LocationRequest();
            // The intervals are in milliseconds: about every 10 s, and no faster than every 5 s.
            locationRequest.setInterval(10000L);
            locationRequest.setFastestInterval(5000L);
            // balanced power accuracy
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            com.google.android.gms.tasks.Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
            // Updates start only after the settings check succeeds, and a failed check stops the
            // service.
            task.addOnSuccessListener((LocationSettingsResponse result) -> startLocationUpdates());
            task.addOnFailureListener((Exception e) -> {
                Log.i(TAG, "location services not available");
                stopSelf();
            });
            // A missing extra gives mode 0, and a null intent keeps the previous mode.
            if (intent != null) {
                mode = intent.getIntExtra("args_mode", 0);
            }
        } else {
            stopSelf();
        }
        return START_REDELIVER_INTENT;
    }

    private void startLocationUpdates() {
        // Permission is checked again because it can be revoked between the start and the settings
        // result.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    protected void stopLocationUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * The threshold fence uses the fixed request id threshold.
     */
    private Geofence createGeofence(double latitude, double longitude, float radius) {
        // exit transition, never expires
        return new Geofence.Builder()
                .setRequestId("threshold")
                .setCircularRegion(latitude, longitude, radius)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }

    /**
     * Places whose listed types map to no transition are skipped. Each fence's request id is the
     * place id as text, which the offer lookups parse back into an int.
     */
    private List<Geofence> buildGeofences(List<PlacesModel.Place> places) {
        List<Geofence> geofences = new ArrayList<>();
        for (PlacesModel.Place place : places) {
            int transitionTypes = getTransitionTypes(place);
            if (transitionTypes == 0) {
                continue;
            }
            geofences.add(new Geofence.Builder()
                    .setRequestId("" + place.getId())
                    .setCircularRegion(place.getLatitude(), place.getLongitude(), getEventRadius(place))
                    .setTransitionTypes(transitionTypes).setLoiteringDelay(getLoiterDelay(place))
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .build());
        }
        return geofences;
    }

    /**
     * Place fences are registered with the geofence PendingIntent. Once they are added, or the add
     * fails, the service stops.
     */
    private void addGeofences(List<Geofence> geofences) {
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        // The initial trigger is enter plus dwell, so places the user is already inside or lingering
        // in fire right away.
        GeofencingRequest request = new GeofencingRequest.Builder().setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL).addGeofences(geofences).build();
        geofencingClient.addGeofences(request, getGeofencePendingIntent()).addOnSuccessListener((Void result) -> {
            Log.i(TAG, "geofences added");
            stopSelf();
        }).addOnFailureListener((Exception e) -> stopSelf());
    }

    /**
     * The threshold fence is registered with the removal PendingIntent, so it can be removed apart
     * from the place fences.
     */
    private void addGeofence(Geofence geofence) {
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf();
            return;
        }
        GeofencingRequest request = new GeofencingRequest.Builder().addGeofence(geofence).build();
        geofencingClient.addGeofences(request, getRemovalPendingIntent()).addOnSuccessListener((Void result) -> {
            Log.i(TAG, "Radius is set to " + radiusMiles + " miles");
        });
    }

    /**
     * Removal runs in order: the threshold fences, then the place fences, and then the mode
     * decides what follows. A failure at either step stops the service.
     */
    private void removeGeofences() {
        geofencingClient.removeGeofences(getRemovalPendingIntent()).addOnSuccessListener((Void result) -> {
            Log.i(TAG, "geofences removed");
            geofencingClient.removeGeofences(getGeofencePendingIntent()).addOnSuccessListener((Void result2) -> {
                switch (mode) {
                    case 0:
                        loadNearbyGeofences();
                        break;
                    case 1:
                        stopSelf();
                        break;
                }
            }).addOnFailureListener((Exception e) -> stopSelf());
        }).addOnFailureListener((Exception e) -> stopSelf());
    }

    private void loadNearbyGeofences() {
        // Runs only from removeGeofences, which the location callback calls after lastLocation is
        // set, so it is not null here. A failure stops the service.
        PlacesApi.getNearbyPlacesWithEvents(1, lastLocation.getLatitude(),
                lastLocation.getLongitude(), new PlacesListener() {
                    @Override
                    public void success(PlacesModel.PlacesResponse data) {
                        handleNearbyPlaces(data);
                    }

                    @Override
                    public void failure(String message) {
                        Log.i(TAG, "nearby places not loaded: " + message);
                        stopSelf();
                    }

                    public void handleNearbyPlaces(PlacesModel.PlacesResponse response) {
                        // Sorting by distance, nearest first, puts the farthest place last, where
                        // computeRadius reads it.
                        Collections.sort(response.getPlaces(), new RadiusComparator());
                        List<PlacesModel.Place> placesList = response.getPlaces();
                        float radius = computeRadius(placesList, response.getTotalCount());
                        // A radius of 0, which comes from no places and a total count of 0, adds
                        // no threshold fence.
                        if (radius > 0) {
                            Geofence geofence = createGeofence(lastLocation.getLatitude(), lastLocation.getLongitude(), radius);
                            addGeofence(geofence);
                        }
                        geofences = buildGeofences(placesList);
                        // With no usable place fences the service stops here. Otherwise
                        // addGeofences stops it after registering them.
                        if (geofences.size() > 0) {
                            addGeofences(geofences);
                        } else {
                            stopSelf();
                        }
                    }
                });
    }

    /**
     * Request code 0 is shared with the removal intent, but the two intents differ by action, so
     * they stay separate PendingIntents.
     */
    private PendingIntent getGeofencePendingIntent() {
        if (geofenceIntent == null) {
            Intent intent = new Intent(GeofenceNotificationService.getOffersAction(this));
            intent.setPackage(getPackageName());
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
        // A radius of 0 or less falls back to 50 meters.
        return (float) (place.getRadius() > 0 ? place.getRadius() : 50);
    }

    /**
     * Listed types are matched without regard to case and combined with OR, so [Enter, dwell]
     * gives 1 | 4 = 5. Unknown strings add nothing, so a list of only unknown types gives 0, and
     * buildGeofences then skips the place.
     */
    private int getTransitionTypes(PlacesModel.Place place) {
        int transitionTypes;
        List<String> transitions = place.getClientEventTypes();
        if (transitions == null || transitions.isEmpty()) {
            // With no listed types, the fence watches enter and exit.
            transitionTypes = Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT;
        } else {
            transitionTypes = 0;
            for (String transition : transitions) {
                switch (transition.toLowerCase()) {
                    case "enter": {
                        transitionTypes |= Geofence.GEOFENCE_TRANSITION_ENTER;
                        break;
                    }
                    case "exit": {
                        transitionTypes |= Geofence.GEOFENCE_TRANSITION_EXIT;
                        break;
                    }
                    case "dwell": {
                        transitionTypes |= Geofence.GEOFENCE_TRANSITION_DWELL;
                        break;
                    }
                }
            }
        }
        Log.i("geofencing", transitionTypes + "");
        return transitionTypes;
    }

    private int getLoiterDelay(PlacesModel.Place place) {
        // Dwell minutes are multiplied by 60 * 1000. For example, 5 gives 300000 ms. The default is
        // 300000 ms, which is 5 minutes.
        return place.getDwellMinutes() > 0 ? place.getDwellMinutes() * 60 * 1000 : 300000;
    }

    /**
     * Orders places by distance, nearest first, and equal distances compare as 0.
     */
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
