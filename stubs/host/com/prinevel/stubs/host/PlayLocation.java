/*
 * Stand-in for the device's part of location: its GPS and the Play services app's location and
 * geofencing service, which Robolectric does not have. play-services-location is the real library;
 * the calls it would send to the Play services app are answered here by Robolectric shadows of its
 * clients (put in force with @Config(shadows = {PlayLocation.FusedClient.class,
 * PlayLocation.Geofencing.class, PlayLocation.Settings.class})). The host moves the device with
 * moveTo: the new fix goes to the app's location callbacks, and each registered geofence whose
 * border the device crossed fires its PendingIntent with the extras GeofencingEvent.fromIntent
 * reads, as Play services does (enter and exit; dwell, which needs the loitering delay to pass, is
 * not delivered). The device's location switch is LocationManager's.
 */
package com.prinevel.stubs.host;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayLocation {

    /** A geofence as Play services keeps it: its circle, transitions, target, and where the device is. */
    public static final class Fence {
        public final Geofence geofence;
        public final String requestId;
        public final double latitude;
        public final double longitude;
        public final float radius;
        public final int transitions;
        final PendingIntent target;
        boolean inside;

        Fence(Geofence geofence, PendingIntent target) {
            this.geofence = geofence;
            this.target = target;
            this.requestId = geofence.getRequestId();
            // The library's Geofence (internal class zzbh of play-services-location 16.0.0) keeps the
            // circle in obfuscated fields; Play services reads them from its parcel.
            this.latitude = (Double) field(geofence, "zzah");
            this.longitude = (Double) field(geofence, "zzai");
            this.radius = (Float) field(geofence, "zzaj");
            this.transitions = (Integer) field(geofence, "zzae");
        }

        boolean contains(Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), distance);
            return distance[0] <= radius;
        }

        @Override
        public String toString() {
            return requestId + "@" + latitude + "," + longitude + " r=" + radius + " t=" + transitions;
        }
    }

    /** State of one run of the app (one Application): fix, callbacks, geofences. */
    private static Application owner;
    private static Location location;
    private static final Map<LocationCallback, Looper> callbacks = new LinkedHashMap<>();
    private static final List<Fence> fences = new ArrayList<>();

    private PlayLocation() {
    }

    private static synchronized void own() {
        Application app = RuntimeEnvironment.getApplication();
        if (owner != app) {
            owner = app;
            location = null;
            callbacks.clear();
            fences.clear();
        }
    }

    /** Turns the device's location switch on or off (both providers), as in its quick settings. */
    public static void setLocationOn(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(manager).setLocationEnabled(on);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /**
     * The device is now at (latitude, longitude): the fix goes to the app's location callbacks, and
     * the geofences the device entered or left fire (on the main looper, as Play services' replies
     * arrive).
     */
    public static synchronized void moveTo(double latitude, double longitude) {
        own();
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        location = fix;
        for (Map.Entry<LocationCallback, Looper> entry : new ArrayList<>(callbacks.entrySet())) {
            deliver(entry.getKey(), entry.getValue(), fix);
        }
        Map<PendingIntent, List<Fence>> entered = new LinkedHashMap<>();
        Map<PendingIntent, List<Fence>> exited = new LinkedHashMap<>();
        for (Fence fence : fences) {
            boolean inside = fence.contains(fix);
            if (inside && !fence.inside && (fence.transitions & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                entered.computeIfAbsent(fence.target, k -> new ArrayList<>()).add(fence);
            }
            if (!inside && fence.inside && (fence.transitions & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                exited.computeIfAbsent(fence.target, k -> new ArrayList<>()).add(fence);
            }
            fence.inside = inside;
        }
        for (Map.Entry<PendingIntent, List<Fence>> entry : entered.entrySet()) {
            fire(entry.getKey(), Geofence.GEOFENCE_TRANSITION_ENTER, entry.getValue(), fix);
        }
        for (Map.Entry<PendingIntent, List<Fence>> entry : exited.entrySet()) {
            fire(entry.getKey(), Geofence.GEOFENCE_TRANSITION_EXIT, entry.getValue(), fix);
        }
    }

    /** The geofences the app has registered now. */
    public static synchronized List<Fence> fences() {
        own();
        return Collections.unmodifiableList(new ArrayList<>(fences));
    }

    /** Whether the app is listening for location fixes now. */
    public static synchronized boolean hasLocationCallbacks() {
        own();
        return !callbacks.isEmpty();
    }

    private static void deliver(final LocationCallback callback, Looper looper, final Location fix) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (PlayLocation.class) {
                    registered = callbacks.containsKey(callback);
                }
                if (registered) callback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
            }
        });
    }

    /** Sends a transition to the app the way Play services does: the fences' parcels and the fix as extras. */
    private static void fire(PendingIntent target, int transition, List<Fence> triggered, Location fix) {
        ArrayList<byte[]> parcels = new ArrayList<>();
        for (Fence fence : triggered) {
            parcels.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) fence.geofence));
        }
        Intent extras = new Intent();
        extras.putExtra("com.google.android.location.intent.extra.transition", transition);
        extras.putExtra("com.google.android.location.intent.extra.geofence_list", parcels);
        extras.putExtra("com.google.android.location.intent.extra.triggering_location", fix);
        try {
            target.send(RuntimeEnvironment.getApplication(), 0, extras);
        } catch (PendingIntent.CanceledException e) {
            synchronized (PlayLocation.class) {
                fences.removeIf(f -> f.target == target);
            }
        }
    }

    private static boolean sameTarget(PendingIntent a, PendingIntent b) {
        if (a == b || a.equals(b)) return true;
        Intent first = Shadows.shadowOf(a).getSavedIntent();
        Intent second = Shadows.shadowOf(b).getSavedIntent();
        return first != null && second != null && first.filterEquals(second)
                && Shadows.shadowOf(a).getRequestCode() == Shadows.shadowOf(b).getRequestCode();
    }

    private static Object field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Not the Geofence of play-services-location 16.0.0: " + target, e);
        }
    }

    private static boolean locationOn() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return manager.isLocationEnabled();
    }

    /** Play services' fused location provider, as the app's FusedLocationProviderClient reaches it. */
    @Implements(FusedLocationProviderClient.class)
    public static class FusedClient {

        @Implementation
        protected Task<Location> getLastLocation() {
            synchronized (PlayLocation.class) {
                own();
                return Tasks.forResult(locationOn() ? location : null);
            }
        }

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            synchronized (PlayLocation.class) {
                own();
                Looper target = looper != null ? looper : (Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
                callbacks.put(callback, target);
                // A device that already has a fix hands it to a new listener at once.
                if (location != null && locationOn()) deliver(callback, target, location);
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            synchronized (PlayLocation.class) {
                own();
                callbacks.remove(callback);
            }
            return Tasks.forResult(null);
        }
    }

    /** Play services' geofencing, as the app's GeofencingClient reaches it. */
    @Implements(GeofencingClient.class)
    public static class Geofencing {

        @Implementation
        protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent target) {
            if (!locationOn()) {
                // GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE
                return Tasks.forException(new ApiException(new Status(1000)));
            }
            Map<PendingIntent, List<Fence>> initial = new LinkedHashMap<>();
            Location fix;
            synchronized (PlayLocation.class) {
                own();
                fix = location;
                for (Geofence geofence : request.getGeofences()) {
                    Fence fence = new Fence(geofence, target);
                    // A fence added again under the same id replaces the old one.
                    fences.removeIf(f -> f.requestId.equals(fence.requestId));
                    fence.inside = fix != null && fence.contains(fix);
                    fences.add(fence);
                    if (fence.inside && (request.getInitialTrigger() & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                            && (fence.transitions & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                        initial.computeIfAbsent(target, k -> new ArrayList<>()).add(fence);
                    }
                }
            }
            for (Map.Entry<PendingIntent, List<Fence>> entry : initial.entrySet()) {
                fire(entry.getKey(), Geofence.GEOFENCE_TRANSITION_ENTER, entry.getValue(), fix);
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(PendingIntent target) {
            synchronized (PlayLocation.class) {
                own();
                fences.removeIf(f -> sameTarget(f.target, target));
            }
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeGeofences(List<String> requestIds) {
            synchronized (PlayLocation.class) {
                own();
                fences.removeIf(f -> requestIds.contains(f.requestId));
            }
            return Tasks.forResult(null);
        }
    }

    /** Play services' location settings check: fine when the device's location is on. */
    @Implements(SettingsClient.class)
    public static class Settings {

        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            if (!locationOn()) {
                return Tasks.forException(new ResolvableApiException(new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
            }
            LocationSettingsResponse response = new LocationSettingsResponse();
            response.setResult(new LocationSettingsResult(new Status(CommonStatusCodes.SUCCESS)));
            return Tasks.forResult(response);
        }
    }
}
