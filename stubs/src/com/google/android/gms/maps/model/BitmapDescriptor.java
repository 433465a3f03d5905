// Stand-in (stubs/) for play-services-maps' model.BitmapDescriptor: a marker icon, never drawn
// here; a default marker keeps its hue.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
