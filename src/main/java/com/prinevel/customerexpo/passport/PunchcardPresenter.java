/*
 * Loads the user's "passport" punchcard in two stages. It first asks for the user's punchcard
 * instance, sorted by updated_at descending. If that fails it falls back to the plain punchcard
 * definition, and it reports an error only if that also fails. Either success hands the data to
 * the view and then finishes through onRefreshSuccess. refreshData runs the base refresh handling
 * and then the same load.
 */
package com.prinevel.customerexpo.passport;

import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.widget.list.RecyclerListPresenter;

/**
 * Presenter for calls related to punchcards
 */

public class PunchcardPresenter extends RecyclerListPresenter<PunchcardView>{
    @Override
    public void refreshData() {
        super.refreshData();
        loadData();
    }


    @Override
    public void loadData() {
        StellarPunchcards.refreshPunchcardInstance("passport", "updated_at", "desc", new StellarPunchcards.PunchcardInstanceReceivedListener() {
            @Override
            public void success(StellarPunchcards.Model.PunchcardInstance o) {
                onInstanceReceived(o);
            }

            @Override
            public void failure(String s) {
                // An instance failure is never reported. The card definition is fetched instead,
                // so the view can still show a zero-scan passport.
                StellarPunchcards.refreshPunchcard("passport", new StellarPunchcards.PunchcardReceivedListener() {
                    @Override
                    public void success(StellarPunchcards.Model.Punchcard o) {
                        onPunchcardReceived(o);
                    }

                    @Override
                    public void failure(String failure) {
                        // The error goes to the refresh path or the initial-load path, depending
                        // on whether a refresh is running.
                        if(PunchcardPresenter.this.isRefreshing())
                            PunchcardPresenter.this.onRefreshFailed(failure);
                        else
                            PunchcardPresenter.this.onLoadFailed(failure);
                    }

                    public void onPunchcardReceived(StellarPunchcards.Model.Punchcard punchcard) {
                        PunchcardPresenter.this.getView().showPunchcard(punchcard);
                        PunchcardPresenter.this.onRefreshSuccess(punchcard);
                    }
                });
            }

            public void onInstanceReceived(StellarPunchcards.Model.PunchcardInstance punchcardInstance) {
                PunchcardPresenter.this.getView().showPunchcardInstance(punchcardInstance);
                PunchcardPresenter.this.onRefreshSuccess(punchcardInstance);
            }
        });
    }

    @Override
    public void onRefreshFailed(String error) {
        super.onRefreshFailed(error);
        // The error reaches the view only after the base refresh-failure handling.
        getView().showError(error);
    }
}
