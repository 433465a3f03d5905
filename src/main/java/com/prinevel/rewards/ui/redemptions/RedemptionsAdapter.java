/*
 * Binds redemption records into RecyclerView rows on top of LoadMoreAdapter, which calls back into
 * bindItem and createItemViewHolder. The first view-holder creation captures the parent's context
 * and builds locale-aware date and time formats from it. Binding then fills the row from the
 * redemption and its reward: it loads the thumbnail through the Glide helper, picks a status icon,
 * and shows or hides each optional text view. Each ViewHolder keeps the redemption last bound to
 * it, so a row click can report that redemption, the row view and its layout position to the
 * listener given at construction.
 */
package com.prinevel.rewards.ui.redemptions;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class RedemptionsAdapter extends LoadMoreAdapter {

    public interface OnRedemptionClickListener {
        void onRedemptionClick(StellarRewards.Model.Redemption redemption, View view, int position);
    }

    /**
     * Must be non-null for row clicks, since each ViewHolder calls it directly.
     */
    protected OnRedemptionClickListener listener;
    /**
     * Set lazily from the first parent; bindViewHolder depends on it, which works because
     * RecyclerView creates a holder before binding it.
     */
    protected Context context;
    protected DateFormat dateFormat;
    protected DateFormat timeFormat;
    private int layoutId;

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on item holders coming from createItemViewHolder, which returns this
        // adapter's ViewHolder.
        bindViewHolder((RedemptionsAdapter.ViewHolder) holder, position);
    }

    @Override
    protected RedemptionsAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createRedemptionViewHolder(parent, viewType);
    }

    public RedemptionsAdapter(List<StellarRewards.Model.Redemption> redemptions, OnRedemptionClickListener listener) {
        super(redemptions);
        this.listener = listener;
        // Default row layout; createRedemptionViewHolder inflates it for every row.
        layoutId = ResourceIds.layout.stellar_list_item_redemptions;
    }

    protected RedemptionsAdapter.ViewHolder createRedemptionViewHolder(ViewGroup parent, int viewType) {
        // Context and formats are set once, from the first parent seen, and reused for every later
        // row.
        if (context == null) {
            context = parent.getContext();
            dateFormat = android.text.format.DateFormat.getDateFormat(context);
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        }
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        RedemptionsAdapter.ViewHolder holder = new RedemptionsAdapter.ViewHolder(view);
        return holder;
    }

    protected void bindViewHolder(ViewHolder holder, int position) {
        StellarRewards.Model.Redemption redemption = (StellarRewards.Model.Redemption) getItem(position);
        // Stored so the click listener set up in the ViewHolder reports the redemption this row
        // shows now, not one from an earlier bind.
        holder.redemption = redemption;

        StellarGlideHelper.load(context).load(redemption.getThumbImageUrl()).fitCenter().into(holder.thumbImageView);
        RedemptionsAdapter.setStatusIcon(holder.statusImageView, redemption.getStatus());
        // Describe the redemption status on the status icon
        holder.statusImageView.setContentDescription(context.getString(ResourceIds.string.response_status_description, redemption.getStatus()));

        // The heading is set on every bind with no empty check, unlike the optional views that
        // follow.
        ViewUtils.setHtmlText(holder.headingView, redemption.getReward().getHeading());

        // Each optional view below is set explicitly to visible or gone, because a recycled row
        // otherwise keeps the visibility its previous redemption left.
        String subheading = redemption.getReward().getBody();
        // Hide if text isn't set.
        if (TextUtils.isEmpty(subheading)) {
            holder.bodyView.setVisibility(View.GONE);
        } else {
            holder.bodyView.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(holder.bodyView, subheading);
        }

        String details = redemption.getReward().getDetails();
        // Hide if text isn't set.
        if (TextUtils.isEmpty(details)) {
            holder.detailsView.setVisibility(View.GONE);
        } else {
            holder.detailsView.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(holder.detailsView, details);
        }

        String sub = redemption.getReward().getSubheading();
        // Hide if text isn't set.
        if (!TextUtils.isEmpty(sub)) {
            holder.subHeadingView.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(holder.subHeadingView, sub);
        } else {
            holder.subHeadingView.setVisibility(View.GONE);
        }

        // Metric views appear only when the reward's metric amount is above zero; a zero or
        // negative amount hides both. The number shown comes from the redemption's own metric
        // amount.
        if (redemption.getReward().getMetric_amount() > 0) {
            holder.metricAmountView.setText(formatMetric(redemption.getMetricAmount()));
            holder.metricDisplayNameView.setText(redemption.getReward().getMetricDisplayName());
            holder.metricAmountView.setVisibility(View.VISIBLE);
            holder.metricDisplayNameView.setVisibility(View.VISIBLE);
        } else {
            holder.metricAmountView.setVisibility(View.GONE);
            holder.metricDisplayNameView.setVisibility(View.GONE);
        }

        StellarRewards.Model.Reward reward = redemption.getReward();
        // The validity period appears only when the reward has an end date; in the other branch
        // the text is also cleared, so the hidden view holds no old period.
        if (reward.getEndDate() != null) {
            holder.effectivityView.setVisibility(View.VISIBLE);
            holder.effectivityView.setText(DateHelper.formatValidityPeriod(context, reward.getStartDate(), reward.getEndDate()));
        } else {
            holder.effectivityView.setVisibility(View.GONE);
            holder.effectivityView.setText("");
        }

        // When the creation date is null the view is cleared so a recycled row cannot show a
        // stale date.
        if (redemption.getCreateAt() != null) {
            ViewUtils.setTextOrEmpty(holder.createdAtView, dateFormat.format(redemption.getCreateAt()));
        } else {
            ViewUtils.setTextOrEmpty(holder.createdAtView, "");
        }
    }

    public static void setStatusIcon(ImageView imageView, String status) {
        // Matching ignores case, so "Completed" and "COMPLETED" both pick the completed icon;
        // status must not be null, because equalsIgnoreCase is called on it.
        if (status.equalsIgnoreCase("pending")) {
            imageView.setImageResource(ResourceIds.drawable.status_pending);
        } else if (status.equalsIgnoreCase("cancelled")) {
            imageView.setImageResource(ResourceIds.drawable.status_cancelled);
        } else if (status.equalsIgnoreCase("errored")) {
            imageView.setImageResource(ResourceIds.drawable.status_errored);
        } else if (status.equalsIgnoreCase("processing")) {
            imageView.setImageResource(ResourceIds.drawable.status_processing);
        } else if (status.equalsIgnoreCase("completed")) {
            imageView.setImageResource(ResourceIds.drawable.status_completed);
        } else {
            // Unknown statuses get a transparent image, so a recycled row never keeps the previous
            // row's icon.
            imageView.setImageResource(android.R.color.transparent);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind and read when the row is clicked.
         */
        public StellarRewards.Model.Redemption redemption;
        public ImageView thumbImageView;
        public ImageView thumbImageFallbackView;

        public ImageView statusImageView;
        public TextView headingView;
        public TextView detailsView;
        public TextView subHeadingView;
        public TextView bodyView;
        public TextView metricDisplayNameView;
        public TextView metricAmountView;
        public TextView effectivityView;
        public TextView createdAtView;

        public ViewHolder(View view) {
            super(view);
            thumbImageView = (ImageView) view.findViewById(ResourceIds.id.thumb_image_view);
            headingView = (TextView) view.findViewById(ResourceIds.id.heading_text_view);
            metricAmountView = (TextView) view.findViewById(ResourceIds.id.metric_amount_text_view);
            bodyView = (TextView) view.findViewById(ResourceIds.id.body_text_view);
            statusImageView = (ImageView) view.findViewById(ResourceIds.id.status_image_view);

            effectivityView = (TextView) ViewUtils.findView(view, ResourceIds.id.effectivity_text_view);
            thumbImageFallbackView = (ImageView) ViewUtils.findView(view, ResourceIds.id.thumb_image_view);
            detailsView = (TextView) ViewUtils.findView(view, ResourceIds.id.details_text_view);
            subHeadingView = (TextView) ViewUtils.findView(view, ResourceIds.id.sub_heading_text_view);
            metricDisplayNameView = (TextView) ViewUtils.findView(view, ResourceIds.id.metric_display_name_text_view);
            createdAtView = (TextView) ViewUtils.findView(view, ResourceIds.id.created_at_text_view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition gives the row's position in the current layout at click
                    // time, not the position it had when it was bound.
                    listener.onRedemptionClick(redemption, view, getLayoutPosition());
                }
            });
        }



    }
    private String formatMetric(double metricAmount) {
        // The amount is the single argument to the rewards_metric_format string and is formatted
        // with the default locale.
        String formatted = String.format(context.getResources().getString(ResourceIds.string.rewards_metric_format), metricAmount);
        return formatted;
    }


}
