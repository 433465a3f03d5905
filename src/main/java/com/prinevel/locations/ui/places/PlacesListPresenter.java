package com.prinevel.locations.ui.places;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.locations.places.PlacesApi;
import com.prinevel.uikit.widget.list.ListPresenter;

/**
 * Presenter for the places list. The search mode is chosen by flags set in searchNear and
 * searchNearWithCount: location with count, then location alone. Before either has run, a load
 * asks for places with neither a location nor an address; the app has no address search.
 */
public class PlacesListPresenter extends ListPresenter<PlacesListView> {

    /**
     * hasLocation is never cleared: once a location search runs, later loads never go back to the
     * address query. hasCount holds only for the latest location search.
     */
    private boolean hasLocation, hasCount;
    private double latitude, longitude;
    private int count;

    @Override
    public void loadData() {}

    @Override
    public void startLoading(int page) {
        // The distance-limited request takes no page, so it has no further pages: the footer
        // that the list added for one is taken away again.
        if (hasCount && hasLocation && page > 1) {
            getView().finishLoading(true);
            return;
        }
        super.startLoading(page);
        if (hasCount && hasLocation) PlacesApi.getNearbyPlacesWithinDistance(latitude, longitude, count, callback);
        else if (hasLocation) PlacesApi.getNearbyPlaces(page, latitude, longitude, callback);
        else PlacesApi.searchPlacesByAddress(page, null, callback);
    }

    public void searchNear(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasLocation = true;
        this.hasCount = false;

        // A new nearby search always starts at page 1.
        PlacesApi.getNearbyPlaces(1, this.latitude, this.longitude, callback);
    }

    public void searchNearWithCount(double latitude, double longitude, int count) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasLocation = true;
        this.hasCount = true;
        this.count = count;

        PlacesApi.getNearbyPlacesWithinDistance(this.latitude, this.longitude, this.count, callback);
    }

    @Override
    public void refreshData() {
        if (hasLocation && hasCount) PlacesApi.getNearbyPlacesWithinDistance(latitude, longitude, count, callback);
        else if(hasLocation) PlacesApi.getNearbyPlaces(1, latitude, longitude, callback);
        else PlacesApi.searchPlacesByAddress(1, null, callback);
        // The request is sent before the base refresh runs, so the base refresh state is assumed
        // set by the time the callback checks isRefreshing().
        super.refreshData();
    }

    @Override
    public void onRefreshFailed(String message) {
        super.onRefreshFailed(message);
        // Failures report the last known coordinates, which may be zero if no location or response
        // coordinates were ever set.
        getView().showFailure(latitude, longitude, message);
    }

    @Override
    public void onRefreshSuccess(StellarData data) {
        super.onRefreshSuccess(data);
        PlacesApi.PlacesModel.PlacesResponse response = (PlacesApi.PlacesModel.PlacesResponse) data;
        // The server may return the resolved point of the search. It is read as latitude then
        // longitude, and a list with fewer than two entries would throw.
        if (response.getCoordinates() != null && !response.getCoordinates().isEmpty()) {
            latitude = (Double) response.getCoordinates().get(0);
            longitude = (Double) response.getCoordinates().get(1);
        }
        getView().showPlaces(latitude, longitude, response.getPlaces(), response.getTotalEntries());
    }

    @Override
    public void onLoadFailed(String message) {
        // A failed first load is handled the same as a failed refresh.
        onRefreshFailed(message);
    }

    @Override
    public void onLoadError(String message) {
        super.onLoadError(message);
        getView().showFailure(latitude, longitude, message);
    }

    @Override
    public void onDataLoaded(StellarData data) {
        super.onDataLoaded(data);
        PlacesApi.PlacesModel.PlacesResponse response = (PlacesApi.PlacesModel.PlacesResponse) data;
        if (response.getCoordinates() != null && !response.getCoordinates().isEmpty()) {
            latitude = (Double) response.getCoordinates().get(0);
            longitude = (Double) response.getCoordinates().get(1);
        }
        getView().appendPlaces(latitude, longitude, response.getPlaces(), response.getTotalEntries());
    }

    /**
     * Shared by every request. It routes the result by the presenter's current state, refreshing
     * or loading more, rather than by which request was sent.
     */
    private PlacesApi.PlacesListener callback = new PlacesApi.PlacesListener() {
        @Override
        public void success(PlacesApi.PlacesModel.PlacesResponse o) {
            handleResponse(o);
        }

        @Override
        public void failure(String message) {
            if (isRefreshing()) onRefreshFailed(message);
            else if(isLoadingMore()) onLoadError(message);
            else onLoadFailed(message);
        }

        public void handleResponse(PlacesApi.PlacesModel.PlacesResponse data) {
            // A null body is dropped without calling any success or failure handler.
            if (data != null) {
                if (isLoadingMore()) {
                    onDataLoaded(data);
                } else {
                    onRefreshSuccess(data);
                }
            }
        }
    };
}
