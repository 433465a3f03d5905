/*
 * Callbacks the punchcard presenter uses to show a new list, append a further page or report an
 * error; totalEntries is the overall count from the list response.
 */
package com.prinevel.punchcards.ui.list;

import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.widget.list.StellarListView;

import java.util.List;

public interface PunchcardListView extends StellarListView {
    void showPunchcards(List<StellarPunchcards.Model.PunchcardInstance> punchcards, int totalEntries);

    void showError(String errorMessage);

    void appendPunchcards(List<StellarPunchcards.Model.PunchcardInstance> punchcards, int totalEntries);
}
