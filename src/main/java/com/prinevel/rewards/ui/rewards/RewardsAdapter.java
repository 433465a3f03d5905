/*
 * Shows a pageable list of rewards in a RecyclerView, one row per reward, using the same row
 * layout as the awards list. LoadMoreAdapter calls createItemViewHolder and bindItem, which
 * forward to overridable createRewardViewHolder and bindRewardViewHolder. The Context and the date
 * and time formats come from the first parent seen during holder creation and are shared by all
 * rows. Binding fills texts and thumbnail, then applies a resource flag that can hide zero-amount
 * metrics; a tap passes the row's reward, view and position to the listener.
 */
package com.prinevel.rewards.ui.rewards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.rewards.ResourceIds;
import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.helper.DateHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.LoadMoreAdapter;

import java.text.DateFormat;
import java.util.List;

public class RewardsAdapter extends LoadMoreAdapter {

    /**
     * Receives the reward bound to the tapped row, the row's root view and its layout position at
     * tap time.
     */
    public interface OnRewardClickListener{
        void onRewardClick(StellarRewards.Model.Reward item, View v, int position);
    }

    protected OnRewardClickListener clickListener;
    /**
     * Null until the first holder is created; binding and formatMetric dereference it.
     */
    protected Context context;
    protected DateFormat dateFormat;
    protected DateFormat timeFormat;


    public RewardsAdapter(List<StellarRewards.Model.Reward> rewardsData, OnRewardClickListener listener) {
        super(rewardsData);
        this.clickListener = listener;
        this.dateFormat = null;
        this.timeFormat = null;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindRewardViewHolder((RewardViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createRewardViewHolder(parent, viewType);
    }

    protected RewardViewHolder createRewardViewHolder(ViewGroup parent, int viewType) {
        // Runs only on the first call, so dateFormat and timeFormat follow the locale settings of
        // the first parent's context.
        if(context==null) {
            context = parent.getContext();
            dateFormat = android.text.format.DateFormat.getDateFormat(context);
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        }
        View view = LayoutInflater.from(context)
                .inflate(ResourceIds.layout.stellar_list_item_rewards, parent, false);
        return new RewardViewHolder(view);
    }

    /**
     * Every item must be a non-null Reward, since it is cast and dereferenced directly. Visibility
     * is set in both branches of each check because recycled holders keep earlier state.
     */
    protected void bindRewardViewHolder(RewardViewHolder holder, int position) {
        // Binds the reward at the given position to the ViewHolder
        StellarRewards.Model.Reward reward = (StellarRewards.Model.Reward)getItem(position);

        // Keep a reference to the reward for click handling
        holder.reward = reward;

        // Glide loads asynchronously; into() on a recycled ImageView replaces its earlier request.
        StellarGlideHelper.load(context).load(reward.getThumbImageUrl()).fitCenter().into(holder.thumbImage);

        ViewUtils.setHtmlText(holder.heading, reward.getHeading());
        String mag = reward.getBody();
        if(mag.isEmpty()) {
            holder.body.setVisibility(View.GONE);
        } else {
            holder.body.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(holder.body, mag);
        }
        // Shown only when an end date exists; the else branch also clears the text so a recycled
        // row keeps no old period.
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

        // Set for every row, including zero amounts; the check below may then hide it.
        ViewUtils.setTextOrEmpty(holder.metricAmount, formatMetric(reward));

        // Filter 0-point rewards.
        if ((reward.getMetric_amount() == 0) && !context.getResources().getBoolean(ResourceIds.bool.show_points_when_zero)) {
            // Runs when the amount is exactly 0.0 and the show_points_when_zero bool resource is
            // false, hiding amount, display name and the subheading view even if the checks above
            // made them visible. For example 0.0 with the flag false hides all three, while 0.5,
            // or 0.0 with the flag true, takes the else branch.
            holder.metricAmount.setVisibility(View.GONE);
            holder.metricDisplayName.setVisibility(View.GONE);
            holder.subheading.setVisibility(View.GONE);
        } else {
            // In the else branch the display name stays hidden when its text is empty.
            holder.metricAmount.setVisibility(View.VISIBLE);
            holder.metricDisplayName.setVisibility(reward.getMetricDisplayName().isEmpty() ? View.GONE : View.VISIBLE);
            // subheading is the view found by subheading_text_view, separate from subHeading
            // handled above; here it is shown whenever the amount is displayed, whatever its text.
            holder.subheading.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Besides the views the awards holder uses, this one also looks up startPeriod, endPeriod and
     * subheading; reward is set on each bind and read by the click handler.
     */
    public class RewardViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;
        public TextView heading;
        public TextView body;
        public TextView effectivity;
        public TextView subHeading;
        public TextView details;
        public TextView metricName;
        public TextView metricDisplayName;
        public TextView metricAmount;
        public TextView startPeriod;
        public TextView endPeriod;
        public TextView subheading;

        public StellarRewards.Model.Reward reward;

        public RewardViewHolder(View view) {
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
            startPeriod = (TextView)ViewUtils.findView(view, ResourceIds.id.start_period_text_view);
            endPeriod = (TextView)ViewUtils.findView(view, ResourceIds.id.end_period_text_view);
            subheading = (TextView)ViewUtils.findView(view, ResourceIds.id.subheading_text_view);

            // getLayoutPosition is read at tap time, so the reported position matches the row's
            // current place in the layout rather than where it was when bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onRewardClick(reward, v, getLayoutPosition());
                }
            });
        }
    }

    /**
     * Formats the reward's metric amount with the rewards_metric_format resource; requires
     * context, which is set only after a holder has been created.
     */
    public String formatMetric(StellarRewards.Model.Reward reward ){
        double metric = reward.getMetric_amount();
        return  String.format(context.getString(ResourceIds.string.rewards_metric_format), metric);
    }
}
