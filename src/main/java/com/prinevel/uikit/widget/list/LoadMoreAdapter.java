/*
 * Adds an optional footer row after the data of a BaseListAdapter. The footer is either a progress
 * indicator (view type 333) or a reload prompt (444), depending on showingReload. The fragments
 * set hasFooter and showingReload and then notify the adapter. getItemCount, getItemViewType and
 * onCreateViewHolder all read these two flags, so the flags must be changed before the notify
 * call.
 */
package com.prinevel.uikit.widget.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.R;

import java.util.List;

public abstract class LoadMoreAdapter<D extends StellarData, VH extends RecyclerView.ViewHolder>
        extends BaseListAdapter<D, VH> {
    /**
     * When true, the footer takes the position right after the last data item.
     */
    private boolean hasFooter = false;
    private boolean showingReload = false;

    public LoadMoreAdapter(List<D> items) {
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
            // With the footer on, an empty list shows only the footer row.
            if(isEmpty()) {
                return 1;
            } else {
                return super.getItemCount() + 1;
            }
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(hasFooter()) {
            // Positions at or beyond the data count are the footer. With 5 items and a footer,
            // position 5 returns 444 if showingReload is set, else 333.
            if(position >= super.getItemCount()) {
                if(showingReload) {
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

        // Footer view types get their own layouts and holders; every other type is built by the
        // base adapter.
        if(viewType == 333) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stellar_layout_progress_bar, parent, false);
            holder = new ProgressViewHolder(v);
        } else if(viewType == 444) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.stellar_layout_reload_more, parent, false);
            holder = new ReloadMoreViewHolder(v);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }

        // The footer holders are returned through the VH cast, which is unchecked because of
        // erasure.
        return (VH) holder;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Footer positions have no data item, so only data rows are passed to the base adapter's
        // binding.
        if(holder instanceof ProgressViewHolder || holder instanceof ReloadMoreViewHolder) {
            // Nothing to do here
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

    public boolean isShowingReload() {
        return showingReload;
    }

    public void setShowingReload(boolean showingReload) {
        this.showingReload = showingReload;
    }
}
