/*
 * Stand-in for push delivery on the device: GCM (the Play services app) receives a message for
 * this app and hands its data bundle to the app's GcmListenerService, the service the manifest
 * lists for com.google.android.c2dm.intent.RECEIVE. Robolectric has no Play services, so the host
 * delivers the message here, in the form GCM gives it: the sender id and the data keys as strings.
 */
package com.prinevel.stubs.host;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public final class PushMessages {

    private PushMessages() {
    }

    /** Delivers a push message (data keys and values) from a sender to the app's listener service. */
    public static void deliver(String from, String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(receive, 0);
        if (info == null) throw new IllegalStateException("No service of the app receives pushes");
        try {
            @SuppressWarnings("unchecked")
            Class<? extends GcmListenerService> type = (Class<? extends GcmListenerService>) Class.forName(info.serviceInfo.name);
            GcmListenerService service = Robolectric.buildService(type, receive).create().get();
            service.onMessageReceived(from, data);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
