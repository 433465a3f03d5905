/*
 * Lists content pages in a RecyclerView, loaded by the presenter that createContentPagesPresenter
 * returns. The first list creates and attaches the adapter; later lists clear and refill that same
 * adapter, so the RecyclerView keeps one adapter across refreshes.
 */
package com.prinevel.content.ui;

import android.content.Context;

import com.prinevel.content.R;
import com.prinevel.content.core.StellarContentPages;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.widget.list.RecyclerListFragment;

import java.util.List;

/**
 * A fragment listing the content pages.
 */
public class StellarContentPagesFragment extends RecyclerListFragment implements ContentPagesView {

    protected ContentPagesAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        return createContentPagesPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.stellar_fragment_content_pages;
    }

    protected ContentPagesPresenter createContentPagesPresenter() {
        return new ContentPagesPresenter();
    }

    @Override
    public void showContentPages(List<StellarContentPages.Model.ContentPage> contentPages) {
        if (adapter == null) {
            // createAdapter can be overridden, so a subclass can supply its own adapter type for
            // the first list.
            adapter = createAdapter(getContext(), contentPages);
            recyclerView.setAdapter(adapter);
        } else {
            // Clearing before adding replaces the rows instead of appending to them.
            adapter.clear();
            adapter.addAll(contentPages);
        }
    }

    @Override
    public void showError(String error) {

    }

    protected ContentPagesAdapter createAdapter(Context context, List<StellarContentPages.Model.ContentPage> contentPages) {
        return new ContentPagesAdapter(context, contentPages);
    }

}
