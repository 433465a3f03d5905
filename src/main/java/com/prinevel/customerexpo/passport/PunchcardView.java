/*
 * Callbacks a punchcard presenter uses to show a user's punchcard instance, the bare punchcard
 * when no instance loads, or an error.
 */
package com.prinevel.customerexpo.passport;

import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.widget.list.RecyclerListView;

/**
 * Interface for callbacks from presenter.
 */

public interface PunchcardView extends RecyclerListView {
    void showPunchcard(StellarPunchcards.Model.Punchcard punchcard);
    void showPunchcardInstance(StellarPunchcards.Model.PunchcardInstance punchcardInstance);
    void showError(String error);
}
