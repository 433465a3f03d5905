// Stand-in (stubs/) for play-services-maps' CameraUpdate: a camera move, which the GoogleMap
// stand-in has nothing to apply to.
package com.google.android.gms.maps;

public class CameraUpdate {
}
