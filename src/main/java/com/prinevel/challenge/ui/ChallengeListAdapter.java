/*
 * Turns a list of challenges into RecyclerView rows on top of LoadMoreAdapter, whose
 * createItemViewHolder and bindItem hooks forward to the challenge-specific create and bind
 * methods. The first holder creation captures the parent's Context and builds the locale date
 * format from it, so binding depends on at least one holder having been created first. Each bind
 * stores its challenge in the holder, and the row's click listener passes that challenge and the
 * current layout position to the ChallengeClickListener given at construction. Whether the
 * validity dates and metric views show is decided again on every bind, from the item and from
 * boolean resources.
 */
package com.prinevel.challenge.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.list.LoadMoreAdapter;

import java.text.DateFormat;
import java.util.List;

public class ChallengeListAdapter extends LoadMoreAdapter {

	/**
	 * Null until the first createChallengeViewHolder call. bindViewHolder then uses it for image
	 * loading, the metric format string and the boolean resources.
	 */
	private Context context;
	private ChallengeClickListener clickListener;
	/**
	 * Built from the user's system date settings together with the context. It formats both the
	 * start and the end period.
	 */
	private DateFormat dateFormat;
	private DateFormat timeFormat;

	/**
	 * Callback fired from a row click. It receives the challenge bound to that row at the moment
	 * of the click.
	 */
	public interface ChallengeClickListener {
		public void onChallengeClick(StellarChallenges.Model.Challenge challenge, View view, int position);
	}

	/**
	 * The items go to LoadMoreAdapter, and getItem reads them back by position. Both formats stay
	 * null until the first holder is created.
	 */
	public ChallengeListAdapter(List<StellarChallenges.Model.Challenge> displayItems,
								ChallengeClickListener clickListener) {
		super(displayItems);
		this.clickListener = clickListener;
		dateFormat = null;
		timeFormat = null;
	}

	/**
	 * Looks up each row view once per inflated layout, so binds do no view searches. Only the
	 * challenge field changes between binds.
	 */
	protected class ChallengeViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Reassigned at the end of every bind, so a recycled row reports the item it currently
		 * shows.
		 */
		public StellarChallenges.Model.Challenge challenge;
		public ImageView thumbImageView;
		public TextView headingTextView;
		public TextView subheadingTextView;
		public TextView bodyTextView;
		public TextView detailsTextView;
		public TextView responseTypeTextView;
		public TextView startPeriodTextView;
		public TextView endPeriodTextView;
		public TextView metricNameTextView;
		public TextView metricDisplayNameTextView;
		public TextView metricAmountTextView;
		public LinearLayout validityLayout;
		public ChallengeViewHolder(View view) {
			super(view);
			thumbImageView = (ImageView)ViewUtils.findView(view, ChallengeResources.Id.thumb_image_view);
			headingTextView = (TextView)ViewUtils.findView(view, ChallengeResources.Id.heading_text_view);
			subheadingTextView = (TextView)ViewUtils.findView(view, ChallengeResources.Id.sub_heading_text_view);
			bodyTextView = (TextView)ViewUtils.findView(view, ChallengeResources.Id.body_text_view);
			detailsTextView = (TextView)ViewUtils.findView(view, ChallengeResources.Id.details_text_view);
			responseTypeTextView = (TextView)ViewUtils.findView(view, ChallengeResources.Id.response_type_text_view);
			startPeriodTextView = (TextView)ViewUtils.findView(view, ChallengeResources.Id.start_period_text_view);
			endPeriodTextView = (TextView)ViewUtils.findView(view, ChallengeResources.Id.end_period_text_view);
			metricNameTextView = (TextView)ViewUtils.findView(view, ChallengeResources.Id.metric_name_text_view);
			metricDisplayNameTextView = (TextView)ViewUtils.findView(view, ChallengeResources.Id.metric_display_name_text_view);
			metricAmountTextView = (TextView)ViewUtils.findView(view, ChallengeResources.Id.metric_amount_text_view);
			validityLayout = (LinearLayout)ViewUtils.findView(view, ChallengeResources.Id.validity_linear_layout);
			// Attached once per holder rather than on each bind. It reads the challenge field when
			// the click happens, so it always sees the latest bound item.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position comes from getLayoutPosition() when clicked, not from the bind.
					clickListener.onChallengeClick(challenge, view, getLayoutPosition());
				}
			});
		}
	}

	@Override
	protected void bindItem(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((ChallengeViewHolder)holder, position);
	}

	@Override
	protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		return createChallengeViewHolder(parent, viewType);
	}

	protected ChallengeViewHolder createChallengeViewHolder(ViewGroup viewGroup, int i) {

		// Runs only on the first call. Later parents reuse the same context and formats.
		if(context == null) {
			context = viewGroup.getContext();
			dateFormat = android.text.format.DateFormat.getDateFormat(context);
			timeFormat = android.text.format.DateFormat.getTimeFormat(context);
		}

		// attachToRoot is false because the RecyclerView adds the row to its parent itself.
		View view = LayoutInflater.from(context)
				.inflate(ChallengeResources.Layout2.stellar_list_item_challenges, viewGroup, false);

		ChallengeViewHolder holder = new ChallengeViewHolder(view);
		return holder;
	}

	protected void bindViewHolder(ChallengeViewHolder holder, int i) {
		// The cast is needed because the base adapter holds its items without a type.
		StellarChallenges.Model.Challenge item = (StellarChallenges.Model.Challenge)getItem(i);

		// The same placeholder drawable shows while the image loads and also if loading fails.
		StellarGlideHelper
				.load(context)
				.load(item.getThumbImageUrl())
				.placeholder(ChallengeResources.Drawables.placeholder_challenge_list_item)
				.error(ChallengeResources.Drawables.placeholder_challenge_list_item)
				.centerCrop()
				.fitCenter()
				.into(holder.thumbImageView);

		double metricAmount = item.getMetricAmount();
		// The amount is formatted with the resource format string before the visibility rules run.
		// The text is set even on rows where the metric views end up hidden.
		String metricAmountStr = String.format(context.getString(ChallengeResources.StringRes.challenge_metric_format), metricAmount);

		ViewUtils.setHtmlTextOrHide(holder.headingTextView, item.getHeading());
		ViewUtils.setHtmlTextOrHide(holder.subheadingTextView, item.getSubheading());
		ViewUtils.setHtmlTextOrHide(holder.bodyTextView, item.getBody());
		ViewUtils.setHtmlTextOrHide(holder.detailsTextView, item.getDetails());
		ViewUtils.setTextOrEmpty(holder.responseTypeTextView, item.getResponseType());
		ViewUtils.setTextOrEmpty(holder.metricNameTextView, item.getMetricName());
		ViewUtils.setTextOrEmpty(holder.metricDisplayNameTextView, item.getMetricDisplayName());
		ViewUtils.setTextOrEmpty(holder.metricAmountTextView, metricAmountStr);

		// hide validity section by default
		holder.validityLayout.setVisibility(View.GONE);
		// set start period if available then show validity section
		if(item.getStartPeriod() != null) {
			// Only the date part is shown, through dateFormat. Because the layout is reset to GONE
			// above on every bind, a recycled row shows the section only if this item has a
			// period.
			ViewUtils.setTextOrEmpty(holder.startPeriodTextView, dateFormat.format(item.getStartPeriod()));
			holder.validityLayout.setVisibility(View.VISIBLE);
		}
		// set end period if available then show validity section
		if(item.getEndPeriod() != null) {
			ViewUtils.setTextOrEmpty(holder.endPeriodTextView, dateFormat.format(item.getEndPeriod()));
			holder.validityLayout.setVisibility(View.VISIBLE);
		}

		//check if metrics should be shown at all
		if(context.getResources().getBoolean(ChallengeResources.BoolRes.challenge_show_metrics)){
			//check if we should hide zero metrics
			if(context.getResources().getBoolean(ChallengeResources.BoolRes.challenge_hide_zero_metrics)) {
				// With hide-zero on, the amount 0 hides both views and 3 shows them. The game
				// branch below can still override this.
				holder.metricAmountTextView.setVisibility(metricAmount > 0 ? View.VISIBLE : View.GONE);
				holder.metricDisplayNameTextView.setVisibility(metricAmount > 0 ? View.VISIBLE : View.GONE);
			}

			// Check if the views should be hidden or not
			if(item.getResponseType().equalsIgnoreCase("game") && metricAmount==0){
				// Get the response setting to check the subType
				StellarChallenges.Model.SocialMediaResponseSetting responseSetting = StellarModule.Controller.deserialize(item.getResponseSettingJson(),
						StellarChallenges.Model.SocialMediaResponseSetting.class);

				// Show or hide the view based on the type
				// No need to show for JavaScript games
				boolean isScoreHidden = "html_game".equals(responseSetting.getSubtype());
				// A zero-score game overrides the hide-zero setting. Subtype html_game hides both
				// metric views, and any other subtype shows both, even when
				// challenge_hide_zero_metrics is true.
				holder.metricAmountTextView.setVisibility(isScoreHidden ? View.GONE : View.VISIBLE);
				// No need to show for JavaScript games
				holder.metricDisplayNameTextView.setVisibility(!isScoreHidden ? View.VISIBLE : View.GONE);
			}else if(!context.getResources().getBoolean(ChallengeResources.BoolRes.challenge_hide_zero_metrics) || metricAmount > 0) {
				// Reached by non-game items and by games with a non-zero amount. With hide-zero
				// off, both views show whatever the amount is; with it on, only a positive amount
				// gets here, which repeats the choice made above.
				holder.metricAmountTextView.setVisibility(View.VISIBLE);
				holder.metricDisplayNameTextView.setVisibility(View.VISIBLE);
			}
		}else {
			// With metrics disabled, both views are hidden. The metric name view keeps its text
			// and is never hidden by any of these rules.
			holder.metricAmountTextView.setVisibility(View.GONE);
			holder.metricDisplayNameTextView.setVisibility(View.GONE);
		}

		// Assigned last, so the click listener sees the fully bound item.
		holder.challenge = item;
	}
}
