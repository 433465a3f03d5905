/*
 * Renders each challenge response as a list row showing its challenge's thumbnail, status icon,
 * texts, dates and metric. LoadMoreAdapter calls createItemViewHolder and bindItem, which delegate
 * to createResponseViewHolder and bindResponseViewHolder. The first holder creation also caches
 * the Context and the locale date format that every later bind uses. Each ResponseViewHolder keeps
 * the response it last bound, so a tap on a row reports that response to the ResponseClickListener
 * given to the constructor.
 */
package com.prinevel.challenge.ui.responses;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.LoadMoreAdapter;

import java.text.DateFormat;
import java.util.List;

public class ResponsesAdapter extends LoadMoreAdapter {

    /**
     * Taken from the parent on the first createResponseViewHolder call. Binding uses it, which
     * works because RecyclerView creates a holder before binding it.
     */
    private Context context;
    /**
     * Device-locale date format, created together with context and used for all four date fields
     * of a row.
     */
    private DateFormat dateFormat;
    private ResponsesAdapter.ResponseClickListener clickListener;

    /**
     * Receives the response bound to the tapped row and the row view, which the fragment later
     * uses for the shared-element transition.
     */
    public interface ResponseClickListener {
        void onResponseClick(StellarChallenges.Model.Response response, View receiver);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Holders here come from createItemViewHolder, which only builds ResponseViewHolder
        // instances.
        bindResponseViewHolder((ResponseViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        return createResponseViewHolder(parent, itemType);
    }

    /**
     * The list must hold Response objects, because bindResponseViewHolder casts each item. The
     * click listener is called from every row without a null check.
     */
    public ResponsesAdapter(List<StellarChallenges.Model.Response> emptyItems, ResponseClickListener clickListener) {
        super(emptyItems);
        this.clickListener = clickListener;
    }

    protected ResponseViewHolder createResponseViewHolder(ViewGroup parent, int viewType) {
        // Initialized once; later parents do not replace the cached context or date format.
        if (context == null) {
            context = parent.getContext();
            dateFormat = android.text.format.DateFormat.getDateFormat(context);
        }
        View view = LayoutInflater
                .from(context)
                .inflate(ChallengeResources.layout.stellar_list_item_responses, parent, false);

        return new ResponseViewHolder(view);
    }

    protected void bindResponseViewHolder(ResponseViewHolder viewHolder, int position) {
        final StellarChallenges.Model.Response response = (StellarChallenges.Model.Response) getItem(position);
        final StellarChallenges.Model.Challenge challenge = response.getChallenge();
        // Stored on the holder because holders are recycled across positions, and a tap must
        // report the response currently shown.
        viewHolder.response = response;

        // The same placeholder drawable is shown while the thumbnail loads and when loading fails.
        StellarGlideHelper.load(context)
                .load(challenge.getThumbImageUrl())
                .placeholder(ChallengeResources.drawable.placeholder_challenge_list_item)
                .error(ChallengeResources.drawable.placeholder_challenge_list_item)
                .fitCenter()
                .centerCrop()
                .into(viewHolder.thumbImageView);

        // The raw status string is inserted into the description format, so the icon has an
        // accessible label such as one containing "returned".
        viewHolder.statusImageView.setContentDescription(context.getString(ChallengeResources.string.response_status_description, response.getStatus()));

        // Maps "submitted" to the pending icon, "approved" to completed and "returned" to
        // try-again. Any other status string gets the not-approved icon.
        switch (response.getStatus()) {
            case "submitted":
                viewHolder.statusImageView.setImageResource(ChallengeResources.drawable.status_pending);
                break;
            case "approved":
                viewHolder.statusImageView.setImageResource(ChallengeResources.drawable.status_completed);
                break;
            case "returned":
                viewHolder.statusImageView.setImageResource(ChallengeResources.drawable.status_try_again);
                break;
            default:
                viewHolder.statusImageView.setImageResource(ChallengeResources.drawable.status_not_approved);
                break;
        }

        // A null date clears the recycled view's previous text, so a row never shows another
        // response's date.
        if (response.getCreatedAt() != null) {
            ViewUtils.setTextOrEmpty(viewHolder.createdAtTextView, dateFormat.format(response.getCreatedAt()));
        } else {
            viewHolder.createdAtTextView.setText("");
        }
        if (response.getUpdatedAt() != null) {
            ViewUtils.setTextOrEmpty(viewHolder.updatedAtTextView, dateFormat.format(response.getUpdatedAt()));
        } else {
            viewHolder.updatedAtTextView.setText("");
        }

        // Kept as a double for both the formatted text and the visibility checks below.
        double metricAmountDouble = challenge.getMetricAmount();
        // The format resource is applied to a double, so it needs a floating-point specifier such
        // as %f. An integer specifier like %d would throw IllegalFormatConversionException.
        String metricText = String.format(context.getString(ChallengeResources.string.challenge_metric_format), metricAmountDouble);

        ViewUtils.setHtmlTextOrHide(viewHolder.headingTextView,
                challenge.getHeading());
        ViewUtils.setHtmlTextOrHide(viewHolder.subHeadingTextView,
                challenge.getSubheading());
        ViewUtils.setHtmlTextOrHide(viewHolder.bodyTextView,
                challenge.getBody());
        ViewUtils.setHtmlTextOrHide(viewHolder.detailsTextView,
                challenge.getDetails());
        ViewUtils.setTextOrEmpty(viewHolder.responseTypeTextView, challenge.getResponseType());
        ViewUtils.setTextOrEmpty(viewHolder.metricNameTextView, challenge.getMetricName());
        ViewUtils.setTextOrEmpty(viewHolder.metricDisplayNameTextView, challenge.getMetricDisplayName());
        ViewUtils.setTextOrEmpty(viewHolder.metricAmountTextView, metricText);

        // As with the created and updated dates, a null period clears whatever text the recycled
        // view had before.
        if (challenge.getStartPeriod() != null) {
            ViewUtils.setTextOrEmpty(viewHolder.startPeriodTextView, dateFormat.format(challenge.getStartPeriod()));
        } else {
            viewHolder.startPeriodTextView.setText("");
        }
        if (challenge.getEndPeriod() != null) {
            ViewUtils.setTextOrEmpty(viewHolder.endPeriodTextView, dateFormat.format(challenge.getEndPeriod()));
        } else {
            viewHolder.endPeriodTextView.setText("");
        }

        // Decides visibility of the metric amount and display name; the metric name view is not
        // touched. Every path below sets both views, which a recycled row needs. Trace: with
        // metrics shown, hide-zero on and amount 0 on a non-game challenge, both become GONE here
        // and nothing changes them later. With hide-zero off, the same row ends VISIBLE through
        // the else-if branch.
        if (context.getResources().getBoolean(ChallengeResources.bool.challenge_show_metrics)) {
            // For example, an amount of 0.0 gives GONE and 2.5 gives VISIBLE.
            if (context.getResources().getBoolean(ChallengeResources.bool.challenge_hide_zero_metrics)) {
                // Hides Metric TextViews automatically
                viewHolder.metricAmountTextView.setVisibility(metricAmountDouble > 0 ? View.VISIBLE : View.GONE);
                viewHolder.metricDisplayNameTextView.setVisibility(metricAmountDouble > 0 ? View.VISIBLE : View.GONE);
            }
            // Only game challenges whose amount is exactly 0 enter this branch, whatever the
            // hide-zero setting is. A game whose subtype is not "html_game" therefore shows its
            // zero metric even when zero metrics are hidden.
            if (challenge.getResponseType()
                    .equalsIgnoreCase("game") && metricAmountDouble == 0) {
                // The response setting JSON is parsed again on every bind of such a row, only to
                // read its subtype.
                StellarChallenges.Model.SocialMediaResponseSetting socialMediaSettings = StellarModule.Controller.deserialize(
                        challenge.getResponseSettingJson(),
                        StellarChallenges.Model.SocialMediaResponseSetting.class);
                boolean isHtmlGame = "html_game".equals(socialMediaSettings.getSubtype());

                viewHolder.metricAmountTextView.setVisibility(
                        isHtmlGame ? View.GONE : View.VISIBLE);
                viewHolder.metricDisplayNameTextView.setVisibility(
                        isHtmlGame ? View.GONE : View.VISIBLE);
            } else if (!context.getResources().getBoolean(ChallengeResources.bool.challenge_hide_zero_metrics)
                    || metricAmountDouble > 0) {
                viewHolder.metricAmountTextView.setVisibility(View.VISIBLE);
                viewHolder.metricDisplayNameTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // Metrics configured to Hide
            viewHolder.metricAmountTextView.setVisibility(View.GONE);
            viewHolder.metricDisplayNameTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class, so the click handler can reach the adapter's clickListener.
     */
    public class ResponseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Replaced on every bind and read only when the row is clicked.
         */
        public StellarChallenges.Model.Response response;

        public ImageView thumbImageView, statusImageView;
        public TextView headingTextView;
        public TextView subHeadingTextView;
        public TextView bodyTextView;
        public TextView detailsTextView;
        public TextView responseTypeTextView;
        public TextView startPeriodTextView, endPeriodTextView;
        public TextView metricNameTextView, metricDisplayNameTextView, metricAmountTextView;
        public TextView createdAtTextView, updatedAtTextView;

        public ResponseViewHolder(View itemView) {
            super(itemView);

            // All child views are looked up once per holder, so binding does no view lookups.
            thumbImageView = (ImageView) ViewUtils.findView(itemView, ChallengeResources.id.thumb_image_view);
            statusImageView = (ImageView) itemView.findViewById(ChallengeResources.id.status_image_view);
            headingTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.heading_text_view);
            subHeadingTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.sub_heading_text_view);
            bodyTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.body_text_view);
            detailsTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.details_text_view);
            responseTypeTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.response_type_text_view);
            startPeriodTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.start_period_text_view);
            endPeriodTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.end_period_text_view);
            metricNameTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.metric_name_text_view);
            metricDisplayNameTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.metric_display_name_text_view);
            metricAmountTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.metric_amount_text_view);
            createdAtTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.created_at_text_view);
            updatedAtTextView = (TextView) ViewUtils.findView(itemView, ChallengeResources.id.updated_at_text_view);

            // Registered once per holder. It reads the response field when clicked, so it reports
            // whichever response was bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onResponseClick(response, v);
                }
            });
        }
    }
}
