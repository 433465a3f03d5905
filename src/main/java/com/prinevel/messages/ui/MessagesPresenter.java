/*
 * Loads messages through StellarMessages and passes them to a MessagesView, using ListPresenter's
 * refresh and load-more state to decide how. loadData and refreshData request page 1 with
 * refreshMessages, while startLoading requests a given page with getMessages. Every reply comes
 * back through messagesListener, which sends a page to appendMessages while loading more and
 * otherwise replaces the list through showMessages. dismissMessage asks the server to dismiss a
 * message; only a failure reaches the view.
 */
package com.prinevel.messages.ui;

import android.content.Context;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.messages.core.StellarMessages;
import com.prinevel.messages.core.StellarMessages.Model;
import com.prinevel.uikit.widget.list.ListPresenter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessagesPresenter<T extends MessagesView> extends ListPresenter<T>  {
	public MessagesPresenter(Context context) {
	}


	@Override public void loadData() {
		StellarMessages.refreshMessages(1, messagesListener);
	}

	@Override public void refreshData() {
		super.refreshData();
		StellarMessages.refreshMessages(1, messagesListener);
	}

	@Override public void startLoading(int pageToLoad) {
		super.startLoading(pageToLoad);
		StellarMessages.getMessages(pageToLoad, messagesListener);
	}

	public void dismissMessage(int id) {
		StellarMessages.dismissMessage(id, dismissListener);
	}

	@Override public void onRefreshFailed(String message) {
		super.onRefreshFailed(message);
		getView().showRefreshError(message);
	}

	@Override public void onRefreshSuccess(StellarData data) {
		super.onRefreshSuccess(data);
		// Assumes the data is a Model.Messages, as messagesListener always passes.
		Model.Messages messages = (Model.Messages)data;
			getView().showMessages(messages.getMessages(), messages.getTotalEntries());
	}

	@Override public void onLoadError(String message) {
		super.onLoadError(message);
		getView().showRefreshError(message);
	}

	@Override public void onDataLoaded(StellarData data) {
		super.onDataLoaded(data);
		Model.Messages messages = (Model.Messages)data;
		getView().appendMessages(messages.getMessages(), messages.getTotalEntries());
	}

	protected StellarMessages.MessagesReceivedListener messagesListener = new StellarMessages.MessagesReceivedListener() {
		@Override public void success(Model.Messages messages) {
			handleMessages(messages);
		}

		// Refresh failures and load-more failures both reach showRefreshError; any other failure
		// goes to ListPresenter's onLoadFailed.
		public void failure(String message) {
			if (isRefreshing()) {
				onRefreshFailed(message);
			} else if (isLoadingMore()) {
				onLoadError(message);
			}else{
				onLoadFailed(message);
			}
		}

		public void handleMessages(Model.Messages messages) {
			// A null result updates nothing, so the view keeps its current rows.
			if (messages != null) {
				if (isLoadingMore()) {
					onDataLoaded(messages);
				} else {
					onRefreshSuccess(messages);
				}
			}

		}
	};

	protected Callback<StellarSuccessResponse> dismissListener = new Callback<StellarSuccessResponse>() {

		@Override
		public void success(StellarSuccessResponse stellarSuccessResponse, Response response) {
			handleResponse(stellarSuccessResponse, response);
		}

		public void handleResponse(StellarSuccessResponse stellarSuccessResponse, Response response) {
		}

		@Override
		public void failure(RetrofitError error) {
			          getView().showDismissError();
		}
	};

}
