// Stand-in (stubs/) for play-services-maps' model.Marker: a marker handed out by the GoogleMap
// stand-in; nothing is drawn, so removing it does nothing.
package com.google.android.gms.maps.model;

public class Marker {
    public void remove() {
    }
}
