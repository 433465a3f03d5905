/*
 * Fetches the static-file list and pushes it to a StaticFilesView. loadData and refreshData both
 * report back through one shared listener, which sends data to onRefreshSuccess and sends errors
 * to the refresh or load failure path depending on isRefreshing().
 */
package com.prinevel.content.ui;

import com.prinevel.content.core.StellarStaticFiles;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.widget.list.RecyclerListPresenter;

public class StaticFilesPresenter<T extends StaticFilesView> extends RecyclerListPresenter<T> {
    protected StellarStaticFiles.StaticFilesReceivedListener staticFilesListener = new StellarStaticFiles.StaticFilesReceivedListener() {
        @Override
        public void success(StellarStaticFiles.Model.StaticFiles data) {
            handleSuccess(data);
        }

        @Override
        public void failure(String errorMessage) {
            // The same listener serves both load and refresh, so the failure path is chosen by the
            // refresh state when the callback arrives.
            if (isRefreshing()) onRefreshFailed(errorMessage);
            else onLoadFailed(errorMessage);
        }

        public void handleSuccess(StellarStaticFiles.Model.StaticFiles data) {
            // Null data ends here without calling any success or failure hook.
            if (data != null) onRefreshSuccess(data);
        }
    };

    @Override
    public void loadData() {
        StellarStaticFiles.getStaticFiles(staticFilesListener);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        StellarStaticFiles.refreshStaticFiles(staticFilesListener);
    }

    @Override
    public void onRefreshFailed(String errorMessage) {
        super.onRefreshFailed(errorMessage);
        // In this class, showError is reached only from this refresh-failure path.
        getView().showError(errorMessage);
    }

    @Override
    public void onRefreshSuccess(StellarData data) {
        super.onRefreshSuccess(data);
        // Both initial loads and refreshes land here, and the cast expects the StaticFiles model
        // the listener delivers.
        StellarStaticFiles.Model.StaticFiles model = (StellarStaticFiles.Model.StaticFiles) data;
        getView().showStaticFiles(model.getStaticFiles());
    }
}
