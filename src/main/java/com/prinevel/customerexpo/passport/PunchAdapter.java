/*
 * Feeds the passport grid one cell per counted punch. The item count is the punchCount passed in,
 * not the list size, so binding checks each position. A position that has a punch loads that
 * punch's image, and any other position loads a null source. The context for image loading is
 * taken from the parent when a holder is created, so binding relies on onCreateViewHolder having
 * run first.
 */
package com.prinevel.customerexpo.passport;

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

/**
 * Adapter for punches
 */
public class PunchAdapter extends RecyclerView.Adapter {

    private List<StellarPunchcards.Model.Punch> punches;
    private Context context;
    private int punchCount;

    public PunchAdapter(List<StellarPunchcards.Model.Punch> punches, int punchCount){
        this.punches = punches;
        this.punchCount = punchCount;
    }

    @Override
    public int getItemCount() {
        return punchCount;
    }

    public PunchViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_punch_grid,parent,false);
        PunchViewHolder holder = new PunchViewHolder(v);
        return holder;
    }

    public void bindPunch(PunchViewHolder holder, int position) {
        StellarPunchcards.Model.Punch punch = null;
        // Guards against a null list and against a count larger than the list. For example, a
        // count of 4 with 3 punches leaves the last cell empty.
        if(punches!=null && position<punches.size()) {
            punch = punches.get(position);
        }
        if (punch!=null) {
            Glide.with(context).load(punch.getImageUrl()).into(holder.punchImage);
            // Only real punches lose the background; empty cells keep the one from the layout.
            holder.punchImage.setBackground(null);
        } else {
            // A null source is loaded instead of skipping the load, so a recycled cell is reset
            // rather than keeping the image from its previous position.
            Glide.with(context).load((String) null).into(holder.punchImage);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPunch((PunchViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public static class PunchViewHolder extends RecyclerView.ViewHolder {
        private ImageView punchImage;

        public PunchViewHolder(View itemView) {
            super(itemView);
            punchImage = (ImageView) ViewUtils.findView(itemView, R.id.punch_image);
        }

    }
}
