/*
 * Forwards add and remove requests for a preference value straight to StellarPreferences and
 * passes the caller's Retrofit callback through, so results go back to the view that asked. It
 * keeps no state of its own.
 */
package com.prinevel.preferences.ui;

import android.content.Context;

import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.preferences.core.StellarPreferences;
import com.prinevel.uikit.architecture.mvp.Presenter;

import retrofit.Callback;

public class PreferencesPresenter<T extends PreferenceDetailView> extends Presenter<T> {

  public PreferencesPresenter(Context context) {
  }

  public void addPreference(String name, String value, Callback<StellarSuccessResponse> callback) {
    StellarPreferences.addPreference(name, value, callback);
  }

  public void removePreference(String name, String value, Callback<StellarSuccessResponse> callback) {
    StellarPreferences.removePreference(name, value, callback);
  }

}
