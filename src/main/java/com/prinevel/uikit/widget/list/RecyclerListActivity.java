/*
 * Base activity for list screens that attaches a vertical LinearLayoutManager to the RecyclerView
 * supplied by the superclass as mContentView. Subclasses can use the protected recyclerView and
 * layoutManager fields once onCreate has returned.
 */
package com.prinevel.uikit.widget.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prinevel.uikit.architecture.refresh.BaseActivity;

public abstract class RecyclerListActivity<V extends RecyclerListView, P extends RecyclerListPresenter<V>>
        extends BaseActivity<V, P> implements SwipeRefreshLayout.OnRefreshListener, RecyclerListView {

    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContentView must be a RecyclerView; otherwise recyclerView stays null and
        // setLayoutManager below throws NullPointerException.
        if (mContentView instanceof RecyclerView) {
            recyclerView = (RecyclerView) mContentView;
        }
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

}
