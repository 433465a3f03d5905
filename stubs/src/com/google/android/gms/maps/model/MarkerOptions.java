// Stand-in (stubs/) for play-services-maps' model.MarkerOptions: the GoogleMap stand-in draws no
// markers, so the options are not kept.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
