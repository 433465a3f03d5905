// Stand-in (stubs/) for play-services-maps' UiSettings: there are no map controls here.
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
