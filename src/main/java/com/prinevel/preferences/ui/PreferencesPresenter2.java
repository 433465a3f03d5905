/*
 * Fetches preferences and saves edits, passing the results to a PreferencesView. Loading and
 * refreshing both go through the shared preferencesListener. It reports a failure as a refresh
 * failure or a load failure, depending on whether the presenter is refreshing. Both update methods
 * share updateCallback, so every save ends in either onPreferencesSaved or showError.
 */
package com.prinevel.preferences.ui;

import android.content.Context;

import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.preferences.core.StellarPreferences;
import com.prinevel.uikit.widget.list.RecyclerListPresenter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreferencesPresenter2<T extends PreferencesView> extends RecyclerListPresenter<T> {

	protected StellarPreferences.PreferencesReceivedListener preferencesListener = new StellarPreferences.PreferencesReceivedListener() {
		@Override
		public void success(List<StellarPreferences.Model.Preference> preferences) {
			handlePreferences(preferences);
		}

		@Override
		public void failure(String message) {
			if (PreferencesPresenter2.this.isRefreshing()) {
				PreferencesPresenter2.this.onRefreshFailed(message);
			} else {
				PreferencesPresenter2.this.onLoadFailed(message);
			}
		}

		public void handlePreferences(List<StellarPreferences.Model.Preference> preferences) {
			// A null list is dropped silently: the view is not updated and onRefreshSuccess is not
			// called.
			if (preferences != null){
				PreferencesPresenter2.this.onPreferencesReceived(preferences);
			}
		}
	};

	protected Callback<StellarSuccessResponse> updateCallback = new Callback<StellarSuccessResponse>() {
		@Override
		public void success(StellarSuccessResponse successResponse, Response httpResponse) {
			handleSuccess(successResponse, httpResponse);
		}

		public void handleSuccess(StellarSuccessResponse successResponse, Response httpResponse) {
			// A response without the success flag is reported to the view as an error.
			if (successResponse.isSuccess()) {
				getView().onPreferencesSaved();
			} else {
				getView().showError(successResponse.getMessage());
			}
		}

		@Override
		public void failure(RetrofitError error) {
			// Network or HTTP failures pass the Retrofit error message to the same showError call
			// used for a rejected save.
			getView().showError(error.getMessage());
		}
	};

	public PreferencesPresenter2(Context context) {
	}

	@Override
	public void loadData() {
		StellarPreferences.refreshPreferences(preferencesListener);
	}

	@Override
	public void refreshData() {
		// The base refresh runs first, then preferences are fetched the same way as in loadData.
		super.refreshData();
		StellarPreferences.refreshPreferences(preferencesListener);
	}

	public void updatePreferenceValue(String key, String value) {
		StellarPreferences.updatePreferences(key, value, updateCallback);
	}

	public void updatePreferenceValues(String key, List<String> values) {
		StellarPreferences.updatePreferences(key, values, updateCallback);
	}

	public void onPreferencesReceived(List<StellarPreferences.Model.Preference> preferences) {
		// onRefreshSuccess runs with a null argument before the view gets the list.
		onRefreshSuccess(null);
		getView().showPreferences(preferences);
	}
}
