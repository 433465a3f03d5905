/*
 * Declares the three callbacks the places presenter drives: showPlaces after a first page or
 * refresh, appendPlaces after a later page, and showFailure for any failed request.
 */
package com.prinevel.locations.ui.places;

import com.prinevel.locations.places.PlacesApi;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

public interface PlacesListView extends StellarListView {
    void showPlaces(double latitude, double longitude, List<PlacesApi.PlacesModel.Place> places, int totalCount);
    void showFailure(double latitude, double longitude, String message);
    void appendPlaces(double latitude, double longitude, List<PlacesApi.PlacesModel.Place> places, int totalCount);
}
