// Stand-in (stubs/) for play-services-gcm's GcmListenerService. Push delivery belongs to the
// device's Play services, which is not here: nothing calls onMessageReceived except the app's own
// code or tests.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
