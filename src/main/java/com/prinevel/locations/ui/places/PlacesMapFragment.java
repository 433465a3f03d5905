/*
 * Shows places as markers on a Google map, centers the camera on a given point with its own blue
 * marker, and opens a place's details when its marker is tapped. The map arrives asynchronously
 * through onMapReady, so map stays null until then; showLocation and showPlaces use it directly
 * and need that callback to have run, while clearMap checks for null. The markers table links each
 * added marker to its place and feeds both the click handler and the zoom chosen in showLocation,
 * so that zoom only reflects places already added.
 */
package com.prinevel.locations.ui.places;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.prinevel.locations.R;
import com.prinevel.locations.places.PlacesApi;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.helper.AnalyticsManager;

import java.util.HashMap;
import java.util.List;

public class PlacesMapFragment extends Fragment implements OnMapReadyCallback, AnalyticsManager.ScreenNameProvider {
    private GoogleMap map;
    /**
     * Holds the center marker from showLocation; the previous one is removed first, so at most one
     * exists.
     */
    private Marker radiusCircle;
    private HashMap<Marker, PlacesApi.PlacesModel.Place> markers;
    private float defaultZoom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        markers = new HashMap<>();
        // 16093.4 m is ten miles: 16 - log2(16093.4 / 500) ≈ 16 - 5.01 ≈ 10.99.
        defaultZoom = calculateZoom(16093.4f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.stellar_fragment_map, container, false);
        final SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // setMyLocationEnabled throws a SecurityException without this permission, so the blue dot
        // is only shown once it is granted.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        map.getUiSettings().setZoomControlsEnabled(true);

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers not in the table, such as the center marker, give null, which Gson
                // writes as "null"; returning false then leaves the map's default marker behavior.
                PlacesApi.PlacesModel.Place place = markers.get(marker);
                String placeDetails = new Gson().toJson(place);
                if (!placeDetails.equals("null")) {
                    Intent intent = new Intent(IntentActions.PlaceDetailsActions.getPlaceDetailsAction(getActivity()));
                    intent.putExtra("place", placeDetails);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    public void showLocation(double lat, double lon) {
        float zoom = defaultZoom;
        if (markers != null && markers.values().size() > 0) {
            double maxDistance = 0;
            for (PlacesApi.PlacesModel.Place place : markers.values()) {
                // Example: the farthest place at 2 miles is 3218.68 m, giving 16 - log2(6.44) ≈
                // 13.31, then 12.31 after stepping out one level for margin.
                maxDistance = place.getDistance() > maxDistance ? place.getDistance() : maxDistance;
            }
            // miles to meters
            if (maxDistance > 0) {
                zoom = calculateZoom(maxDistance * 1609.34f) - 1;
            }
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
        if (radiusCircle != null) {
            radiusCircle.remove();
        }
        // Hue 240 gives the blue default marker, setting the center apart from the place markers.
        MarkerOptions options = new MarkerOptions().position(new LatLng(lat, lon)).icon(BitmapDescriptorFactory.defaultMarker(240));
        radiusCircle = map.addMarker(options);
    }

    /**
     * Nothing is cleared here, so calling again stacks markers unless clearMap runs first.
     */
    public void showPlaces(List<PlacesApi.PlacesModel.Place> places) {
        for (PlacesApi.PlacesModel.Place p : places) {
            LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
            Marker marker = map.addMarker(new MarkerOptions().position(latLng));
            markers.put(marker, p);
        }
    }

    public void clearMap() {
        markers.clear();
        if (map != null) map.clear();
    }

    public float calculateZoom(double radiusInMeters) {
        // Zoom 16 for a 500 m radius, one level less for each doubling of the radius
        return (float) (16 - Math.log(radiusInMeters / 500) / Math.log(2));
    }

    @Override
    public int getScreenName() {
        // String resource under which analytics records this screen.
        return R.string.screen_places_map;
    }
}
