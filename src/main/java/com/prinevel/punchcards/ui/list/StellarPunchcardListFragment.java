/*
 * Grid-based endless list screen for punchcards that serves as the presenter's view and as the row
 * click handler. Its presenter is built from boolean and string resources, so filtering and
 * sorting can vary by resource configuration. The adapter is created on the first full result and
 * then reused: refreshes clear and refill it, and further pages are appended. Tapping a card opens
 * the details screen through an implicit intent.
 */
package com.prinevel.punchcards.ui.list;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prinevel.punchcards.Resources2;
import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.widget.list.GridEndlessListFragment;

import java.util.List;

public class StellarPunchcardListFragment extends GridEndlessListFragment implements PunchcardListView, PunchcardAdapter.OnPunchcardClickListener {
    private static final String TAG = StellarPunchcardListFragment.class.getSimpleName();
    /**
     * Stays null until the first showPunchcards call; appendPunchcards relies on it already
     * existing.
     */
    private PunchcardAdapter adapter;

    public StellarPunchcardListFragment() {
    }

    @Override
    protected int getContentLayoutId() {
        return Resources2.Layouts.stellar_fragment_punchcard_list;
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Overridable so subclasses can supply different presenter settings.
     */
    protected PunchcardListPresenter buildPresenter() {
        boolean displayAll = getResources().getBoolean(Resources2.Bools.display_all_punchcards);
        boolean filterRespondable = getResources().getBoolean(Resources2.Bools.filter_respondable_punchcards);
        String sortType = getResources().getString(Resources2.Strings.punchcard_sort_type);
        String sortDir = getResources().getString(Resources2.Strings.punchcard_sort_dir);

        return new PunchcardListPresenter(displayAll, sortType, sortDir, filterRespondable);
    }

    @Override
    public void showPunchcards(List<StellarPunchcards.Model.PunchcardInstance> punchcards, int totalEntries) {
        checkLoadMore(totalEntries);
        // The first result creates and attaches the adapter; later results clear and refill the
        // same instance, so the RecyclerView keeps its adapter.
        if (adapter == null) {
            adapter = createAdapter(getContext(), punchcards, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.clear();
            adapter.addAll(punchcards);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void appendPunchcards(List<StellarPunchcards.Model.PunchcardInstance> punchcards, int totalEntries) {
        checkLoadMore(totalEntries);
        // If a page arrives before any full result has created the adapter, it is only logged and
        // the page is dropped.
        if (adapter != null) {
            adapter.addAll(punchcards);
        } else {
            Log.e(TAG, "ERROR: Punchcard Adapter == NULL during Append!");
        }
    }

    @Override
    public void onPunchcardClicked(StellarPunchcards.Model.PunchcardInstance punchcard) {
        // The action string comes from IntentActions for this activity, so the details screen is
        // found through its intent filter; only the punchcard name is passed, under
        // key_punchcard_name.
        Intent intent = new Intent();
        intent.putExtra("key_punchcard_name", punchcard.getName());
        intent.setAction(IntentActions.PunchcardActions.getPunchcardDetailsAction(getActivity()));
        startActivity(intent);
    }

    /**
     * Factory hook so subclasses can return an adapter of their own.
     */
    protected PunchcardAdapter createAdapter(Context context, List<StellarPunchcards.Model.PunchcardInstance> punchcards, PunchcardAdapter.OnPunchcardClickListener onPunchcardClickListener) {
        return new PunchcardAdapter(context, punchcards, onPunchcardClickListener);
    }
}
