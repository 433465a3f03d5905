package com.prinevel.event.ui;

import com.prinevel.event.core.StellarEvents;
import com.prinevel.uikit.architecture.refresh.BaseView;

import java.util.List;

/**
 * View interface for events.
 */
public interface EventsView extends BaseView {

    /**
     * Shows an error message when refreshing fails.
     */
    void showRefreshError(String message);

    /**
     * Shows a message when saving a favorite succeeds.
     */
    void showFavoriteSaved();

    /**
     * Shows an error message when an error occurs.
     */
    void showError(String message);

    /**
     * Shows the list of event dates.
     */
    void showDates(List<StellarEvents.Model.Date> dates);
}
