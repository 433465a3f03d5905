// Stand-in (stubs/) for play-services-iid's InstanceIDListenerService. Token refresh notices come
// from the device's Play services, which is not here, so onTokenRefresh is only called by tests.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
