// Stand-in (stubs/) for play-services-maps' CameraUpdate: a camera move, which the GoogleMap
// stand-in keeps as its camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
