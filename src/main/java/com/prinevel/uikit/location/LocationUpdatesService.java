/*
 * A started service that saves the device location through LocationTracker. On each start it saves
 * the last known location, then asks the fused provider for one high-accuracy fix. Once that fix
 * arrives, it switches to no-power updates, which keep saving any locations that other clients
 * cause to be computed. Both phases use a one-minute interval and a thirty-second fastest
 * interval. onDestroy unregisters whichever callbacks are still set.
 */
package com.prinevel.uikit.location;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.prinevel.corekit.util.LocationTracker;

public class LocationUpdatesService extends Service {
    private final static String TAG = LocationUpdatesService.class.getSimpleName();
    /**
     * 60000 ms; the fastest interval below is half of that, 30000 ms, the quickest rate at which
     * updates are accepted.
     */
    private final int intervalMs = 60000; // 1 minute
    private final int fastestIntervalMs = intervalMs / 2;

    private FusedLocationProviderClient locationClient;

    private LocationRequest noPowerRequest;
    private LocationRequest highAccuracyRequest;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // A fresh client is made on every start command, and its last-known-location task
        // completes asynchronously.
        Task<Location> locationTask = locationClient.getLastLocation();

        locationTask.addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {
                // A failed task passes null to saveLocation.
                Location location = task.isSuccessful() ? task.getResult() : null;
                LocationTracker.saveLocation(getApplicationContext(), location);
                createHighAccuracyRequest();
                // High-accuracy updates are requested only after the last known location is saved,
                // so that value is stored before any fresh fix.
                requestLocationUpdates(highAccuracyRequest, highAccuracyCallback);
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (locationClient != null) {
            if (highAccuracyCallback != null) {
                removeLocationCallback(highAccuracyCallback);
                highAccuracyCallback = null;
            }

            if (defaultCallback != null) {
                removeLocationCallback(defaultCallback);
                defaultCallback = null;
            }
        }

        stopSelf();
    }

    private void createHighAccuracyRequest() {
        highAccuracyRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval((long) intervalMs)
                .setFastestInterval((long) fastestIntervalMs);
    }

    private void createNoPowerRequest() {
        noPowerRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_NO_POWER)
                .setInterval((long) intervalMs)
                .setFastestInterval((long) fastestIntervalMs);

    }

    /**
     * One-shot: the first result is saved, this callback removes itself, and the no-power request
     * takes over with defaultCallback. High-accuracy tracking therefore lasts for a single fix per
     * start.
     */
    private LocationCallback highAccuracyCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            reportLocation(locationResult.getLastLocation());

            removeLocationCallback(this);

            createNoPowerRequest();

            requestLocationUpdates(noPowerRequest, defaultCallback);
        }
    };

    /**
     * Saves every result for as long as it stays registered; it is removed only in onDestroy.
     */
    private LocationCallback defaultCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            reportLocation(locationResult.getLastLocation());
        }
    };

    private void reportLocation(Location location) {
        LocationTracker.saveLocation(getApplicationContext(), location);
    }

    /**
     * Both helpers do nothing before onStartCommand has created the client, or once onDestroy has
     * set a callback to null.
     */
    private void removeLocationCallback(LocationCallback callback) {
        if (locationClient != null && callback != null) {
            locationClient.removeLocationUpdates(callback);
        }
    }

    private void requestLocationUpdates(LocationRequest request, LocationCallback callback) {
        if (locationClient != null && callback != null) {
            // Updates are delivered on the looper of the calling thread. Here that is the thread
            // running the completion listener or the high-accuracy callback.
            locationClient.requestLocationUpdates(request, callback, Looper.myLooper());
        }
    }
}
