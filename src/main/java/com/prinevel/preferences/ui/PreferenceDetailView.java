package com.prinevel.preferences.ui;

import com.prinevel.uikit.architecture.mvp.MvpView;

/**
 * Marker type for the detail screen; it adds nothing to MvpView.
 */
public interface PreferenceDetailView extends MvpView {

}
