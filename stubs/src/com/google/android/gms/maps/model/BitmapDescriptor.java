// Stand-in (stubs/) for play-services-maps' model.BitmapDescriptor: a marker icon, never drawn here.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
