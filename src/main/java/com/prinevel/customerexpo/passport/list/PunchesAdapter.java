/*
 * Backs a RecyclerView with a list of punches. It inflates one item layout per row and loads each
 * punch's image URL into that row's ImageView through Glide. The list passed to the constructor is
 * stored and only read, so the item count follows the list's size.
 */
package com.prinevel.customerexpo.passport.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinevel.customerexpo2019.R;
import com.prinevel.punchcards.core.StellarPunchcards;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.List;

public class PunchesAdapter extends RecyclerView.Adapter<PunchesAdapter.PunchViewHolder> {
    /**
     * Captured from the parent in onCreateViewHolder and used by onBindViewHolder for Glide.
     * RecyclerView creates a holder before binding it, so the context is set before any image
     * loads.
     */
    private Context context;
    private List<StellarPunchcards.Model.Punch> punches;

    public PunchesAdapter(List<StellarPunchcards.Model.Punch> punches) {
        this.punches = punches;
    }

    @Override
    public PunchViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_list_punch, viewGroup, false);
        return new PunchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PunchViewHolder itemViewHolder, int position) {
        StellarPunchcards.Model.Punch punch = punches.get(position);
        Glide.with(context)
                .load(punch.getImageUrl())
                .into(itemViewHolder.image);
    }

    @Override
    public int getItemCount() {
        return punches.size();
    }

    public static class PunchViewHolder
            extends RecyclerView.ViewHolder {
        /**
         * Set once from the item view. Each bind loads a new image URL into it, because
         * RecyclerView reuses holders across positions.
         */
        private ImageView image;

        public PunchViewHolder(View itemView) {
            super(itemView);

            image = (ImageView)ViewUtils.findView(itemView, R.id.punch_image);
        }
    }
}
