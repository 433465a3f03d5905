/*
 * View side of EventPresenter: it receives a loaded event, load errors, and the outcome of each
 * favourite change.
 */
package com.prinevel.event.ui;

import com.prinevel.event.core.StellarEvents;
import com.prinevel.uikit.architecture.state.DataView;

public interface EventView extends DataView {

    void showEvent(StellarEvents.Model.Event data);
    void onFavoriteUpdated();
    void showLoadError(String message);
    void showFavoriteError(String message);
}
