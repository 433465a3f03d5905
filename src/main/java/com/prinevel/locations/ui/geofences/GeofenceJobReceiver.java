package com.prinevel.locations.ui.geofences;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.location.c;
import com.google.android.gms.location.f;

import java.util.List;

/**
 * On an exit from any registered fence, schedules the job with id 1000, which needs some network
 * connection.
 */
public class GeofenceJobReceiver extends BroadcastReceiver {
    /**
     * The tag reuses GeofenceIntentService's name, so its logs show under that tag.
     */
    private static final String TAG = GeofenceIntentService.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        f geofencingEvent = f.a(intent);
        if (geofencingEvent.a()) {
            Log.i(TAG, "Error: " + geofencingEvent.b());
        } else {
            int transition = geofencingEvent.c();
            switch (transition) {
                // exit transition
                case 2:
                    List<c> geofences = geofencingEvent.d();
                    // Scheduling the same job id again replaces the pending job instead of adding
                    // another one.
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
