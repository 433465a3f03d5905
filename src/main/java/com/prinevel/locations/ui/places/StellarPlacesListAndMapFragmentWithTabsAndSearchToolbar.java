/*
 * Hosts the same list and map pair in a StellarViewPager with paging turned off, plus a search
 * field whose hint shows whether location is on. It builds an auto-managed GoogleApiClient with
 * the Places APIs and connects it in onStart and disconnects it in onStop; its callbacks take no
 * action. A HandlerThread gives it a background handler next to a main-thread handler. Settings
 * results under request code 1111 are passed to the list fragment. The list's PlacesListListener
 * callbacks redraw the map through the pager adapter's cached fragment fields.
 */
package com.prinevel.locations.ui.places;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Places;
import com.prinevel.locations.R;
import com.prinevel.locations.places.PlacesApi.PlacesModel.Place;
import com.prinevel.uikit.widget.StellarViewPager;

import java.util.List;

public class StellarPlacesListAndMapFragmentWithTabsAndSearchToolbar extends Fragment
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        PlacesListFragment.PlacesListListener {

    /**
     * Used only in onResume, and only when non-null.
     */
    private SearchView searchView;
    private HandlerThread handlerThread;
    private Handler backgroundHandler;
    private Handler uiHandler;
    private GoogleApiClient googleApiClient;

    protected StellarViewPager viewPager;
    private ToolbarPlacesPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false; the fragment manager adds the returned view to the container.
        View rootView = inflater.inflate(getLayoutId(), container, false);

        viewPager = (StellarViewPager)rootView.findViewById(R.id.nearby_places_view_pager);
        pagerAdapter = new ToolbarPlacesPagerAdapter(getChildFragmentManager());

        viewPager.setPagingEnabled(false);

        // ViewPager keeps this many pages on each side of the current one, so with two pages
        // neither the list nor the map is torn down while hidden.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        // initialize GoogleApiClient

        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), 0 /* clientId */, this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .build();

        // A recreated view would otherwise leave the previous thread running beside the new one.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread(getClass().getSimpleName());
        handlerThread.start();

        // Background work runs on the HandlerThread's looper. uiHandler binds to the looper of the
        // thread that runs onCreateView, which is the main thread.
        backgroundHandler = new Handler(handlerThread.getLooper());
        uiHandler = new Handler();

        return rootView;
    }

    public int getLayoutId(){
        return R.layout.stellar_fragment_nearby_places_tabs;
    }

    public void onDestroy(){
        // Stops the thread's looper started in onCreateView.
        handlerThread.quit();
        super.onDestroy();
    }

    @Override
    public void onDestroyView(){
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(getActivity());
        }
        super.onDestroyView();
    }

    public void onResume(){
        super.onResume();

        if(searchView != null) {
            LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Both stay false if isProviderEnabled throws, so an error counts as a disabled
            // provider.
            boolean gps_enabled = false;
            boolean network_enabled = false;

            try {
                gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {
            }

            try {
                network_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
            }

            // The disabled hint appears only when both GPS and network are off; either one on
            // gives the enabled hint.
            if (!gps_enabled && !network_enabled) {
                searchView.setQueryHint(getString(R.string.places_search_hint_location_disabled));
            } else {
                searchView.setQueryHint(getString(R.string.places_search_hint_location_enabled));
            }
        }
    }

    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            // Connects on each start; onStop disconnects only if a connection was made.
            googleApiClient.connect();
        }
    }

    public void onStop() {

        if ((googleApiClient != null) && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

        super.onStop();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1111) {
            // The adapter's field is null until getItem has run. The scan below covers a list
            // fragment the manager restored without calling getItem. With no break, the last match
            // wins.
            PlacesListFragment placesFragment = pagerAdapter.getPlacesFragment();
            List<Fragment> children = getChildFragmentManager().getFragments();
            if (placesFragment == null && children != null) {
                for (Fragment child : children) {
                    if (child instanceof PlacesListFragment) {
                        placesFragment = (PlacesListFragment) child;
                    }
                }
            }
            if (placesFragment != null) {
                // Passes the settings result to the list fragment with the same request code and
                // result.
                placesFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    public void onPlacesLoaded(double latitude, double longitude, List<Place> places){
        // Same map updates as in StellarPlacesListAndMapFragment, but no dataLoaded flag is kept
        // here.
        pagerAdapter.getMapFragment().clearMap();
        pagerAdapter.getMapFragment().showPlaces(places);
        pagerAdapter.getMapFragment().showLocation(latitude, longitude);
    }

    public void onPlacesUpdated(double latitude, double longitude, List<Place> places){
        pagerAdapter.getMapFragment().showPlaces(places);
        pagerAdapter.getMapFragment().showLocation(latitude, longitude);
    }

    public void onLoadPlaces(double latitude, double longitude){
        // Clears the markers and recentres when a search gives no places.
        pagerAdapter.getMapFragment().clearMap();
        pagerAdapter.getMapFragment().showLocation(latitude, longitude);
    }

    private class ToolbarPlacesPagerAdapter extends FragmentPagerAdapter {

        private PlacesListFragment placesFragment;
        private PlacesMapFragment mapFragment;

        public ToolbarPlacesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch(position){
                case 0:
                    placesFragment = new PlacesListFragment();
                    placesFragment.setListener(StellarPlacesListAndMapFragmentWithTabsAndSearchToolbar.this);
                    fragment = placesFragment;
                    break;

                case 1:
                    mapFragment = new PlacesMapFragment();
                    fragment = mapFragment;
                    break;
            }

            return fragment;
        }

        public CharSequence getPageTitle(int position) {

            // The default branch gives a title for any position other than the two pages.
            String tabTitle;
            switch(position){
                case 0:
                    tabTitle = getString(R.string.list_page_title);
                    break;
                case 1:
                    tabTitle = getString(R.string.map_page_title);
                    break;
                default:
                    tabTitle = getString(R.string.default_tab_title);
            }

            return tabTitle;
        }

        /**
         * Returns the field set in getItem(); it is null until the pager has created that page,
         * including after a restore.
         */
        public PlacesListFragment getPlacesFragment() {
            return placesFragment;
        }

        /**
         * Like getPlacesFragment, this returns the field from getItem and stays null until the
         * pager creates the map page.
         */
        public PlacesMapFragment getMapFragment() {
            return mapFragment;
        }

        public int getCount() {
            return 2;
        }
    }
}
