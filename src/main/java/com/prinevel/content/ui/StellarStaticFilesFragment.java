/*
 * Lists static files in a RecyclerView, loaded by the presenter that createStaticFilesPresenter
 * returns. The first list creates and attaches the adapter; later lists clear and refill that same
 * adapter, so the RecyclerView keeps one adapter across refreshes.
 */
package com.prinevel.content.ui;

import android.content.Context;

import com.prinevel.content.R;
import com.prinevel.content.core.StellarStaticFiles;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.widget.list.RecyclerListFragment;

import java.util.List;

/**
 * A fragment listing the static files.
 */
public class StellarStaticFilesFragment extends RecyclerListFragment implements StaticFilesView {

    protected StaticFilesAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        return createStaticFilesPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_fragment_static_files;
    }

    protected StaticFilesPresenter createStaticFilesPresenter() {
        return new StaticFilesPresenter();
    }

    @Override
    public void showStaticFiles(List<StellarStaticFiles.Model.StaticFile> staticFiles) {
        if (adapter == null) {
            // createAdapter can be overridden, so a subclass can supply its own adapter type for
            // the first list.
            adapter = createAdapter(getContext(), staticFiles);
            recyclerView.setAdapter(adapter);
        } else {
            // Clearing before adding replaces the rows instead of appending to them.
            adapter.clear();
            adapter.addAll(staticFiles);
        }
    }

    @Override
    public void showError(String error) {

    }

    protected StaticFilesAdapter createAdapter(Context context, List<StellarStaticFiles.Model.StaticFile> staticFiles) {
        return new StaticFilesAdapter(context, staticFiles);
    }

}
