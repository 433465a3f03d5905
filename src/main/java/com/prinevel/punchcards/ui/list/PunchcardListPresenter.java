/*
 * Drives the punchcard list. It fetches pages from StellarPunchcards with filter and sort settings
 * fixed at construction and passes the results to a PunchcardListView. A single shared callback
 * decides where each response goes by checking the base presenter's refresh and load-more state at
 * the moment the response arrives. Refreshed and first-load results replace the view's list, while
 * load-more results are appended.
 */
package com.prinevel.punchcards.ui.list;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.widget.list.ListPresenter;

public class PunchcardListPresenter extends ListPresenter<PunchcardListView> {

    private boolean showAll = false;
    private boolean filterRespondable;
    private String sortType;
    private String sortDirection;

    public PunchcardListPresenter(boolean showAll, String sortType, String sortDirection, boolean filterRespondable) {
        this.showAll = showAll;
        this.filterRespondable = filterRespondable;
        this.sortType = sortType;
        this.sortDirection = sortDirection;
    }

    @Override
    public void loadData() {
        // The initial load asks for page 1 through getPunchcardInstanceList, not through the
        // refresh call.
        StellarPunchcards.getPunchcardInstanceList(1, showAll, sortType, sortDirection, filterRespondable, listener);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // A refresh also starts again at page 1, but goes through refreshPunchcardInstanceList.
        StellarPunchcards.refreshPunchcardInstanceList(1, showAll, sortType, sortDirection, filterRespondable, listener);
    }

    @Override
    public void startLoading(int page) {
        super.startLoading(page);
        // Load-more asks for the page number given by the base presenter, with the same filters
        // and sort as page 1, so the pages stay consistent.
        StellarPunchcards.getPunchcardInstanceList(page, showAll, sortType, sortDirection, filterRespondable, listener);
    }

    @Override
    public void onRefreshFailed(String errorMessage) {
        super.onRefreshFailed(errorMessage);
        this.getView().showError(errorMessage);
    }

    @Override
    public void onRefreshSuccess(StellarData response) {
        super.onRefreshSuccess(response);
        // The cast assumes the response came from the punchcard listener below.
        StellarPunchcards.Model.PunchcardInstanceList list = (StellarPunchcards.Model.PunchcardInstanceList) response;
        this.getView().showPunchcards(list.getPunchcards(), list.getTotalEntries());
    }

    @Override
    public void onLoadError(String errorMessage) {
        super.onLoadError(errorMessage);
        this.getView().showError(errorMessage);
    }

    @Override
    public void onDataLoaded(StellarData response) {
        super.onDataLoaded(response);
        StellarPunchcards.Model.PunchcardInstanceList list = (StellarPunchcards.Model.PunchcardInstanceList) response;
        this.getView().appendPunchcards(list.getPunchcards(), list.getTotalEntries());
    }

    /**
     * Field initializers run before the constructor body, so this callback exists before any load
     * can start.
     */
    private StellarPunchcards.PunchcardInstanceListReceivedListener listener = new StellarPunchcards.PunchcardInstanceListReceivedListener() {
        @Override
        public void success(StellarPunchcards.Model.PunchcardInstanceList list) {
            onListReceived(list);
        }

        @Override
        public void failure(String errorMessage) {
            // A failure is routed by the current state: first a refresh, then a load-more, and
            // otherwise the first load through onLoadFailed.
            if (isRefreshing()) {
                PunchcardListPresenter.this.onRefreshFailed(errorMessage);
            } else if (isLoadingMore()) {
                PunchcardListPresenter.this.onLoadError(errorMessage);
            } else {
                PunchcardListPresenter.this.onLoadFailed(errorMessage);
            }
        }

        public void onListReceived(StellarPunchcards.Model.PunchcardInstanceList punchcards) {
            // A null list is dropped without telling the view.
            if (punchcards != null) {
                // During load-more the page is appended; any other success, including the first
                // load, is treated as a refresh and replaces the list.
                if (isLoadingMore()) {
                    PunchcardListPresenter.this.onDataLoaded(punchcards);
                } else {
                    PunchcardListPresenter.this.onRefreshSuccess(punchcards);
                }
            }
        }
    };
}
