// Stand-in (stubs/) for play-services-maps' model.Marker: a marker the GoogleMap stand-in keeps
// (nothing is drawn); removing it takes it off that map.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private final float hue;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.hue = options.getIcon() == null ? BitmapDescriptorFactory.HUE_RED : options.getIcon().hue;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Stand-in only: the hue of the default marker icon it shows (0 red, 240 blue). */
    public float hue() {
        return hue;
    }

    public void remove() {
        map.removeMarker(this);
    }
}
