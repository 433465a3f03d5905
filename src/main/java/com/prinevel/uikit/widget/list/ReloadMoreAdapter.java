/*
 * Adds a footer row after the data of a BaseListAdapter. It is shown as a progress row (view type
 * 333) or a reload row (444) according to reloadMode, and GridEndlessListFragment uses it. The
 * fragment sets hasFooter and reloadMode and then notifies; the count, the view type and the
 * holder choice all follow from those two flags.
 */
package com.prinevel.uikit.widget.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.R;

import java.util.List;

public abstract class ReloadMoreAdapter<D extends StellarData, VH extends RecyclerView.ViewHolder>
        extends BaseListAdapter<D, VH> {
    private boolean hasFooter = false;
    /**
     * Set and read only through setLoading and isLoading; none of this adapter's counting or
     * view-type logic depends on it.
     */
    private boolean loading;
    /**
     * Chooses which footer is shown. GridEndlessListFragment sets it when a load fails and clears
     * it when scrolling asks for the next page.
     */
    private boolean reloadMode;

    public ReloadMoreAdapter(List<D> items) {
        super(items);
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemCount() {
        if(hasFooter()) {
            // The footer adds one row to the base count, unlike LoadMoreAdapter, which has no
            // separate empty-list case here.
            return super.getItemCount() + 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(hasFooter()) {
            // With 4 items and the footer on, position 4 returns 444 in reload mode and 333
            // otherwise.
            if(position >= super.getItemCount()) {
                if(reloadMode) {
                    return 444;
                } else {
                    return 333;
                }
            } else {
                return super.getItemViewType(position);
            }
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Footer types get their own layouts and holders; other types come from the base adapter.
        if(viewType == 333) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stellar_layout_progress_bar, parent, false);
            holder = new ProgressViewHolder(v);
        } else if(viewType == 444) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stellar_layout_reload_more, parent, false);
            holder = new ReloadMoreViewHolder(v);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }

        return (VH) holder;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Footer holders have no data to bind, so only data rows reach the base adapter.
        if(holder instanceof ProgressViewHolder || holder instanceof ReloadMoreViewHolder) {
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    public static class ReloadMoreViewHolder extends RecyclerView.ViewHolder {
        public ReloadMoreViewHolder(View v) {
            super(v);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setReloadMode(boolean useReloadMode) {
        reloadMode = useReloadMode;
    }

    public boolean isReloadMode() {
        return reloadMode;
    }
}
