/*
 * Hosts a two-tab pager with a list and a map of nearby places, and drives the location lookup
 * that fills them. hideLoadingDialog calls checkLocationSettings, which asks Play Services whether
 * the location settings are met. On success fetchLastLocation loads places from the cached fix.
 * Without a fix it starts updates, and the first update loads places and stops them. A settings
 * problem that can be resolved opens the system dialog, and its result returns through
 * onActivityResult under request code 1111. The list reports results back through the
 * PlacesListListener methods, which redraw the map. dataLoaded stops repeat settings checks once
 * places are shown.
 */
package com.prinevel.locations.ui.places;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.prinevel.locations.R;
import com.prinevel.locations.places.PlacesApi.PlacesModel.Place;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.helper.dialog.ErrorDialogHelper;
import com.prinevel.uikit.widget.BaseTabPagerFragment;

import java.util.List;

public class StellarPlacesListAndMapFragment extends BaseTabPagerFragment implements PlacesListFragment.PlacesListListener,
        ErrorDialogHelper.ErrorDialogListener {

    private PlacesPagerAdapter pagerAdapter;
    private AlertDialog errorDialog;
    private ErrorDialogHelper errorHelper;
    /**
     * Updated from the cached fix or from the first location update.
     */
    private Location lastLocation;
    private int nearbyDistance = 0;
    private LocationRequest locationRequest;
    /**
     * True while updates are running for lack of a cached fix; onResume uses it to restart updates
     * that onPause removed.
     */
    private boolean waitingForLocation;
    /**
     * Set by onPlacesLoaded; once true, checkLocationSettings does nothing.
     */
    private boolean dataLoaded;
    /**
     * Created in fetchLastLocation; until then startLocationUpdates and stopLocationUpdates do
     * nothing.
     */
    private FusedLocationProviderClient locationClient;

    /**
     * Handles a single fix: it records the location, starts the search, clears the waiting flag
     * and removes itself, so later updates are not acted on.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);

            lastLocation = locationResult.getLastLocation();
            // Uses loadPlacesAt, which also shows the loading state, because nothing was loading
            // while the fragment waited for a fix.
            pagerAdapter.getPlacesFragment().loadPlacesAt((float)locationResult.getLastLocation().getLatitude(), (float)locationResult.getLastLocation().getLongitude());
            waitingForLocation = false;

            stopLocationUpdates();
        }
    };

    @Override
    protected PagerAdapter createPagerAdapter() {
        pagerAdapter = new PlacesPagerAdapter(getChildFragmentManager());
        return pagerAdapter;
    }

    @Override
    protected String getPageTitle(int position) {
        // Indexed by page position, so the array needs an entry for each of the two pages.
        return getResources().getStringArray(R.array.screen_places_fragment)[position];
    }

    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // Done in onCreate so errorHelper is ready before onStart calls startCheck on it.
        setupErrorHelper();
    }

    /**
     * Always goes on to checkLocationSettings, even when no dialog was showing.
     */
    public void hideLoadingDialog(){
        if(errorDialog != null){
            errorDialog.dismiss();
        }

        // We're done loading get the last location and load nearby places.
        checkLocationSettings();
    }

    public void showLocationError(){
        // Shows the empty fallback list first, so the screen leaves its loading state whether or
        // not a dialog follows.
        showResults();
        // The dialog opens only if there is an error, the activity is alive and usable, and no
        // earlier error dialog is still showing, so repeated calls don't stack dialogs.
        if(errorHelper.hasError()
                && getActivity() != null && !getActivity().isFinishing()
                && !ViewUtils.isActivityUnusable(getActivity())
                && (errorDialog == null || !errorDialog.isShowing())){
            // show() builds the dialog from the builder and puts it on screen.
            errorDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("").setMessage(errorHelper.getErrorMessage())
                    .setPositiveButton(R.string.ok, null).show();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Restarts updates only if a lookup was still waiting when the fragment paused.
        if(waitingForLocation){
            startLocationUpdates();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Removes updates while paused; waitingForLocation stays set, so onResume can resume them.
        stopLocationUpdates();
    }

    @Override
    public void onStart(){
        super.onStart();
        errorHelper.startCheck();
    }

    @Override
    public void onStop(){
        super.onStop();

        stopLocationUpdates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // 1111 is the request code passed to startResolutionForResult in checkLocationSettings.
        if(requestCode == 1111){
            // After the user accepts, the settings are assumed met, so the fragment fetches the
            // location directly and doesn't check them again. Any result code other than OK or
            // CANCELED does nothing.
            if(resultCode == Activity.RESULT_OK) {
                // Simply re-check
                fetchLastLocation();
            }
            else if(resultCode == Activity.RESULT_CANCELED){
                // Show the default content.
                showResults();
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Ends the loading and refresh state, then shows the empty list and the location-unavailable
     * dialog through showNoPlaces.
     */
    private void showResults(){
        pagerAdapter.getPlacesFragment().showContent();
        pagerAdapter.getPlacesFragment().onFinishRefresh(true);
        pagerAdapter.getPlacesFragment().showNoPlaces();
    }

    private void setupErrorHelper(){
        // Looks up the helper by tag first, so a restored fragment reuses the instance the child
        // manager kept instead of adding a second one.
        errorHelper = (ErrorDialogHelper)getChildFragmentManager().findFragmentByTag(ErrorDialogHelper.TAG);
        if(errorHelper == null){
            errorHelper = new ErrorDialogHelper();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(errorHelper, ErrorDialogHelper.TAG)
                    .commit();
        }
    }

    private void checkLocationSettings() {
        // Once places have loaded, later calls, such as another hideLoadingDialog, do nothing.
        if (!dataLoaded) {

            nearbyDistance = getResources().getInteger(R.integer.nearby_places_distance);

            // The same request is used for the settings check and later for startLocationUpdates,
            // so it must exist before updates start.
            locationRequest = new LocationRequest();
            // Asks for a fix every 10 seconds, but accepts one as often as every 5 seconds.
            locationRequest.setInterval(10000L);
            locationRequest.setFastestInterval(5000L);
            locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .setAlwaysShow(true)
                    .build();

            SettingsClient client = LocationServices.getSettingsClient(getActivity());
            Task<LocationSettingsResponse> task = client.checkLocationSettings(locationSettingsRequest);

            // Listeners are scoped to the activity, so Play Services drops them when the activity
            // stops.
            task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    // All location settings are satisfied. The client can initialize location
                    // requests here.
                    fetchLastLocation();
                }
            });

            task.addOnFailureListener(getActivity(), new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                    // Only RESOLUTION_REQUIRED is acted on; any other status code falls through
                    // with no action.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                ResolvableApiException rae = (ResolvableApiException) e;
                                // The user's choice comes back with request code 1111, which
                                // onActivityResult checks.
                                rae.startResolutionForResult(getActivity(), 1111);
                            } catch (IntentSender.SendIntentException sie) {
                                // Ignore the error.
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Clears the old markers before drawing the new set, then centres on the searched point.
     * Setting dataLoaded here stops checkLocationSettings from running again.
     */
    public void onPlacesLoaded(double latitude, double longitude, List<Place> places){
        pagerAdapter.getMapFragment().clearMap();
        pagerAdapter.getMapFragment().showPlaces(places);
        pagerAdapter.getMapFragment().showLocation(latitude, longitude);
        dataLoaded = true;
    }

    public void onPlacesUpdated(double latitude, double longitude, List<Place> places){
        // Adds the new page of markers without clearing, so earlier pages stay on the map.
        pagerAdapter.getMapFragment().showPlaces(places);
        pagerAdapter.getMapFragment().showLocation(latitude, longitude);
    }

    public void onLoadPlaces(double latitude, double longitude){
        // Clears the markers and only centres the map, because the search gave no places.
        pagerAdapter.getMapFragment().clearMap();
        pagerAdapter.getMapFragment().showLocation(latitude, longitude);
    }

    /**
     * Keeps the client in a field so that startLocationUpdates and stopLocationUpdates can use it
     * later.
     */
    private void fetchLastLocation(){

        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        Task<Location> task = locationClient.getLastLocation();
        task.addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> task) {

                // A failed task shows the empty fallback list instead of waiting for a fix.
                if(!task.isSuccessful()){
                    showResults();
                    return;
                }
                lastLocation = task.getResult();
                // A null result means no cached fix, so updates start. The waiting flag keeps a
                // second call from registering the callback twice.
                if(lastLocation != null) {
                    pagerAdapter.getPlacesFragment().showLoading();
                    pagerAdapter.getPlacesFragment().loadPlaces(lastLocation.getLatitude(), lastLocation.getLongitude());
                }
                else if(!waitingForLocation){
                    waitingForLocation = true;
                    startLocationUpdates();
                }
            }
        });
    }

    /**
     * Does nothing until fetchLastLocation has created the client; a null Looper argument delivers
     * results on the calling thread's looper.
     */
    protected void startLocationUpdates() {

        if(locationClient != null) {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    protected void stopLocationUpdates() {
        if(locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Position 0 is the list and position 1 is the map; getCount() reports exactly two pages.
     */
    public class PlacesPagerAdapter extends FragmentPagerAdapter {

        /**
         * Set in getItem, but the getters below search the child FragmentManager instead, so they
         * also find fragments the framework restores.
         */
        private PlacesListFragment placesFragment;
        private PlacesMapFragment mapFragment;

        public PlacesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only positions 0 and 1 create a fragment; any other position returns null, and getCount
         * keeps the pager within those two.
         */
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch(position){
                case 0:
                    placesFragment = new PlacesListFragment();
                    placesFragment.setListener(StellarPlacesListAndMapFragment.this);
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

            // The fallback text is returned only for positions other than 0 and 1.
            String tabTitle = "Tab Title";
            switch(position){
                case 0:
                    tabTitle = getContext().getString(R.string.nearby_places_list_label);
                    break;
                case 1:
                    tabTitle = getContext().getString(R.string.nearby_places_map_label);
                    break;
            }

            return tabTitle;
        }

        /**
         * Returns the first PlacesListFragment among the child fragments, or null if none is
         * attached yet.
         */
        public PlacesListFragment getPlacesFragment() {
            PlacesListFragment frag = null;

            for(Fragment fragment : getChildFragmentManager().getFragments()){
                if(fragment instanceof PlacesListFragment){
                    frag = (PlacesListFragment)fragment;
                    break;
                }
            }

            return frag;
        }

        /**
         * Same lookup as getPlacesFragment, for the map page.
         */
        public PlacesMapFragment getMapFragment() {
            PlacesMapFragment frag = null;

            for(Fragment fragment : getChildFragmentManager().getFragments()){
                if(fragment instanceof PlacesMapFragment){
                    frag = (PlacesMapFragment)fragment;
                    break;
                }
            }

            return frag;
        }

        public int getCount() {
            return 2;
        }
    }
}
