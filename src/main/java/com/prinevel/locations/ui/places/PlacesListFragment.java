/*
 * Shows nearby places in a scrolling list and sends each result on to a PlacesListListener so a
 * paired map can mirror it. A host calls loadPlaces or loadPlacesAt with coordinates, and the
 * PlacesListPresenter runs the search. The presenter's results come back through showPlaces for a
 * fresh set, appendPlaces for further pages and showFailure on error. Each of these updates the
 * adapter, then the listener. Tapping a row serializes the Place to JSON and opens the
 * place-details screen.
 */
package com.prinevel.locations.ui.places;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.prinevel.locations.R;
import com.prinevel.locations.places.PlacesApi.PlacesModel.Place;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.widget.DividerDecoration;
import com.prinevel.uikit.widget.list.ScrollListFragment;

import java.util.ArrayList;
import java.util.List;

public class PlacesListFragment extends ScrollListFragment implements PlacesListAdapter.PlaceClickListener, PlacesListView {
    public static final String TAG = PlacesListFragment.class.getSimpleName();
    public interface PlacesListListener {
        void onPlacesLoaded(double latitude, double longitude, List<Place> places);
        void onPlacesUpdated(double latitude, double longitude, List<Place> places);
        void onLoadPlaces(double latitude, double longitude);
    }

    private PlacesListListener listener;
    private PlacesListAdapter adapter;
    private StellarPlacesListAndMapFragment parentFragment;
    private Location lastLocation;

    /**
     * Read from an integer resource in onCreate; a value of 0 makes loadPlaces use the search
     * without a count.
     */
    private int nearbyDistance = 0;
    private boolean dataLoaded;
    private boolean dividerAdded;

    @Override
    protected Presenter createPresenter() {
        return createListPresenter();
    }

    @Override
    public int getScreenName(){
        return R.string.screen_places_nearby_list;
    }

    protected int getContentLayoutId() {
        return R.layout.stellar_fragment_list;
    }

    protected PlacesListPresenter createListPresenter(){
        return new PlacesListPresenter();
    }

    public void setListener(PlacesListListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);

        nearbyDistance = getResources().getInteger(R.integer.nearby_places_distance);
    }

    /**
     * parentFragment is set only when the parent is a StellarPlacesListAndMapFragment; under any
     * other parent it stays null.
     */
    public void onAttach(Context context){
        if (getParentFragment() instanceof StellarPlacesListAndMapFragment) {
            parentFragment = (StellarPlacesListAndMapFragment)getParentFragment();
        }
        super.onAttach(context);
    }

    /**
     * Swaps in an empty adapter, so the adapter's empty text shows, and then tells the user that
     * location is unavailable.
     */
    public void showNoPlaces() {
        adapter = new PlacesListAdapter(new ArrayList<Place>(), this);
        recyclerView.setAdapter(adapter);
        MessageHelper.showDialog(getActivity(), getString(R.string.location_services_not_available), getString(R.string.unable_to_find_location), true);
    }

    /**
     * Coordinates are narrowed from double to float before they reach the presenter.
     */
    public void loadPlaces(double latitude, double longitude) {
        if (nearbyDistance == 0) {
            ((PlacesListPresenter) getPresenter()).searchNear((float)latitude, (float)longitude);
        } else {
            ((PlacesListPresenter) getPresenter()).searchNearWithCount((float)latitude, (float)longitude, nearbyDistance);
        }
    }

    public void loadPlacesAt(float latitude, float longitude){
        // Unlike loadPlaces, this shows the loading state before the search starts.
        showLoading();
        loadPlaces(latitude, longitude);
    }

    public void showPlaces(double latitude, double longitude, List<Place> searchResults, int totalResults) {
        // The first result set creates and attaches the adapter; later sets reuse it with clear
        // and addAll, so the RecyclerView keeps one adapter.
        if (adapter == null) {
            adapter = new PlacesListAdapter(searchResults, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(searchResults);
        }
        // The flag keeps the divider from being added again on every refresh, which would stack
        // more dividers each time.
        if (!dividerAdded) {
            recyclerView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.divider_places));
            dividerAdded = true;
        }

        // Gives the total result count to the base class so it can decide whether to offer loading
        // another page.
        checkLoadMore(totalResults);
        if(listener != null){
            listener.onPlacesLoaded(latitude, longitude, searchResults);
        }

        dataLoaded = true;
    }

    public void appendPlaces(double latitude, double longitude, List<Place> searchResults, int totalResults){
        // Further pages are appended to the current adapter. If none exists yet, the results are
        // only logged, but the listener below is still told.
        if (adapter != null) {
            adapter.addAll(searchResults);
        } else {
            Log.e(TAG, "ERROR");
        }

        checkLoadMore(totalResults);
        if (listener != null) {
            listener.onPlacesUpdated(latitude, longitude, searchResults);
        }
    }

    /**
     * Clears the list with a fresh empty adapter; the message argument is not shown.
     */
    public void showFailure(double latitude, double longitude, String message) {
        adapter = new PlacesListAdapter(new ArrayList<Place>(), this);
        recyclerView.setAdapter(adapter);

        // The listener is told only when both it and lastLocation are non-null.
        if(listener != null && lastLocation != null){
            listener.onLoadPlaces(latitude, longitude);
        }
    }

    @Override
    public void onPlaceClicked(Place place) {
        // The whole Place goes to the details screen as a JSON string under the "place" extra, so
        // that screen must parse the same shape.
        String placeJson = new Gson().toJson(place);

        Intent intent = new Intent(IntentActions.PlaceDetailsActions.getPlaceDetailsAction(getActivity()));
        intent.putExtra("place", placeJson);
        startActivity(intent);
    }
}
