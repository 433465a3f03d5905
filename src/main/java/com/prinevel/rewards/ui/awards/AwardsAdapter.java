/*
 * Shows a pageable list of awards in a RecyclerView, filling each row from the reward that the
 * award carries as its object. LoadMoreAdapter calls createItemViewHolder and bindItem, which
 * forward to the protected createAwardViewHolder and bindAwardViewHolder so subclasses can replace
 * either step. The Context is taken from the first parent passed to holder creation and then
 * shared by image loading, HTML text and formatMetric. A tap on a row reads the award stored on
 * its holder and passes the award id, reward id and status to the listener given to the
 * constructor.
 */
package com.prinevel.rewards.ui.awards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.rewards.ResourceIds;
import com.prinevel.rewards.core.StellarAwards;
import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.helper.DateHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.LoadMoreAdapter;

import java.text.DateFormat;
import java.util.List;

/**
 * Adapter for a list of {@link com.prinevel.rewards.core.StellarAwards.Model.Award}.
 *
 * On each item it shows:
 *<li> Thumbnail</li>
 *<li> Heading (Always there)</li>
 *<li> Sub heading (optional)</li>
 *<li> Body (optional)</li>
 *<li> Effectivity for the reward. (optional)</li>
 */

public class AwardsAdapter extends LoadMoreAdapter {

    /**
     * Row tap callback; rewardId is the id of the reward carried inside the award, and awardStatus
     * is the award's status string as received.
     */
    public interface OnAwardClickListener{
        void onAwardClick(int awardId, int rewardId, String awardStatus);
    }

    protected OnAwardClickListener clickListener;
    /**
     * Null until createAwardViewHolder first runs; binding and formatMetric read it, which works
     * because RecyclerView creates a holder before binding one.
     */
    protected Context context;
    protected DateFormat dateFormat;

    /**
     * Each list element must be an Award whose object is a Reward, since binding casts both; the
     * listener is kept for every row's click handler.
     */
    public AwardsAdapter(List<StellarAwards.Model.Award> awardsData, OnAwardClickListener listener) {
        super(awardsData);
        this.clickListener = listener;
        this.dateFormat = null; // Will be initialized in the view holder creation
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindAwardViewHolder((AwardViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createAwardViewHolder(parent, viewType);
    }

    protected AwardViewHolder createAwardViewHolder(ViewGroup parent, int viewType) {
        // Only the first call looks up the context and builds the date format; later calls reuse
        // them, so every row shares the first parent's context.
        if(context==null){
            context = parent.getContext();
            dateFormat = android.text.format.DateFormat.getDateFormat(context);
        }
        View view = LayoutInflater.from(context)
                .inflate(ResourceIds.layout.stellar_list_item_rewards, parent, false);
        return new AwardViewHolder(view);
    }

    /**
     * Each optional text follows one pattern: GONE when its text is empty, otherwise VISIBLE and
     * filled; both branches are set because a recycled holder keeps the visibility left by its
     * previous row. When the award's object is null the method returns without touching the
     * holder.
     */
    protected void bindAwardViewHolder(AwardViewHolder holder, int position) {
        // Binds the award at the given position to the ViewHolder
        StellarRewards.Model.Reward reward = (StellarRewards.Model.Reward)(((StellarAwards.Model.Award)getItem(position)).getObject());
        // The award object is assumed to be a reward
        if(reward != null) {

            // Keep a reference to the award for click handling
            holder.award = (StellarAwards.Model.Award) getItem(position);

            // Glide loads the thumbnail asynchronously; loading into a recycled ImageView replaces
            // any earlier request on it, and fitCenter scales the image to fit inside the view
            // keeping its aspect ratio.
            StellarGlideHelper.load(context).load(reward.getThumbImageUrl()).fitCenter().into(holder.thumbImage);

            ViewUtils.setHtmlText(holder.heading, reward.getHeading());
            String mag = reward.getBody();
            if(mag.isEmpty()) {
                holder.body.setVisibility(View.GONE);
            } else {
                holder.body.setVisibility(View.VISIBLE);
                ViewUtils.setHtmlText(holder.body, mag);
            }
            // The validity line appears only when an end date exists, built by DateHelper from
            // both start and end dates; the other branch also clears the text so a recycled row
            // keeps no old period.
            if(reward.getEndDate()!=null){
                holder.effectivity.setVisibility(View.VISIBLE);
                holder.effectivity.setText(DateHelper.formatValidityPeriod(context, reward.getStartDate(), reward.getEndDate()));
            } else {
                holder.effectivity.setVisibility(View.GONE);
                holder.effectivity.setText("");
            }
            if(reward.getSubheading().isEmpty()){
                holder.subHeading.setVisibility(View.GONE);
            } else {
                holder.subHeading.setVisibility(View.VISIBLE);
                ViewUtils.setHtmlText(holder.subHeading, reward.getSubheading());
            }
            if(reward.getDetails().isEmpty()){
                holder.details.setVisibility(View.GONE);
            } else {
                holder.details.setVisibility(View.VISIBLE);
                ViewUtils.setHtmlText(holder.details, reward.getDetails());
            }
            if(reward.getMetricName().isEmpty()){
                holder.metricName.setVisibility(View.GONE);
            } else {
                holder.metricName.setVisibility(View.VISIBLE);
                ViewUtils.setTextOrEmpty(holder.metricName, reward.getMetricName());
            }
            if(reward.getMetricDisplayName().isEmpty()){
                holder.metricDisplayName.setVisibility(View.GONE);
            } else {
                holder.metricDisplayName.setVisibility(View.VISIBLE);
                ViewUtils.setTextOrEmpty(holder.metricDisplayName, reward.getMetricDisplayName());
            }

            // The amount is always filled, even when both metric labels are hidden; formatMetric
            // applies the rewards_metric_format string resource to the double through
            // String.format.
            ViewUtils.setTextOrEmpty(holder.metricAmount, formatMetric(reward.getMetric_amount()));
        }
    }



    protected class AwardViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;
        public TextView heading;
        public TextView body;
        public TextView effectivity;
        public TextView subHeading;
        public TextView details;
        public TextView metricName;
        public TextView metricDisplayName;
        public TextView metricAmount;

        public StellarAwards.Model.Award award;

        public AwardViewHolder(View view) {
            super(view);

            thumbImage = (ImageView)view.findViewById(ResourceIds.id.thumb_image_view);
            heading = (TextView)view.findViewById(ResourceIds.id.heading_text_view);
            body = (TextView)view.findViewById(ResourceIds.id.body_text_view);
            effectivity  = (TextView)view.findViewById(ResourceIds.id.effectivity_text_view);
            subHeading = (TextView)view.findViewById(ResourceIds.id.sub_heading_text_view);
            details = (TextView)ViewUtils.findView(view, ResourceIds.id.details_text_view);
            metricName = (TextView)ViewUtils.findView(view, ResourceIds.id.metric_name_text_view);
            metricDisplayName = (TextView)ViewUtils.findView(view, ResourceIds.id.metric_display_name_text_view);
            metricAmount = (TextView)ViewUtils.findView(view, ResourceIds.id.metric_amount_text_view);

            // The listener is created once per holder but reads the award field at click time, so
            // it follows whichever award the holder currently shows; a tap is ignored when that
            // award carries no reward.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int awardId = award.getId();
                    String awardStatus = award.getStatus();
                    StellarRewards.Model.Reward reward = (StellarRewards.Model.Reward)award.getObject();
                    if (reward != null) {
                        int rewardId = reward.getId();
                        clickListener.onAwardClick(awardId, rewardId, awardStatus);
                    }
                }
            });
        }
    }

    /**
     * Needs context, which is set only after the first holder has been created; String.format here
     * uses the default locale and the pattern from resources.
     */
    public String formatMetric(double value){
        return  String.format(context.getResources().getString(ResourceIds.string.rewards_metric_format), value);
    }
}
