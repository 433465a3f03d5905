/*
 * Callbacks that PunchesListPresenter uses to hand the fragment a punchcard instance, a bare
 * punchcard type or an error message.
 */
package com.prinevel.customerexpo.passport.list;

import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.widget.list.RecyclerListView;

public interface PunchesListView extends RecyclerListView {
    void showPunchcardInstance(StellarPunchcards.Model.PunchcardInstance punchcardInstance);
    void showPunchcard(StellarPunchcards.Model.Punchcard punchcard);
    void showError(String errorMessage);
}
