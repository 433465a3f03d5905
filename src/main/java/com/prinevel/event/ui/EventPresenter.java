/*
 * Loads a single event and changes its favourite status on behalf of an EventView. loadData
 * fetches by name when one was given, otherwise by numeric id. Results come back through
 * eventListener into onLoadSuccess or onLoadFailed, which run LoadingPresenter's handling and then
 * forward to the view. Favourite changes share favoriteCallback, which reports success as
 * onFavoriteUpdated and failure as showFavoriteError.
 */
package com.prinevel.event.ui;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.event.core.StellarEvents;
import com.prinevel.uikit.architecture.state.LoadingPresenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventPresenter<T extends EventView> extends LoadingPresenter<T> {

    protected int eventId;
    /**
     * A non-null name takes priority over eventId in loadData.
     */
    protected String eventName = null;

    protected StellarEvents.StellarEventReceivedListener eventListener = new StellarEvents.StellarEventReceivedListener() {
        @Override
        public void success(StellarEvents.Model.Event response) {
            onEventReceived(response);
        }

        public void onEventReceived(StellarEvents.Model.Event event) {
            // A null event is dropped, so neither success nor failure reaches the view.
            if (event != null) {
                EventPresenter.this.onLoadSuccess(event);
            }
        }

        @Override
        public void failure(String error) {
            EventPresenter.this.onLoadFailed(error);
        }
    };

    protected Callback<StellarSuccessResponse> favoriteCallback = new Callback<StellarSuccessResponse>() {
        @Override
        public void success(StellarSuccessResponse data, Response response) {
           onFavoriteResponse(data, response);
        }

        public void onFavoriteResponse(StellarSuccessResponse data, Response response) {
            EventPresenter.this.onFavoriteSucceeded(data, response);
        }

        @Override
        public void failure(RetrofitError error) {
            // Only the error's message text is passed on to the view.
            EventPresenter.this.reportFavoriteError(error.getMessage());
        }
    };

    /**
     * Leaves eventName null, so loadData fetches by id.
     */
    public EventPresenter(int eventId) {
        this.eventId = eventId;
    }

    public EventPresenter(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public void loadData() {
        if (this.eventName != null) {
            StellarEvents.refreshEventByName(this.eventName, this.eventListener);
        } else {
            StellarEvents.refreshEvent(this.eventId, this.eventListener);
        }
    }

    /**
     * Adding and removing use the same callback, so the view hears back either way, and both use
     * eventId.
     */
    public void setFavorite(boolean isFavorite) {
        if (isFavorite) {
            StellarEvents.addEventToFavorite(this.eventId, favoriteCallback);
        } else {
            StellarEvents.removeEventFromFavorite(this.eventId, favoriteCallback);
        }
    }

    @Override
    public void onLoadFailed(String message) {
        super.onLoadFailed(message);
        getView().showLoadError(message);
    }

    @Override
    public void onLoadSuccess(StellarData data) {
        super.onLoadSuccess(data);
        // Loads started by loadData deliver an Event through eventListener, which is what this
        // cast needs.
        StellarEvents.Model.Event event = (StellarEvents.Model.Event) data;
        // An event loaded by name gets its id here, so setFavorite changes this event.
        eventId = event.getId();
        getView().showEvent(event);
    }

    public void reportFavoriteError(String message) {
        getView().showFavoriteError(message);
    }

    public void onFavoriteSucceeded(StellarSuccessResponse data, Response response) {
        getView().onFavoriteUpdated();
    }
}
