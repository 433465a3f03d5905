/*
 * Refreshes geofences around the device's current position as a scheduled job. onStartJob checks
 * the location settings and takes one location fix. The job then removes the geofences registered
 * under the refresh intent, followed by those under the check-events intent. With mode 0 in the
 * job extras it fetches the first page of nearby places with client events and registers new
 * geofences; with mode 1 it stops after clearing. The new geofences form two groups: one exit-only
 * threshold circle around the device, reaching just past the farthest place and sent to
 * GeofenceJobReceiver, and one circle per place, sent to GeofenceEventReceiver. Failures along the
 * chain end the job through finishJob without asking for a reschedule.
 */
package com.prinevel.locations.ui.geofences;

import android.Manifest;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.prinevel.locations.places.PlacesApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeofenceJobService extends JobService {

    /**
     * Kept so that finishJob, called from asynchronous callbacks later in the chain, can report on
     * the job that started this run.
     */
    private JobParameters jobParameters;

    private com.google.android.gms.location.FusedLocationProviderClient locationClient;

    private com.google.android.gms.location.GeofencingClient geofencingClient;

    private com.google.android.gms.location.LocationCallback locationCallback;

    private LocationRequest locationRequest;

    /**
     * Set by the first location result and read by the places fetch and as the centre of the
     * threshold geofence; it is null until then.
     */
    private Location lastLocation;
    private PendingIntent refreshIntent;
    private PendingIntent checkEventsIntent;
    /**
     * Distance of the farthest place in miles. computeSearchRadius writes it, and it is only read
     * in the log line after the threshold geofence is added.
     */
    private float radiusMiles;

    /**
     * Returns true because the work continues in callbacks after this method returns; the job
     * keeps running until jobFinished is called.
     */
    public boolean onStartJob(final JobParameters params) {
        Log.i("GeofenceJob", "onStartJob");
        jobParameters = params;

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        geofencingClient = LocationServices.getGeofencingClient(this);
        // Only the first result is used: updates stop at once, and the geofence refresh chain
        // starts from that location.
        locationCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                lastLocation = locationResult.getLastLocation();
                removeLocationUpdates();
                removeExistingGeofences();
            }
        };

        locationRequest = new LocationRequest();
        // 10 s interval, 5 s fastest interval, and balanced power and accuracy.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        LocationSettingsRequest.Builder locationSettingsRequestBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // The settings check comes before asking for updates. If the settings cannot satisfy the
        // request, the job ends without touching the existing geofences.
        com.google.android.gms.tasks.Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(locationSettingsRequestBuilder.build());

        task.addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                requestLocationUpdates();
            }
        });

        task.addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("GeofenceJob", "location services not available");
                finishJob();
            }
        });

        return true;
    }

    /**
     * Stops location updates when the system cancels the job; returning false tells the system not
     * to reschedule it.
     */
    public boolean onStopJob(JobParameters params) {
        removeLocationUpdates();
        return false;
    }

    private void finishJob() {
        Log.i("GeofenceJob", "job finished");
        jobFinished(jobParameters, false);
    }

    private void requestLocationUpdates() {
        // Without fine location permission the job ends here; the same check guards each geofence
        // registration below.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            finishJob();
        } else {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    private void removeLocationUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
    }


    /**
     * Removes the two groups one after the other, each by the PendingIntent it was registered
     * with. The mode switch runs only once both removals succeed, and either failure finishes the
     * job.
     */
    private void removeExistingGeofences() {
        geofencingClient
                .removeGeofences(getRefreshPendingIntent())
                .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i("GeofenceJob", "geofences removed");

                        geofencingClient
                                .removeGeofences(getCheckEventsPendingIntent())
                                .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // mode 0 fetches places and sets new geofences, mode 1 only clears them
                                        switch (jobParameters.getExtras().getInt("args_mode")) {
                                            case 0:
                                                fetchNearbyPlaces();
                                                break;
                                            case 1:
                                                finishJob();
                                                break;
                                        }

                                    }
                                })
                                .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        finishJob();
                                    }
                                });
                    }
                })
                .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        finishJob();
                    }
                });
    }


    private void fetchNearbyPlaces() {
        // Always asks for page 1 with client events, centred on the fix taken in onStartJob.
        PlacesApi.getNearbyPlacesWithEvents(1, lastLocation.getLatitude(), lastLocation.getLongitude(), new PlacesApi.PlacesListener() {
            @Override
            public void success(PlacesApi.PlacesModel.PlacesResponse result) {
                handlePlaces(result);
            }

            @Override
            public void failure(String message) {
                finishJob();
            }

            public void handlePlaces(PlacesApi.PlacesModel.PlacesResponse model) {

                // A null body or places list ends the job here.
                if (model != null && model.getPlaces() != null) {
                    // Sorts the returned list in place by ascending distance, so the last place is
                    // the farthest, which computeSearchRadius relies on.
                    Collections.sort(model.getPlaces(), new DistanceComparator());

                    // The total count is passed as the fallback radius in miles, used when the
                    // page has no places.
                    float radius = computeSearchRadius(model.getPlaces(), model.getTotalCount());
                    // A zero threshold, from an empty page with a total count of 0, skips the
                    // threshold geofence. The code still builds the place geofences, which are
                    // then empty, so the job finishes.
                    if (radius > 0) {
                        Geofence thresholdGeofence = buildThresholdGeofence(lastLocation.getLatitude(), lastLocation.getLongitude(), radius);
                        addGeofence(thresholdGeofence);
                    }

                    // Places whose event types match none of enter, exit or dwell are left out, so
                    // this list can be shorter than the page.
                    List<Geofence> geofences = buildGeofences(model.getPlaces());
                    // The job ends either here or after the batch add completes; the threshold add
                    // above never ends the job itself.
                    if (geofences.size() > 0) {
                        addGeofences(geofences);

                    } else {
                        finishJob();
                    }
                } else {
                    finishJob();
                }
            }
        });
    }

    // Fires on exit and never expires, so leaving the covered area triggers a refresh
    private Geofence buildThresholdGeofence(double latitude, double longitude, float radius) {
        return new Geofence.Builder()
                .setRequestId("threshold")
                .setCircularRegion(latitude, longitude, radius)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }

    /**
     * Request ids are the place ids as strings, so registering a place again replaces its earlier
     * geofence.
     */
    private List<Geofence> buildGeofences(List<PlacesApi.PlacesModel.Place> places) {
        List<Geofence> geofences = new ArrayList<>();
        for (PlacesApi.PlacesModel.Place place : places) {
            int transitionTypes = getTransitionTypes(place);
            if (transitionTypes == 0) {
                continue;
            }
            geofences.add(new Geofence.Builder()
                    .setRequestId("" + place.getId())
                    .setCircularRegion(place.getLatitude(), place.getLongitude(), getGeofenceRadius(place))
                    .setTransitionTypes(transitionTypes)
                    .setLoiteringDelay(getDwellDurationMillis(place))
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .build());
        }
        return geofences;
    }

    /**
     * Registers the threshold geofence under the refresh intent. Only success is observed, and
     * only for logging; ending the job is left to addGeofences.
     */
    private void addGeofence(Geofence geofence) {
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            finishJob();
        } else {

            com.google.android.gms.location.GeofencingRequest geofencingRequest = new com.google.android.gms.location.GeofencingRequest.Builder()
                    .addGeofence(geofence).build();

            geofencingClient
                    .addGeofences(geofencingRequest, getRefreshPendingIntent())
                    .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.i("GeofenceJob", "Radius is set to " + radiusMiles + " miles");
                        }
                    });
        }
    }

    /**
     * The job finishes only after these are added; a failed add also finishes it.
     */
    private void addGeofences(List<Geofence> geofences) {
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            finishJob();
        } else {

            // With these initial triggers, a place the device is already inside reports enter
            // right after registration, and dwell once its loitering delay has passed, instead of
            // waiting for a boundary crossing.
            com.google.android.gms.location.GeofencingRequest geofencingRequest = new com.google.android.gms.location.GeofencingRequest.Builder()
                    .setInitialTrigger(com.google.android.gms.location.GeofencingRequest.INITIAL_TRIGGER_ENTER | com.google.android.gms.location.GeofencingRequest.INITIAL_TRIGGER_DWELL)
                    .addGeofences(geofences).build();

            geofencingClient
                    .addGeofences(geofencingRequest, getCheckEventsPendingIntent())
                    .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.i("GeofenceJob", "geofences added");
                            finishJob();
                        }
                    })
                    .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            finishJob();
                        }
                    });
        }
    }

    /**
     * Created lazily and cached, so add and remove in one run use the same PendingIntent.
     * PendingIntents match by request code and the intent's action and component, so an instance
     * made in a later run still identifies the earlier registration.
     */
    private PendingIntent getRefreshPendingIntent() {
        if (refreshIntent == null) {
            Intent intent = new Intent(GeofenceJobService.this, GeofenceJobReceiver.class);
            intent.setAction("com.prinevel.locations.ui.geofences.action.REFRESH_GEOFENCES");
            // Request code 0 is shared with the check-events intent; the two stay distinct because
            // their actions and receiver classes differ.
            refreshIntent = PendingIntent.getBroadcast(GeofenceJobService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return refreshIntent;
    }

    private PendingIntent getCheckEventsPendingIntent() {
        if (checkEventsIntent == null) {
            Intent intent = new Intent(GeofenceJobService.this, GeofenceEventReceiver.class);
            intent.setAction("com.prinevel.locations.ui.geofences.action.CHECK_EVENTS");
            checkEventsIntent = PendingIntent.getBroadcast(GeofenceJobService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return checkEventsIntent;
    }

    private float getGeofenceRadius(PlacesApi.PlacesModel.Place place) {
        // Uses the server radius in meters when it is positive, and 50 meters otherwise.
        return place.getRadius() > 0.0 ? (float) place.getRadius() : 50;
    }

    /**
     * Example: ["Enter", "DWELL"] lowercases to enter and dwell, giving ENTER | DWELL. Unknown
     * strings add nothing, so a list of only unknown values yields 0 and that place gets no
     * geofence.
     */
    private int getTransitionTypes(PlacesApi.PlacesModel.Place place) {
        int transitionTypes = 0;
        List<String> eventTypes = place.getClientEventTypes();
        if (eventTypes == null || eventTypes.isEmpty()) {
            transitionTypes = Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT;
        } else {
            for (String eventType : eventTypes) {
                switch (eventType.toLowerCase()) {
                    case "enter":
                        transitionTypes |= Geofence.GEOFENCE_TRANSITION_ENTER;
                        break;
                    case "exit":
                        transitionTypes |= Geofence.GEOFENCE_TRANSITION_EXIT;
                        break;
                    case "dwell":
                        transitionTypes |= Geofence.GEOFENCE_TRANSITION_DWELL;
                        break;
                }
            }
        }

        Log.i("GeofenceJob", transitionTypes + "");
        return transitionTypes;
    }

    private int getDwellDurationMillis(PlacesApi.PlacesModel.Place place) {
        // Dwell minutes are multiplied by 60 * 1000, for example 3 → 180000 ms. Without a value the delay
        // is 5 * 60 * 1000 = 300000 ms.
        return place.getDwellMinutes() > 0 ? place.getDwellMinutes() * 60 * 1000 : 5 * 60 * 1000;
    }

    // Distances are in miles; 1609 meters per mile
    private float computeSearchRadius(List<PlacesApi.PlacesModel.Place> places, int defaultRadius) {
        float threshold;

        // Example: a farthest place 2.5 miles away with no radius gives 2.5 * 1609 = 4022.5 m,
        // plus the 50 m default, for a 4072.5 m threshold. The circle therefore reaches just past
        // that place's own geofence.
        if (places.size() > 0) {

            radiusMiles = (float) places.get(places.size() - 1).getDistance();

            float radiusMeters = radiusMiles * 1609;

            float placeRadius = getGeofenceRadius(places.get(places.size() - 1));

            threshold = radiusMeters + placeRadius;
        } else {
            // With no places, the int passed in is used as miles: a total count of 3 gives 4827 m,
            // and a total of 0 gives 0.
            radiusMiles = defaultRadius;
            threshold = defaultRadius * 1609;
        }

        return threshold;
    }

    /**
     * A raw Comparator over Place that orders by ascending distance. Equal distances compare as 0,
     * and since Collections.sort is stable, such places keep their server order.
     */
    private class DistanceComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return compareByDistance((PlacesApi.PlacesModel.Place) o1, (PlacesApi.PlacesModel.Place) o2);
        }

        public int compareByDistance(PlacesApi.PlacesModel.Place first, PlacesApi.PlacesModel.Place second) {
            int result = 0;

            if (first.getDistance() < second.getDistance()) {
                result = -1;

            } else if (first.getDistance() > second.getDistance()) {
                result = 1;
            }
            return result;
        }
    }

}
