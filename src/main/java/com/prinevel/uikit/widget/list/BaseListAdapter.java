/*
 * Adapts a list of StellarData items for RecyclerView, showing a single full-height placeholder
 * row with a message when the list is empty. Subclasses supply item holders and binding through
 * createItemViewHolder and bindItem, and the base class chooses between those and its own
 * EmptyViewHolder by view type. The list passed in is held by reference, and the mutation helpers
 * change it in place.
 */
package com.prinevel.uikit.widget.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.uikit.R;

import java.util.List;

/**
 * Base adapter that provides two distinct view types,
 * one for empty state and another that should be defined in the subclass.
 */
public abstract class BaseListAdapter<D extends StellarData,
        VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Any value other than 0, the type every real item uses, keeps empty and item holders apart.
     */
    private static final int EMPTY_VIEW_TYPE = 111;

    //List of items to display for this adapter
    private List<D> items;
    //Empty state message for this list type, default value is empty list text
    private int emptyTextResId = R.string.empty_list_text;

    public BaseListAdapter(final List<D> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        //The empty view holder takes the first position when there are no items, so we return at least 1.
        return (items.isEmpty()) ? 1 : items.size();
    }

    protected boolean isEmpty() {
        return ((items == null) || (items.isEmpty()));
    }

    @Override
    public int getItemViewType(final int position) {
        // Every position maps to type 0 while items exist, so createItemViewHolder receives 0
        // unless this is overridden.
        return (items.isEmpty()) ? EMPTY_VIEW_TYPE : 0;
    }

    /**
     * Removes all data in this adapter.
     */
    public void clear() {
        // The row count is taken before and after clearing, because it may include the empty
        // placeholder or a subclass's footer; rows past the new count are removed and the rest
        // change.
        final int before = getItemCount();
        items.clear();
        final int after = getItemCount();
        if (before > after) {
            notifyItemRangeRemoved(after, before - after);
        }
        notifyItemRangeChanged(0, after);
    }

    /**
     * Adds all data in this adapter.
     */
    public void addAll(final List<D> items) {
        // Appends after existing rows; a full refresh also covers the switch from the single empty
        // row to real rows.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    protected D getItem(final int position) {
        return items.get(position);
    }
    
    protected D setItem(final int position, final D object) {
        D old = items.set(position, object);
        notifyItemChanged(position);
        return old;
    }

    protected void addItem(final int position, final D object) {
        final int before = getItemCount();
        items.add(position, object);
        if (getItemCount() == before) {
            notifyItemChanged(position);
        } else {
            notifyItemInserted(position);
        }
    }

    public D removeItem(final int position) {
        D old = null;

        // Out-of-range positions, and any position in an empty list, are ignored and return null
        // instead of throwing.
        if ((items.size() > 0) && (position >= 0) && (position < items.size())) {
            final int before = getItemCount();
            old = items.remove(position);
            if (getItemCount() == before) {
                notifyItemChanged(position);
            } else {
                notifyItemRemoved(position);
            }
        }

        return old;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder;
        if (viewType == EMPTY_VIEW_TYPE) {
            // The empty row takes the parent's measured height as its minimum so the message fills
            // the list area; before the parent is measured this is 0.
            final int viewHeight = parent.getMeasuredHeight();
            final View emptyView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.stellar_layout_empty_view, parent, false);
            emptyView.setMinimumHeight(viewHeight);
            TextView emptyViewText = (TextView) emptyView.findViewById(
                    R.id.empty_list_text_view);
            // emptyTextResId is read when the holder is created, so setEmptyTextResId affects only
            // empty rows created afterwards.
            emptyViewText.setText(emptyTextResId);
            holder = (VH) new EmptyViewHolder(emptyView);
        } else {
            holder = createItemViewHolder(parent, viewType);
        }
        return holder;
    }

    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);

    public void setEmptyTextResId(int emptyTextResId) {
        this.emptyTextResId = emptyTextResId;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Empty holders have nothing to bind, and bindItem is skipped whenever the list is null or
        // empty.
        if (!(holder instanceof EmptyViewHolder)) {
            if ((items != null) && (!items.isEmpty())) {
                bindItem(holder, position);
            }
        }
    }

    protected abstract void bindItem(VH holder, int position);

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(final View itemView) {
            super(itemView);
        }
    }

    public List<D> getItems() {
        return items;
    }

}
