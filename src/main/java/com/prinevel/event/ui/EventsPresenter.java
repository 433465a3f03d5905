/*
 * Loads event dates for an EventsView and saves favorite changes, turning their asynchronous
 * results into view calls. The initial load and a refresh both report through the same
 * dateListener, which picks the refresh or load failure path by isRefreshing(). Adding and
 * removing a favorite share favoriteCallback, so the view gets the same saved or error message for
 * either action.
 */
package com.prinevel.event.ui;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.event.core.StellarEvents;
import com.prinevel.uikit.architecture.refresh.BasePresenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventsPresenter<T extends EventsView> extends BasePresenter<T> {

    /**
     * Any non-null result, from a load or a refresh, goes through onRefreshSuccess; a null result
     * is dropped without any view call.
     */
    protected StellarEvents.StellarEventDatesReceivedListener dateListener =
            new StellarEvents.StellarEventDatesReceivedListener() {

                @Override
                public void success(StellarEvents.Model.EventDate object) {
                    onDatesReceived(object);
                }

                @Override
                public void failure(String message) {
                    if (isRefreshing()) {
                        onRefreshFailed(message);
                    } else {
                        onLoadFailed(message);
                    }
                }

                public void onDatesReceived(StellarEvents.Model.EventDate object) {
                    if (object != null) {
                        onRefreshSuccess(object);
                    }
                }
            };

    protected Callback<StellarSuccessResponse> favoriteCallback =
            new Callback<StellarSuccessResponse>() {
                @Override
                public void success(StellarSuccessResponse successResponse, Response response) {
                    handleFavoriteSaved(successResponse, response);
                }

                public void handleFavoriteSaved(StellarSuccessResponse successResponse, Response response) {
                    onFavoriteSaved();
                }

                @Override
                public void failure(RetrofitError error) {
                    onFavoriteFailed(error.getMessage());
                }
            };

    @Override
    public void loadData() {
        StellarEvents.getEventDates(null, dateListener);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        StellarEvents.refreshEventDates(null, dateListener);
    }

    /**
     * isFavorite picks the request: true adds the event by id, false removes it.
     */
    public void setFavorite(StellarEvents.Model.Event event, boolean isFavorite) {
        if (isFavorite) {
            StellarEvents.addEventToFavorite(event.getId(), favoriteCallback);
        } else {
            StellarEvents.removeEventFromFavorite(event.getId(), favoriteCallback);
        }
    }

    @Override
    public void onRefreshFailed(String message) {
        super.onRefreshFailed(message);

        getView().showRefreshError(message);
    }

    @Override
    public void onRefreshSuccess(StellarData object) {
        super.onRefreshSuccess(object);

        // The cast holds for results from dateListener, which passes EventDate objects.
        StellarEvents.Model.EventDate dates = (StellarEvents.Model.EventDate) object;
        getView().showDates(dates.getDates());
    }

    public void onFavoriteFailed(String message) {
        getView().showError(message);
    }

    public void onFavoriteSaved() {
        getView().showFavoriteSaved();
    }
}
