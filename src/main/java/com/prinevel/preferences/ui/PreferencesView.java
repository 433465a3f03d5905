/*
 * Contract for a preferences screen: show fetched preferences, display an error message, and react
 * once a save succeeds.
 */
package com.prinevel.preferences.ui;

import com.prinevel.preferences.core.StellarPreferences;
import com.prinevel.uikit.widget.list.RecyclerListView;

import java.util.List;

public interface PreferencesView extends RecyclerListView {
    void showPreferences(List<StellarPreferences.Model.Preference> preferences);

    void showError(String errorMessage);

    void onPreferencesSaved();
}
