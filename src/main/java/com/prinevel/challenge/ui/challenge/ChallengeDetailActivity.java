/*
 * Shows the details of one challenge and lets the user enter it. The presenter from
 * createChallengePresenter loads the challenge by internal name or numeric id taken from the
 * launching intent. It reports back through bindChallenge, showNotAvailable or showNotSupported.
 * bindChallenge fills the views looked up in onCreate, decides which metric and button views are
 * visible, and wires the enter button to a share, open or re-enter listener. onActivityResult
 * later enables or disables that button from the response screen's result. The bound challenge is
 * kept in a field and carried across recreation as Gson JSON in the instance state bundle.
 */
package com.prinevel.challenge.ui.challenge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.transition.Transition;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinevel.challenge.ChallengeResources;
import com.prinevel.challenge.core.StellarChallenges.Model.Challenge;
import com.prinevel.challenge.core.StellarChallenges.Model.SocialMediaResponseSetting;
import com.prinevel.challenge.core.StellarChallenges.Model.StellarHtmlGameResponseSettings;
import com.prinevel.challenge.ui.challenge_response.ChallengeOpenListener;
import com.prinevel.challenge.ui.challenge_response.ShareClickListener;
import com.prinevel.challenge.ui.challenge_response.games.HtmlGameSettingsParser;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.state.ToolbarActivity;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarNotificationsHelper;
import com.prinevel.uikit.helper.StringUtils;
import com.prinevel.uikit.helper.TransitionHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.text.DateFormat;

public class ChallengeDetailActivity extends ToolbarActivity implements ChallengeDetailView {

	/**
	 * Intent extra keys read by createChallengePresenter. When both are present, the internal name
	 * wins over the id.
	 */
	public static String challengeIdExtra = "CHALLENGE_ID";
	public static String challengeInternalNameExtra = "CHALLENGE_INTERNAL_NAME_KEY";

	protected ImageView imageView;
	protected TextView headingTextView;
	protected TextView subHeadingTextView;
	protected TextView bodyTextView;
	protected TextView detailsTextView;
	protected TextView responseTypeTextView;
	protected TextView startPeriodTextView;
	protected TextView endPeriodTextView;
	protected TextView metricNameTextView;
	protected TextView metricDisplayNameTextView;
	protected TextView metricAmountTextView;
	protected Button enterButton;
	protected LinearLayout validityLayout;

	protected Challenge challenge;

	/**
	 * Set in onCreate from the user's system date settings and used for the validity start and end
	 * dates.
	 */
	protected DateFormat dateFormat;

	@Override
	protected Presenter createPresenter() {
		return createChallengePresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        imageView = (ImageView) ViewUtils.findView(this, ChallengeResources.Id.image_view);
        headingTextView = (TextView) ViewUtils.findView(this, ChallengeResources.Id.heading_text_view);
        subHeadingTextView = (TextView) ViewUtils.findView(this, ChallengeResources.Id.sub_heading_text_view);
        bodyTextView = (TextView) ViewUtils.findView(this, ChallengeResources.Id.body_text_view);
        detailsTextView = (TextView) ViewUtils.findView(this, ChallengeResources.Id.details_text_view);
        responseTypeTextView = (TextView) ViewUtils.findView(this, ChallengeResources.Id.response_type_text_view);
        startPeriodTextView = (TextView) ViewUtils.findView(this, ChallengeResources.Id.start_period_text_view);
        endPeriodTextView = (TextView) ViewUtils.findView(this, ChallengeResources.Id.end_period_text_view);
        metricNameTextView = (TextView) ViewUtils.findView(this, ChallengeResources.Id.metric_name_text_view);
        metricDisplayNameTextView = (TextView) ViewUtils.findView(this, ChallengeResources.Id.metric_display_name_text_view);
        metricAmountTextView = (TextView) ViewUtils.findView(this, ChallengeResources.Id.metric_amount_text_view);
        enterButton = (Button) ViewUtils.findView(this, ChallengeResources.Id.enter_button);
        validityLayout = (LinearLayout) ViewUtils.findView(this, ChallengeResources.Id.validity_linear_layout);

		// The android.text.format helper returns a java.text.DateFormat. It is fully qualified
		// because java.text.DateFormat is the imported name.
		dateFormat = android.text.format.DateFormat.getDateFormat(this);
	}

    @Override
    protected void initSharedElementValues() {
        super.initSharedElementValues();
        // The list screen passes the row thumbnail URL under this key. The image view therefore
        // shows it during the shared element transition, before bindChallenge loads the full image
        // URL.
        if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shared_element_challenge_image"))) {
            String challengeImageUrl = getIntent().getStringExtra("shared_element_challenge_image");
            Glide.with(this).load(challengeImageUrl).into((ImageView)findViewById(ChallengeResources.Id.image_view));
        }
    }

    protected boolean isTransitionEnabled() {
        return TransitionHelper.isExitAnimationEnabled(this);
    }

    @Override
    protected Transition getReturnTransition() {

        // When exit animations are disabled, no slide return transition is built.
        if (!isTransitionEnabled()) {
            return null;
        }
        return TransitionHelper.createSlideTransition(findViewById(ChallengeResources.Id.parent_container), ChallengeResources.Id.content_view_container, ChallengeResources.Id.toolbar);
    }
    
	@Override
	protected int getContentLayoutId() {
		return ChallengeResources.Layout.stellar_activity_challenge_details;
	}

	protected ChallengeDetailPresenter createChallengePresenter() {

		// -1 marks a missing id; the id is used only when no internal name extra exists. Both
		// constructors get refreshFromServer false.
		int challengeId = getIntent().getIntExtra(challengeIdExtra, -1);
		String challengeInternalName = getIntent().getStringExtra(challengeInternalNameExtra);
		if (challengeInternalName != null) {
			return new ChallengeDetailPresenter(getApplicationContext(), challengeInternalName, false);
		}
		return new ChallengeDetailPresenter(getApplicationContext(), challengeId, false);
	}

	@Override
	public void bindChallenge(final Challenge challenge) {

		this.challenge = challenge;

        //Header (and/or) image of the challenge
        String headingAccessibilityDescription = challenge.getHeading();
        // The raw heading, with any style blocks, drives the emptiness checks. The displayed
        // Spanned drops style blocks with a non-greedy match that also spans newlines, so
        // "<style>b{}</style><b>Win</b>" renders as a bold "Win".
        Spanned heading = Html.fromHtml(challenge.getHeading().replaceAll("<style([\\s\\S]+?)</style>", ""));


        if (!TextUtils.isEmpty(challenge.getImageUrl())) {

            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(challenge.getImageUrl()).into(imageView);

            // An empty heading gets the default image description; otherwise the rendered heading
            // is formatted into the accessibility string. The image view is only made visible when
            // an image URL exists.
            String imageDescription = TextUtils.isEmpty(headingAccessibilityDescription) ?
                    getString(ChallengeResources.StringRes.challenge_default_image_description) : getString(ChallengeResources.StringRes.image_accessibility_description,
                            heading);
            imageView.setContentDescription(imageDescription);
        }

		// Heading, body and details are only ever made visible here, never hidden, so when empty
		// they keep their layout visibility. The subheading, by contrast, is set to GONE.
		if (!TextUtils.isEmpty(headingAccessibilityDescription)) {

            ViewUtils.setSpannedTextOrEmpty(headingTextView, heading);
			// Lets the user tap links inside the HTML text.
			headingTextView.setMovementMethod(LinkMovementMethod.getInstance());
			headingTextView.setVisibility(View.VISIBLE);
		}
		
        if (!TextUtils.isEmpty(challenge.getSubheading())) {

            ViewUtils.setHtmlText(subHeadingTextView, challenge.getSubheading());
            subHeadingTextView.setMovementMethod(LinkMovementMethod.getInstance());
            subHeadingTextView.setVisibility(View.VISIBLE);
        }
        else {
            subHeadingTextView.setVisibility(View.GONE);
        }

		if (!TextUtils.isEmpty(challenge.getBody())) {

            ViewUtils.setHtmlText(bodyTextView, challenge.getBody());
			bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
			bodyTextView.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(challenge.getDetails())) {

            ViewUtils.setHtmlText(detailsTextView, challenge.getDetails());
			detailsTextView.setMovementMethod(LinkMovementMethod.getInstance());
			detailsTextView.setVisibility(View.VISIBLE);
		}

		double metricAmount = challenge.getMetricAmount();
		// The format resource receives a double, so it needs a floating-point conversion. An
		// integer conversion such as %d would throw IllegalFormatConversionException.
		String metricAmountStr = String.format(getResources().getString(ChallengeResources.StringRes.challenge_metric_format),
                metricAmount);

        ViewUtils.setTextOrEmpty(responseTypeTextView, challenge.getResponseType());
        ViewUtils.setTextOrEmpty(metricNameTextView, challenge.getMetricName());
        ViewUtils.setTextOrEmpty(metricDisplayNameTextView, challenge.getMetricDisplayName());
        ViewUtils.setTextOrEmpty(metricAmountTextView, metricAmountStr);

		//Update button CTA text
        if (!TextUtils.isEmpty(challenge.getAction())) {

            // Html.fromHtml adds trailing newlines after block tags such as paragraphs, so they
            // are trimmed to keep the button label on one line.
            enterButton.setText(StringUtils.trimTrailingNewlines(Html.fromHtml(challenge.getAction())));
        }

		//Validity Section
		if(challenge.getStartPeriod() != null) {
			// Either date alone is enough to show the validity block.
			String startPeriodText = dateFormat.format(challenge.getStartPeriod());
			ViewUtils.setTextOrEmpty(startPeriodTextView, startPeriodText);
			validityLayout.setVisibility(View.VISIBLE);
		}

		if(challenge.getEndPeriod() != null) {

			String endPeriodText = dateFormat.format(challenge.getEndPeriod());
			ViewUtils.setTextOrEmpty(endPeriodTextView, endPeriodText);
			validityLayout.setVisibility(View.VISIBLE);
		}

		//Contextual fields
		//Metrics
		if(getResources().getBoolean(ChallengeResources.BoolRes.challenge_show_metrics)){

			// With this flag on, an amount of 0 hides both metric views and an amount of 5 shows
			// them.
			if(getResources().getBoolean(ChallengeResources.BoolRes.challenge_hide_zero_metrics)) {
				metricAmountTextView.setVisibility(challenge.getMetricAmount() > 0 ? View.VISIBLE : View.GONE);
				metricDisplayNameTextView.setVisibility(challenge.getMetricAmount() > 0 ? View.VISIBLE : View.GONE);
			}
			// Even when zero metrics are otherwise shown, an html_game challenge with an amount of
			// 0 hides both metric views.
			if (challenge.getResponseType().equalsIgnoreCase("game")) {
				if (metricAmount == 0) {
					SocialMediaResponseSetting setting = StellarModule.Controller.deserialize(challenge.getResponseSettingJson(), SocialMediaResponseSetting.class);
					if ("html_game".equals(setting.getSubtype())) {
						metricAmountTextView.setVisibility(View.GONE);
						metricDisplayNameTextView.setVisibility(View.GONE);
					}
				}
			}
		} else {

			metricAmountTextView.setVisibility(View.GONE);
			metricDisplayNameTextView.setVisibility(View.GONE);
		}

		//Hide the button for Instagram posts
		if(challenge.getResponseSettingJson().has("subtype")) {
			SocialMediaResponseSetting setting = StellarModule.Controller.deserialize(challenge.getResponseSettingJson(), SocialMediaResponseSetting.class);
			if(setting.getSubtype().equals("post") && !setting.getPlatforms().isEmpty()) {
				if(((String) setting.getPlatforms().get(0)).equalsIgnoreCase("instagram")) {
					enterButton.setVisibility(View.GONE);
				}
			}
		}

		// A challenge that cannot be responded to keeps its button visible but disabled.
		if (challenge.isRespondable()) {

			enterButton.setEnabled(true);
			// Referral challenges open the share flow instead of a response screen.
			if (challenge.getResponseType().equals("referral")) {

				ShareClickListener listener = new ShareClickListener(this, challenge.getResponseSettingJson());
                enterButton.setOnClickListener(listener);
			} else {

				//A response ID in the intent means the challenge is re-entered
				int responseId = getIntent().getIntExtra("ResponseId", -1);
                ChallengeOpenListener clickListener;
				// The number passed to the listener differs between re-entry (8143) and first
				// entry (8142). onActivityResult only acts on 8142.
				if (responseId != -1) {

                    clickListener = new ChallengeOpenListener(this, 8143, challenge, responseId);
                    enterButton.setOnClickListener(clickListener);
                    enterButton.setText(ChallengeResources.StringRes.challenge_re_enter_label);
				} else {
					clickListener = new ChallengeOpenListener(this, 8142, challenge);
                    enterButton.setOnClickListener(clickListener);
				}

			}
		} else {
            enterButton.setEnabled(false);
        }
		
		// Protect against NPE after deserialize
		SocialMediaResponseSetting responseSetting = null;
		if(challenge.getResponseSettingJson().has("subtype")) {
			responseSetting = StellarModule.Controller.deserialize(challenge.getResponseSettingJson(), SocialMediaResponseSetting.class);
		}

		if (responseSetting != null && "html_game".equals(responseSetting.getSubtype())) {
			// A JSON null game block, or settings the parser cannot turn into a URL, leaves
			// nothing to play, so the button is disabled.
			if (challenge.getResponseSettingJson().get("html_game").isJsonNull()) {
				enterButton.setEnabled(false);
			} else {
                StellarHtmlGameResponseSettings htmlGameSettings =
                        HtmlGameSettingsParser.parseHtmlGameSettings(challenge.getResponseSettingJson());
                
                if(htmlGameSettings == null || htmlGameSettings.getUrl() == null) {
					enterButton.setEnabled(false);
				}
			}
		}

		if (getIntent() != null) {

			// When the screen was opened from a message, that message is reported as opened each
			// time bindChallenge runs.
			int messageId = getIntent().getIntExtra("MESSAGE_RESPONSE_ID", -1);
			if (messageId != -1) {
				StellarNotificationsHelper.trackMessage(messageId, getApplicationContext(), "opened");
			}

		}
	}

	@Override
	public void showNotAvailable(String message) {
        // The message argument is not used; the dialog text comes from fixed resources, and OK
        // closes this screen.
        MessageHelper.showDialog(this,
                getString(ChallengeResources.StringRes.challenge_not_available_dialog_title),
                getString(ChallengeResources.StringRes.challenge_not_available_dialog_message),
                getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false, true);
	}

	@Override
	public void onLoadFailed(String message) {
		
	}

	@Override
	public void showNotSupported(final Challenge challenge) {
        MessageHelper.showDialog(this,
                getString(ChallengeResources.StringRes.challenge_not_supported_dialog_title),
                getString(ChallengeResources.StringRes.challenge_not_supported_dialog_message),
                getString(ChallengeResources.StringRes.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Goes back instead of calling finish, unlike the not-available dialog.
                        onBackPressed();
                    }
                }, false, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results change nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {

			case 8142: {

				if (data != null) {

					// The response screen says whether the challenge can still be answered. A
					// missing extra defaults to false, which disables the button.
					boolean isRespondable = data.getBooleanExtra("respondable", false);
					if(enterButton != null) {
						enterButton.setEnabled(isRespondable);
					}

				}

				// Passes success on to the list fragment, which started this screen with request
				// code 1214 and refreshes its data on RESULT_OK.
				setResult(Activity.RESULT_OK);

				break;
			}

			default: {

				break;
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle outState) {

		super.onRestoreInstanceState(outState);

		// Requires the JSON that onSaveInstanceState writes, and it writes it only when a
		// challenge has been bound.
		String challengeJsonString = outState.getString("Challenge");
		SdkPreconditions.checkNotEmpty("Challenge", challengeJsonString);

		// The restored challenge is only stored here; the views are not re-bound from it.
		challenge = new Gson().fromJson(challengeJsonString, Challenge.class);	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		if(challenge != null) {
			outState.putString("Challenge", new Gson().toJson(challenge));
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public int getScreenName() {
		return ChallengeResources.StringRes.screen_challenge_detail;
	}
}
