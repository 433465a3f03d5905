/*
 * Receiver form of the exit handling. On an exit transition with at least one triggering fence, it
 * schedules a one-off job with id 1000 on the component named by the string, and the job runs once
 * any network is available. Error events are logged, and other transitions are ignored.
 */
package com.prinevel.locations.ui.geofences;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

public class GeofenceJobReceiver extends BroadcastReceiver {
    private static final String TAG = GeofenceIntentService.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            Log.i(TAG, "Error: " + geofencingEvent.getErrorCode());
        } else {
            int transition = geofencingEvent.getGeofenceTransition();
            switch (transition) {
                // exit transition
                case 2:
                    List<Geofence> geofences = geofencingEvent.getTriggeringGeofences();
                    // Scheduling again with the same job id replaces a job that is still pending,
                    // so repeated exits before it runs leave just one job.
                    if (geofences.size() > 0)
                        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).
                                schedule(new JobInfo.Builder(1000,
                                        new ComponentName(context, "com.prinevel.locations.ui.geofences.GeofenceJobService"))
                                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
                    break;
                default:
                    break;
            }
        }
    }
}
