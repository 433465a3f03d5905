/*
 * Loads one punchcard for PunchesListView, chosen by id or by name depending on the constructor
 * used. With an id, any failure to get the user's punchcard instance falls back to the punchcard
 * type with that id. With a name, it falls back to the type only when the failure message equals
 * the no-card-assigned string resource. Each success pushes the model to the view and reports
 * onRefreshSuccess. A final failure shows the error, then reports onRefreshFailed or onLoadFailed
 * depending on isRefreshing.
 */
package com.prinevel.customerexpo.passport.list;

import android.content.Context;
import android.text.TextUtils;

import com.prinevel.customerexpo2019.R;
import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.widget.list.RecyclerListPresenter;

public class PunchesListPresenter extends RecyclerListPresenter<PunchesListView> {
    /**
     * -1 means no id. The name constructor leaves it at -1, and that value is what sends loadData
     * down the name branch.
     */
    private int punchcardId = -1;
    private String punchcardName;
    /**
     * Read only on the name branch, to fetch the error string. The id constructor leaves it null.
     */
    private Context context;

    public PunchesListPresenter(int punchcardId) {
        this.punchcardId = punchcardId;
    }

    public PunchesListPresenter(Context context, String name) {
        punchcardName = name;
        this.context = context;
    }

    @Override
    public void refreshData() {
        // Runs the parent's refresh step first, then fetches the same card again.
        super.refreshData();

        loadData();
    }

    @Override
    public void loadData() {
        if (punchcardId != -1) {
            StellarPunchcards.getPunchcardInstance(punchcardId, new StellarPunchcards.PunchcardInstanceReceivedListener() {
                @Override
                public void success(StellarPunchcards.Model.PunchcardInstance response) {
                    showPunchcardInstance(response);
                }

                @Override
                public void failure(String errorMessage) {
                    // This fallback ignores the failure message, so any error retries with the
                    // punchcard type.
                    StellarPunchcards.getPunchcard(punchcardId, new StellarPunchcards.PunchcardReceivedListener() {
                        @Override
                        public void success(StellarPunchcards.Model.Punchcard response) {
                            showPunchcard(response);
                        }

                        @Override
                        public void failure(String errorMessage) {
                            // The view is told about the error before the parent learns which kind
                            // of failure it was.
                            getView().showError(errorMessage);
                            if (isRefreshing()) {
                                onRefreshFailed(errorMessage);
                            } else {
                                onLoadFailed(errorMessage);
                            }
                        }

                        public void showPunchcard(StellarPunchcards.Model.Punchcard punchcard) {
                            getView().showPunchcard(punchcard);
                            // onRefreshSuccess is reported on a first load as well as on a
                            // refresh.
                            onRefreshSuccess(punchcard);
                        }
                    });
                }

                // Pushes the instance to the view, then reports success to the parent, as the type
                // fallback does.
                public void showPunchcardInstance(StellarPunchcards.Model.PunchcardInstance punchcardInstance) {
                    getView().showPunchcardInstance(punchcardInstance);
                    onRefreshSuccess(punchcardInstance);
                }
            });
        } else {
            StellarPunchcards.getPunchcardInstance(punchcardName, new StellarPunchcards.PunchcardInstanceReceivedListener() {
                @Override
                public void success(StellarPunchcards.Model.PunchcardInstance response) {
                    showPunchcardInstance(response);
                }

                @Override
                public void failure(String errorMessage) {
                    // Only an exact match with this resource string triggers the type lookup by
                    // name. An empty resource never matches, so every failure then goes straight
                    // to the error branch.
                    String noPunchcardAssignedMessage = context.getResources().getString(R.string.error_4060);
                    if (!TextUtils.isEmpty(noPunchcardAssignedMessage) && noPunchcardAssignedMessage.equals(errorMessage)){
                        // Fall back to the punchcard type itself.
                        StellarPunchcards.getPunchcard(punchcardName, new StellarPunchcards.PunchcardReceivedListener() {
                            @Override
                            public void success(StellarPunchcards.Model.Punchcard response) {
                                showPunchcard(response);
                            }

                            @Override
                            public void failure(String errorMessage) {
                                getView().showError(errorMessage);
                                if (isRefreshing()) {
                                    onRefreshFailed(errorMessage);
                                } else {
                                    onLoadFailed(errorMessage);
                                }
                            }

                            public void showPunchcard(StellarPunchcards.Model.Punchcard punchcard) {
                                getView().showPunchcard(punchcard);
                                onRefreshSuccess(punchcard);
                            }
                        });
                    } else {
                        // Any other failure message ends the load without a fallback.
                        getView().showError(errorMessage);
                        if (isRefreshing()) {
                            onRefreshFailed(errorMessage);
                        } else {
                            onLoadFailed(errorMessage);
                        }
                    }
                }

                public void showPunchcardInstance(StellarPunchcards.Model.PunchcardInstance punchcardInstance) {
                    getView().showPunchcardInstance(punchcardInstance);
                    onRefreshSuccess(punchcardInstance);
                }
            });
        }
    }
}
