/*
 * Displays a single challenge response. buildPresenter reads the id from the "RESPONSE_ID" extra
 * and hands it to a ResponsePresenter, which calls showResponse once the data is loaded. onCreate
 * resolves every view and the date format that showResponse then fills. A thumbnail URL passed by
 * the list is loaded early in initSharedElementValues. A returned response enables re-entry
 * through ChallengeOpenListener with request code 8143, which onActivityResult checks before
 * updating the enter button. The nested CommentsAdapter lists the response's comments.
 */
package com.prinevel.challenge.ui.responses;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.challenge.ui.challenge_response.ChallengeOpenListener;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.uikit.helper.DensityHelper;
import com.prinevel.uikit.helper.StringUtils;
import com.prinevel.uikit.helper.ViewUtils;
import com.prinevel.uikit.widget.SpacingItemDecoration;
import com.prinevel.uikit.widget.list.BaseListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StellarResponseDetailsActivity extends com.prinevel.uikit.architecture.state.ToolbarActivity implements ResponseView {
    protected ImageView challengeImageView, statusImageView;
    protected TextView headingTextView;
    protected TextView subHeadingTextView;
    protected TextView bodyTextView;
    protected TextView detailsTextView;
    protected TextView responseTypeTextView;
    protected TextView startPeriodTextView, endPeriodTextView;
    protected TextView metricNameTextView, metricDisplayNameTextView, metricAmountTextView;
    protected Button enterButton;
    protected RecyclerView commentsRecyclerView;

    /**
     * Device-locale format created in onCreate and used for the challenge period dates.
     */
    protected DateFormat dateFormat;

    @Override
    protected com.prinevel.uikit.architecture.mvp.Presenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        challengeImageView = (ImageView) ViewUtils.findView(this, ChallengeResources.id.image_view);
        statusImageView = (ImageView) ViewUtils.findView(this, ChallengeResources.id.status_image_view);
        headingTextView = (TextView) ViewUtils.findView(this, ChallengeResources.id.heading_text_view);
        subHeadingTextView = (TextView) ViewUtils.findView(this, ChallengeResources.id.sub_heading_text_view);
        bodyTextView = (TextView) ViewUtils.findView(this, ChallengeResources.id.body_text_view);
        detailsTextView = (TextView) ViewUtils.findView(this, ChallengeResources.id.details_text_view);
        responseTypeTextView = (TextView) ViewUtils.findView(this, ChallengeResources.id.response_type_text_view);
        startPeriodTextView = (TextView) ViewUtils.findView(this, ChallengeResources.id.start_period_text_view);
        endPeriodTextView = (TextView) ViewUtils.findView(this, ChallengeResources.id.end_period_text_view);
        metricNameTextView = (TextView) ViewUtils.findView(this, ChallengeResources.id.metric_name_text_view);
        metricDisplayNameTextView = (TextView) ViewUtils.findView(this, ChallengeResources.id.metric_display_name_text_view);
        metricAmountTextView = (TextView) ViewUtils.findView(this, ChallengeResources.id.metric_amount_text_view);
        enterButton = (Button) ViewUtils.findView(this, ChallengeResources.id.enter_button);
        commentsRecyclerView = (RecyclerView) ViewUtils.findView(this, ChallengeResources.id.response_comment_recycler_view);
        dateFormat = android.text.format.DateFormat.getDateFormat(this);
    }

    @Override
    protected void initSharedElementValues() {
        super.initSharedElementValues();
        // With no extra, or an empty one, the image is left for showResponse to load.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shared_element_challenge_image"))) {
            String imageUrl = getIntent().getStringExtra("shared_element_challenge_image");

            Glide.with(this)
                    .load(imageUrl)
                    .into((ImageView) findViewById(ChallengeResources.id.image_view));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return ChallengeResources.layout.stellar_activity_response_details;
    }

    protected ResponsePresenter buildPresenter() {
        // Defaults to -1 when the extra is missing, and is passed on as is. forceRefresh is false
        // for this screen.
        final int responseId = getIntent().getIntExtra("RESPONSE_ID", -1);
        return new ResponsePresenter(getApplicationContext(), responseId, false);
    }

    @Override
    public void showResponse(StellarChallenges.Model.Response response) {

        final StellarChallenges.Model.Challenge challenge = response.getChallenge();
        String rawHeading = challenge.getHeading();
        // Style blocks are removed before HTML parsing. The lazy [\s\S]+? crosses newlines and
        // stops at the nearest "</style>", so "<style>p{}</style><b>Hi</b>" becomes "<b>Hi</b>".
        Spanned spannedHeading = Html.fromHtml(rawHeading.replaceAll("<style([\\s\\S]+?)</style>", ""));

        Glide.with(this)
                .load(challenge.getImageUrl())
                .into(challengeImageView);

        // An empty raw heading uses the default description. Otherwise the parsed heading text is
        // inserted into the description format.
        String imageAccessibility = TextUtils.isEmpty(rawHeading) ? getString(ChallengeResources.string.challenge_default_image_description) :
                getString(ChallengeResources.string.image_accessibility_description, spannedHeading);
        challengeImageView.setContentDescription(imageAccessibility);
        statusImageView.setContentDescription(getString(ChallengeResources.string.response_status_description, response.getStatus()));

        double metricAmountDouble = challenge.getMetricAmount();
        // The format resource must take a floating-point argument, as in the list rows.
        String metricText = String.format(getString(ChallengeResources.string.challenge_metric_format), metricAmountDouble);

        ViewUtils.setSpannedTextOrEmpty(headingTextView, spannedHeading);
        ViewUtils.setSpannedTextOrEmpty(subHeadingTextView, Html.fromHtml(challenge.getSubheading().replaceAll("<style([\\s\\S]+?)</style>", "")));
        ViewUtils.setSpannedTextOrEmpty(bodyTextView, Html.fromHtml(challenge.getBody().replaceAll("<style([\\s\\S]+?)</style>", "")));
        ViewUtils.setSpannedTextOrEmpty(detailsTextView, Html.fromHtml(challenge.getDetails().replaceAll("<style([\\s\\S]+?)</style>", "")));
        ViewUtils.setTextOrEmpty(responseTypeTextView, challenge.getResponseType());
        ViewUtils.setTextOrEmpty(metricNameTextView, challenge.getMetricName());
        ViewUtils.setTextOrEmpty(metricDisplayNameTextView, challenge.getMetricDisplayName());
        ViewUtils.setTextOrEmpty(metricAmountTextView, metricText);

        // A null period leaves the view's existing text unchanged.
        if (challenge.getStartPeriod() != null) {
            ViewUtils.setTextOrEmpty(startPeriodTextView, dateFormat.format(challenge.getStartPeriod()));
        }
        if (challenge.getEndPeriod() != null) {
            ViewUtils.setTextOrEmpty(endPeriodTextView, dateFormat.format(challenge.getEndPeriod()));
        }


        // Checks the raw string, so a subheading whose markup renders as nothing still counts as
        // present.
        subHeadingTextView.setVisibility(TextUtils.isEmpty(challenge.getSubheading()) ? View.GONE : View.VISIBLE);

        // Differs from the list rows. With hide-zero on, a zero-amount game that is not
        // "html_game" stays GONE. With hide-zero off, nothing here sets VISIBLE, so the views keep
        // their layout visibility. Trace: metrics shown, hide-zero on, amount 0, "html_game" gives
        // GONE twice, and the result is the same.
        if (getResources().getBoolean(ChallengeResources.bool.challenge_show_metrics)) {
            if (getResources().getBoolean(ChallengeResources.bool.challenge_hide_zero_metrics)) {
                metricAmountTextView.setVisibility(challenge.getMetricAmount() > 0 ? View.VISIBLE : View.GONE);
                metricDisplayNameTextView.setVisibility(challenge.getMetricAmount() > 0 ? View.VISIBLE : View.GONE);
            }
            if (challenge.getResponseType()
                    .equalsIgnoreCase("game") && metricAmountDouble == 0) {
                StellarChallenges.Model.SocialMediaResponseSetting socialMediaSettings = StellarModule.Controller.deserialize(
                        challenge.getResponseSettingJson(),
                        StellarChallenges.Model.SocialMediaResponseSetting.class);
                boolean isHtmlGame = "html_game".equals(socialMediaSettings.getSubtype());

                if (isHtmlGame) {
                    metricAmountTextView.setVisibility(View.GONE);
                    metricDisplayNameTextView.setVisibility(View.GONE);
                }
            }
        } else {
            metricAmountTextView.setVisibility(View.GONE);
            metricDisplayNameTextView.setVisibility(View.GONE);
        }

        // Lets links in the parsed HTML respond to taps.
        headingTextView.setMovementMethod(LinkMovementMethod.getInstance());
        subHeadingTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        detailsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        statusImageView.setVisibility(View.VISIBLE);
        // Same mapping as the list: approved, submitted and returned each have their own icon, and
        // any other status gets not-approved.
        switch (response.getStatus()) {
            case "approved":
                statusImageView.setImageDrawable(ContextCompat.getDrawable(this, ChallengeResources.drawable.status_completed));
                break;
            case "submitted":
                statusImageView.setImageDrawable(ContextCompat.getDrawable(this, ChallengeResources.drawable.status_pending));
                break;
            case "returned":
                statusImageView.setImageDrawable(ContextCompat.getDrawable(this, ChallengeResources.drawable.status_try_again));
                break;
            default:
                statusImageView.setImageDrawable(ContextCompat.getDrawable(this, ChallengeResources.drawable.status_not_approved));
                break;
        }

        // Only "returned" enables the button. 8143 is the request code that onActivityResult
        // matches.
        if (response.getStatus()
                .equals("returned")) {
            // Allow Re-Entering the Challenge
            ChallengeOpenListener listener = new ChallengeOpenListener(this,
                                                                       8143,
                                                                       challenge,
                                                                       response.getId());

            enterButton.setOnClickListener(listener);
            enterButton.setText(ChallengeResources.string.challenge_re_enter_label);
            enterButton.setEnabled(true);
        } else {
            // Disable entering
            enterButton.setOnClickListener(null);
            // For every other status the button is disabled. Its label is the challenge's action
            // HTML with trailing newlines trimmed, or a default label when the action is empty.
            enterButton.setEnabled(false);

            if (!TextUtils.isEmpty(challenge.getAction())) {
                enterButton.setText(StringUtils.trimTrailingNewlines(Html.fromHtml(challenge.getAction())));
            } else {
                enterButton.setText(ChallengeResources.string.response_detail_enter_button_label);
            }
        }

        final List<StellarChallenges.Model.Comment> comments = response.getComments();
        // A null or empty list hides the comments view.
        if (comments != null && !comments.isEmpty()) {
            commentsRecyclerView.setVisibility(View.VISIBLE);
            CommentsAdapter commentsAdapter = createCommentsAdapter(comments);

            commentsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            commentsRecyclerView.setAdapter(commentsAdapter);

            // 2 dp spacing converted to pixels for the current density.
            commentsRecyclerView.addItemDecoration(new SpacingItemDecoration(DensityHelper.dpToPx(2.0F, getApplicationContext()))); // set spacing in dp

            commentsAdapter.notifyDataSetChanged();
        } else {
            commentsRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 8143 changes the button. Its "respondable" extra,
        // defaulting to false, sets whether the button is enabled.
        if (resultCode == RESULT_OK) {
            if (requestCode == 8143) {
                if (enterButton != null) {
                    boolean respondable = data.getBooleanExtra("respondable", false);
                    enterButton.setEnabled(respondable);
                }
            }
        }
    }

    @Override
    public int getScreenName() {
        return ChallengeResources.string.screen_challenge_response_details;
    }

    protected CommentsAdapter createCommentsAdapter(List<StellarChallenges.Model.Comment> comments) {
        return new CommentsAdapter(comments);
    }

    public class CommentsAdapter extends BaseListAdapter {

        /**
         * Hides the activity's dateFormat. Uses a fixed pattern of abbreviated month, two-digit
         * day and four-digit year, in the configuration locale.
         */
        private SimpleDateFormat dateFormat;

        public CommentsAdapter(List<StellarChallenges.Model.Comment> comments) {
            super(comments);
            dateFormat = new SimpleDateFormat("MMM dd, yyyy", getResources().getConfiguration().locale);
        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, int position) {
            bindCommentViewHolder((CommentViewHolder) holder, position);
        }

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
            return createCommentViewHolder(parent, itemType);
        }

        protected CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(ChallengeResources.layout.stellar_list_item_response_comments, parent, false);

            return new CommentViewHolder(view);
        }

        protected void bindCommentViewHolder(CommentViewHolder viewHolder, int position) {
            final StellarChallenges.Model.Comment comment = (StellarChallenges.Model.Comment) getItem(position);
            String message = comment.getMessage();
            // The shown date is the comment's updatedAt, not its creation time.
            Date d = comment.getUpdatedAt();
            String date = dateFormat.format(d);

            viewHolder.setCommentAndDate(message, date);
        }

        protected class CommentViewHolder extends RecyclerView.ViewHolder {

            public TextView commentTextView;
            public TextView dateTextView;


            public CommentViewHolder(View itemView) {
                super(itemView);

                // Both views are looked up once per holder and filled by setCommentAndDate on each
                // bind.
                dateTextView = (TextView) itemView.findViewById(ChallengeResources.id.date_text_view);
                commentTextView = (TextView) itemView.findViewById(ChallengeResources.id.comment_text_view);
            }

            public void setCommentAndDate(String message, String date) {
                commentTextView.setText(message);
                dateTextView.setText(date);
            }
        }
    }
}
