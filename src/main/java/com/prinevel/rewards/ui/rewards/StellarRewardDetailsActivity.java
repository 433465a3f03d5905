/*
 * Shows one reward, collects the user's choices for its reward attributes and required attributes
 * through generated radio groups, and redeems the reward or claims it as an award through a
 * RewardsPresenter. createRewardPresenter reads the intent extras and creates the selection maps,
 * so it must run before showReward. showReward seeds those maps from default options, matches a
 * configuration, and binds and renders the views. Radio selections move entries from the pending
 * maps to the selected maps, and onRedeemClicked sends the choices to the presenter, first going
 * through a shipping-details activity when the reward needs an address. The presenter answers
 * through showRedemptionResponse or showRedemptionError, and both close the shared progress dialog
 * before showing a result dialog.
 */
package com.prinevel.rewards.ui.rewards;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.transition.Transition;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinevel.challenge.ui.ChallengeUtils;
import com.prinevel.rewards.ResourceIds;
import com.prinevel.rewards.core.StellarAwards;
import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.architecture.IntentActions;
import com.prinevel.uikit.architecture.mvp.Presenter;
import com.prinevel.uikit.architecture.state.ToolbarActivity;
import com.prinevel.uikit.helper.DateHelper;
import com.prinevel.uikit.helper.DensityHelper;
import com.prinevel.uikit.helper.MessageHelper;
import com.prinevel.uikit.helper.StellarGlideHelper;
import com.prinevel.uikit.helper.StellarNotificationsHelper;
import com.prinevel.uikit.helper.StringUtils;
import com.prinevel.uikit.helper.TransitionHelper;
import com.prinevel.uikit.helper.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Displays a single reward and lets the user redeem it or claim it as an award.
 */
public class StellarRewardDetailsActivity extends ToolbarActivity implements RewardsView {
    protected ImageView imageView;
    protected TextView headingTextView;
    protected TextView bodyTextView;
    protected TextView detailsTextView;
    protected Button enterButton;
    protected TextView validityTextView;
    /**
     * The reward currently on screen. It is changed in place when a configuration is matched and
     * when a redemption response arrives, and then bound again.
     */
    protected StellarRewards.Model.Reward reward;
    protected TextView metricNameTextView;
    protected TextView metricAmountTextView;
    /**
     * Configuration whose attribute combination matched the selected option labels. It stays null
     * until every reward attribute has a selection and a match is found.
     */
    protected StellarRewards.Model.RewardConfiguration selectedConfiguration;

    /**
     * Maps each generated reward-option RadioButton id to its option, so the radio group listener
     * can turn a checked id back into an option. Rebuilt on every renderRewardAttributes call.
     */
    protected SparseArray<StellarRewards.Model.RewardAttributeOption> rewardOptionsById;
    /**
     * Stays -1 when the intent has no AWARD_ID. Any positive value puts the screen in claim mode:
     * the button reads as a claim and onRedeemClicked calls claimAward.
     */
    protected int awardId = -1;
    /**
     * When non-null, the presenter is built from this string id instead of the numeric REWARD_ID.
     */
    protected String rewardInternalId = null;

    /**
     * Labels of required attributes that still have no chosen option, keyed by attribute name.
     * redeem blocks submission and lists these labels while any remain.
     */
    protected Map<String, String> pendingRequiredLabels;

    /**
     * Labels of reward attributes that still have no chosen option, keyed by attribute id. An
     * empty array means every reward attribute has a selection, which is what allows configuration
     * matching.
     */
    protected SparseArray<String> pendingAttributeLabels;

    /**
     * Chosen required-attribute item for each attribute name. buildRequiredParams turns these into
     * request parameters.
     */
    protected Map<String, StellarRewards.Model.RequiredAttributeItem> selectedRequiredItems;
    /**
     * Maps each generated required-option RadioButton id to a prebuilt item holding its class
     * name, attribute name and code.
     */
    protected SparseArray<StellarRewards.Model.RequiredAttributeItem> requiredItemsByButtonId;
    protected LinearLayout rewardAttributeContainer;
    protected LinearLayout requiredAttributeContainer;
    /**
     * Label of the chosen option for each reward attribute id. findMatchingConfiguration reads its
     * values by index, which follows ascending attribute id.
     */
    protected SparseArray<String> selectedOptionLabels;

    /**
     * Shown before every submission and cancelled when the presenter reports success or failure.
     * It is not cancelable, so the user cannot dismiss it while a request runs.
     */
    protected ProgressDialog progressDialog;

    /**
     * Set to true only by updateRewardAttributes, when the reward has a null or empty
     * reward-attribute list. Nothing shown here sets it back to false.
     */
    protected boolean noRequiredAttributes;
    /**
     * Set by updateRequiredAttributes: true when the reward lists at least one required-attribute
     * group, otherwise false.
     */
    protected boolean hasRequiredAttributes;

    /**
     * Award status from the intent, "awarded" when absent. In claim mode, "claimed" keeps the
     * button disabled.
     */
    protected String awardStatus;

    /**
     * Both lists are stored by bindRewardAttributes and read by bindReward to choose how the
     * button is enabled. During the first showReward they are still null when bindReward runs,
     * because bindRewardAttributes runs after it.
     */
    protected List<StellarRewards.Model.RewardAttribute> rewardAttributes;
    protected List<StellarRewards.Model.RewardConfiguration> rewardConfigurations;

    protected TextView subHeadingTextView;
    protected TextView startPeriodTextView;
    protected TextView endPeriodTextView;
    protected TextView respondableMessageTextView;


    @Override
    protected Presenter createPresenter() {
        // Delegates to createRewardPresenter, which also reads the intent extras and creates the
        // selection maps.
        return createRewardPresenter();
    }

    @Override
    protected void initSharedElementValues() {
        super.initSharedElementValues();
        // Only acts when the intent carries a non-empty image URL under this key. The URL is
        // loaded into the image view straight away, with Glide caching both the source and the
        // transformed image on disk.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shared_element_challenge_image"))) {
            String imageUrl = getIntent().getStringExtra("shared_element_challenge_image");

            StellarGlideHelper.load(this)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView)findViewById(ResourceIds.id.image_view));

        }
    }

    /**
     * Follows the exit-animation setting reported by TransitionHelper for this activity.
     */
    protected boolean isTransitionEnabled(){
        return TransitionHelper.isExitAnimationEnabled(this);
    }

    @Override
    protected Transition getReturnTransition() {
        // Returning null when animations are off means no custom return transition is supplied.
        if(!isTransitionEnabled()){
            return null;
        }
        return TransitionHelper.createSlideTransition(findViewById(ResourceIds.id.parent_container), ResourceIds.id.content_view_container, ResourceIds.id.toolbar);
    }
    @Override
    protected int getContentLayoutId() {
        return ResourceIds.layout.stellar_activity_reward_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is created first, then the views are looked up; every later bind and
        // render method relies on these fields being set.
        super.onCreate(savedInstanceState);
        rewardAttributeContainer = (LinearLayout) ViewUtils.findView(this, ResourceIds.id.reward_attribute_container);
        requiredAttributeContainer= (LinearLayout) ViewUtils.findView(this, ResourceIds.id.required_attribute_container);
        imageView= (ImageView) ViewUtils.findView(this, ResourceIds.id.image_view);
        headingTextView = (TextView) ViewUtils.findView(this, ResourceIds.id.heading_text_view);
        subHeadingTextView = (TextView) ViewUtils.findView(this, ResourceIds.id.sub_heading_text_view);
        bodyTextView = (TextView) ViewUtils.findView(this, ResourceIds.id.body_text_view);
        detailsTextView = (TextView) ViewUtils.findView(this, ResourceIds.id.details_text_view);
        enterButton = (Button) ViewUtils.findView(this, ResourceIds.id.enter_button);
        validityTextView = (TextView) ViewUtils.findView(this, ResourceIds.id.validity_text_view);
        metricNameTextView = (TextView) ViewUtils.findView(this, ResourceIds.id.metric_display_name_text_view);
        metricAmountTextView = (TextView) ViewUtils.findView(this, ResourceIds.id.metric_amount_text_view);
        startPeriodTextView = (TextView) ViewUtils.findView(this, ResourceIds.id.start_period_text_view);
        endPeriodTextView = (TextView) ViewUtils.findView(this, ResourceIds.id.end_period_text_view);
        respondableMessageTextView = (TextView) ViewUtils.findView(this, ResourceIds.id.respondable_message);

        // Each click goes through onRedeemClicked, which picks between claiming an award and
        // redeeming a reward.
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRedeemClicked();
            }
        });
        // One dialog instance is reused for every redeem and claim request.
        progressDialog = new ProgressDialog(StellarRewardDetailsActivity.this);
        progressDialog.setCancelable(false);


    }

    protected RewardsPresenter createRewardPresenter() {
        // These four maps must exist before showReward fills them, which is why they are created
        // here, where the presenter is created.
        selectedOptionLabels = new SparseArray<>();
        pendingAttributeLabels = new SparseArray<>();
        selectedRequiredItems = new HashMap<>();
        pendingRequiredLabels = new HashMap<>();
        // Defaults to -1 when the extra is missing. It is only used when no internal string id was
        // passed.
        int rewardId = getIntent().getIntExtra("REWARD_ID", -1);

        awardId = getIntent().getIntExtra("AWARD_ID", -1);
        awardStatus = getIntent().getStringExtra("AWARD_STATUS"); //we can not use getStringExtra with default string
        // A missing status is treated as "awarded", so in claim mode the button can be enabled.
        awardStatus = awardStatus == null ? "awarded" : awardStatus;
        rewardInternalId = getIntent().getStringExtra("REWARD_INTERNAL_STRING");


        // Delay in milliseconds, read from an integer resource and passed to the presenter.
        final int delayInMillis = getResources().getInteger(ResourceIds.integer.bds_delay);

        // The internal string id takes priority. For example, with both REWARD_INTERNAL_STRING and
        // REWARD_ID present, the presenter is built from the string.
        if (rewardInternalId != null) {
            return new RewardsPresenter<>(getApplicationContext(), rewardInternalId, delayInMillis);
        }else{
            return new RewardsPresenter<>(getApplicationContext(), rewardId, delayInMillis);
        }
    }

    @Override
    public void showReward(StellarRewards.Model.Reward reward) {
        // The state from defaults is recorded before binding, so the first bind already reflects
        // default selections.
        this.reward = reward;
        updateRewardAttributes(reward.getRewardAttributes());
        updateRequiredAttributes(reward.getRequiredAttributes());
        // A configuration is matched right away only when the reward has reward attributes and
        // each one had a default option. For example, Size with a default M plus Color with no
        // default leaves Color pending, so no match is made until the user picks a color.
        if (!noRequiredAttributes && this.pendingAttributeLabels.size() == 0) {
            selectedConfiguration = findMatchingConfiguration(selectedOptionLabels);
            if (selectedConfiguration != null) {
                // The matched configuration overrides the amount, images and respondable flag that
                // are about to be displayed.
                reward.setMetric_amount(selectedConfiguration.getMetricAmount());
                reward.setImageUrl(selectedConfiguration.getImageUrl());
                reward.setThumbImageUrl(selectedConfiguration.getThumbImageUrl());
                reward.setRespondable(selectedConfiguration.isRespondable());
            }
        }
        bindReward(reward);
        bindRewardAttributes(reward);
        final Intent intent = getIntent();
        if (intent != null ) {
            // -1 means the screen was not opened from a tracked message. Any other id is reported
            // as "opened".
            final int messageResponseId = intent.getIntExtra("MESSAGE_RESPONSE_ID", -1);
            if (messageResponseId != -1){
                StellarNotificationsHelper.trackMessage(messageResponseId, getApplicationContext(), "opened");
            }
        }
    }

    /**
     * Stores the attribute and configuration lists for later bindReward calls, then rebuilds both
     * radio-group containers from scratch.
     */
    protected void bindRewardAttributes(StellarRewards.Model.Reward reward){
                //Render reward attributes
                rewardAttributes = reward.getRewardAttributes();
                rewardConfigurations = reward.getRewardConfigurations();
                renderRewardAttributes(rewardAttributes);
                renderRequiredAttributes(reward.getRequiredAttributes());
    }

    @Override
    public void showLoadError(String errorMessage) {
        // The dialog uses fixed title and message strings, so the errorMessage argument is not
        // displayed. Pressing OK finishes the activity.
        MessageHelper.showDialog(this,
                ResourceIds.string.reward_not_available_dialog_title,
                ResourceIds.string.reward_not_available_dialog_message,
                ResourceIds.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }, true);
    }

    @Override
    public void showRedemptionResponse(final StellarRewards.Model.RewardResponse response) {
        // The dialog is cancelled first on every response, whatever the reward type.
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // In claim mode the award list is refreshed with empty callbacks, and the reward is marked
        // neither respondable nor awarded. The rebind below then disables the claim button.
        if (awardId > 0){
                StellarAwards.refreshAwards(1, "reward", "awarded", new StellarAwards.RewardAwardsReceivedListener() {
                    @Override
                    public void success(StellarAwards.Model.Awards receivedAwards) {

                    }

                    @Override
                    public void failure(String message) {

                    }
                });
            reward.setRespondable(false);
            reward.setAwarded(false);
        }else{
            // For a plain redemption, the response decides whether the reward can be redeemed
            // again.
            reward.setRespondable(response.isRewardRespondable());
        }
        //Redemption response may contain a respondable info
        reward.setRespondableInfo(response.getRespondableInfo());
        //Bind the reward again with the updated information from the response
        bindReward(reward);

        // The result dialog depends on the reward type. A certificate shows its display text or a
        // formatted code message. A contest or a plain reward shows the response message or a
        // fallback string. A challenge offers to launch the embedded challenge.
        if (reward.getType().equals("certificate")) {
            // Without a certificate in the response, no dialog is shown for a certificate reward.
            if (response.getCertificate()!=null) {
                String message = response.getCertificate().getDisplayText();
                final boolean useClipboard = getResources().getBoolean(ResourceIds.bool.show_copy_code);
                String title = getString(ResourceIds.string.redemption_successful);

                // A null code becomes an empty string, so the fallback message and the clipboard
                // copy always get a string.
                final String code = response.getCertificate().getCode() == null ? "" : response.getCertificate().getCode();

                if (TextUtils.isEmpty(message)) {
                    message = (getString(ResourceIds.string.redemption_certificate_message, code));
                }

                // A boolean resource decides whether the dialog offers a copy-code button or only
                // OK.
                if (useClipboard) {
                    MessageHelper.showDialog(this, title, message,
                            getString(ResourceIds.string.copy_code), getString(ResourceIds.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    copyToClipboard(code);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    //Do nothing, just let dialog be closed
                                }
                            }, false);
                } else {
                    MessageHelper.showDialog(this, title, message,
                            getString(ResourceIds.string.ok), null, false);
                }
            }
        } else if (reward.getType().equals("contest")) {
            String message = TextUtils.isEmpty(response.getResponseMessage()) ? getResources().getString(ResourceIds.string.contest_redemption_progress_message) : response.getResponseMessage();
            MessageHelper.showDialog(this, getResources().getString(ResourceIds.string.contest_redemption_in_progress), message,
                    getString(ResourceIds.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //Do nothing, just let dialog be closed
                        }
                    }, false);
        } else if ("challenge".equals(reward.getType())){
            // With no response message, the fallback message embeds the heading with its HTML
            // markup stripped.
            String message = TextUtils.isEmpty(response.getResponseMessage()) ? getString(ResourceIds.string.redemption_progress_message, Html.fromHtml(reward.getHeading()).toString()) : response.getResponseMessage();
            MessageHelper.showDialog(this, getResources().getString(ResourceIds.string.redemption_successful), message,
                    getResources().getString(ResourceIds.string.reward_game_positive_button_text), getResources().getString(ResourceIds.string.reward_game_negative_button_text),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Launched with request code 8146. onActivityResult has no branch for
                            // that code, but an OK result still triggers dismissAfterDelay there.
                            ChallengeUtils.launchChallenge(StellarRewardDetailsActivity.this, false, 8146, reward.getEmbedded().getId(),
                                    false, reward.getEmbedded());

                        }
                    }, null, false);

        } else {
            String message = TextUtils.isEmpty(response.getResponseMessage()) ? getString(ResourceIds.string.redemption_progress_message, Html.fromHtml(this.reward.getHeading()).toString()) : response.getResponseMessage();
            MessageHelper.showDialog(StellarRewardDetailsActivity.this, getString(ResourceIds.string.redemption_in_progress), message,
                    getString(ResourceIds.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //Do nothing, just let dialog be closed
                        }
                    }, false);
        }
    }

    private void copyToClipboard(String code) {
        // Before Honeycomb only the text-based clipboard exists. Later versions get a ClipData
        // whose label is the copied-confirmation string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(code);
        } else {
            android.content.ClipboardManager clipboard =
                    (android.content.ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(
                    getString(ResourceIds.string.successfully_copied_to_clipboard), code);
            clipboard.setPrimaryClip(clip);
        }
    }

    @Override
    public void showRedemptionError(String message) {
        // Closes the progress dialog before the error is shown, just as a successful response
        // does.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Pressing OK asks the presenter to load the reward again, which leads back to showReward.
        MessageHelper.showDialog(this, getString(ResourceIds.string.redeem_failed_title), message,
                getString(ResourceIds.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((RewardsPresenter) getPresenter()).loadData();
                    }
                });
    }

    /**
     * Uses three branches. With no reward attributes and no required groups, it submits directly
     * or goes through the address screen. With anything still pending, it shows a toast. Otherwise
     * it submits the selections, through the address screen when one is needed.
     */
    private void redeem() {
        //Check if any attributes/options need to be filled
        if (noRequiredAttributes && !hasRequiredAttributes){
            // The shipping screen is started with request code 8144, and onActivityResult submits
            // once it returns OK.
            if (reward.requiresAddress()) {
                //Launch address dialog to get user's shipping details
                Intent intent = new Intent();
                intent.setAction(IntentActions.RewardActions.getRewardShippingDetailsAction(getApplicationContext()));
                startActivityForResult(intent, 8144);
            } else {
                progressDialog.setMessage(getString(ResourceIds.string.redeeming_text));
                progressDialog.show();
                ((RewardsPresenter) getPresenter()).submitRedemption(null);
            }
        } else if (pendingAttributeLabels.size() != 0 || pendingRequiredLabels.size() !=0) {
            // Builds the toast text. For example, a pending required "Size" and a pending option
            // "Color" give the base message followed by " Size Color".
            String message = getApplicationContext().getString(ResourceIds.string.error_redeem_incomplete_options);
            String pendingReqAtt = "";
            String pendingOptAtt = "";
            // Option labels come out in ascending attribute-id order, separated by ", " with no
            // separator after the last one.
            for (int i = 0; i < pendingAttributeLabels.size(); i++) {
                pendingOptAtt = pendingOptAtt.concat(pendingAttributeLabels.valueAt(i));
                if ((i+1) < pendingAttributeLabels.size()){
                    pendingOptAtt = pendingOptAtt.concat(", ");
                }
            }
            // A HashMap has no set iteration order, so the running count is used to tell when the
            // last entry has been reached and no comma should follow it.
            int i = 0;
            for(Map.Entry<String, String> object : pendingRequiredLabels.entrySet()) {
                i+=1;
                pendingReqAtt = pendingReqAtt.concat(object.getValue());
                if (i < pendingRequiredLabels.size()){
                    pendingReqAtt = pendingReqAtt.concat(", ");
                }
            }
            message = message + " " + pendingReqAtt  + " "+ pendingOptAtt ;
            MessageHelper.showToast(getApplicationContext(), message, false);

        } else {
            //Otherwise, check if address is required
            if (reward.requiresAddress()) {
                //Launch address dialog to get user's shipping details
                Intent intent = new Intent();
                intent.setAction(IntentActions.RewardActions.getRewardShippingDetailsAction(getApplicationContext()));
                startActivityForResult(intent, 8144);
            } else {
                progressDialog.setMessage(getString(ResourceIds.string.redeeming_text));
                progressDialog.show();

                // Options go with the request only when something was selected. This path reads
                // selectedConfiguration, which showReward or onRewardOptionSelected set once every
                // option was chosen; a reward with required attributes alone has none, sent as -1.
                if (selectedOptionLabels.size() > 0 || selectedRequiredItems.size() > 0 ) {
                    ((RewardsPresenter) getPresenter()).submitRedemptionWithOptions(null, selectedConfiguration != null ? selectedConfiguration.getId() : -1, buildRequiredParams(selectedRequiredItems));
                } else {
                    ((RewardsPresenter) getPresenter()).submitRedemption(null);
                }

            }
        }

    }

    /**
     * Turns each chosen required item into a form-style key and its option code. For example,
     * class "shipping", attribute "size" and code "L" give "required_attributes[shipping][size]" =
     * "L". An empty input gives an empty map.
     */
    private Map<String, String> buildRequiredParams(Map<String, StellarRewards.Model.RequiredAttributeItem> selectedAttributeItems ) {
        Map<String, String> finalMap = new HashMap<>();
        String key;
        String value;
        for(Map.Entry<String, StellarRewards.Model.RequiredAttributeItem> object : selectedAttributeItems.entrySet()) {
            StellarRewards.Model.RequiredAttributeItem item = object.getValue();
            key = "required_attributes[" + item.getClassName() + "][" + item.getRewardAttributeName() + "]";
            value = item.getCode();
            finalMap.put(key,value);
        }
        return  finalMap;
    }

    private void claimAward (int awardId) {
        // Unlike redeem, this only checks the reward-attribute labels. Pending required attributes
        // do not block a claim.
        if (noRequiredAttributes || pendingAttributeLabels.size() == 0) {
            //Check if address is required
            if (reward.requiresAddress()){
                //Launch address dialog to get user's shipping details
                Intent intent = new Intent();
                // The award id and an "awarded" flag travel to the shipping screen. The result
                // comes back under request code 8145.
                intent.putExtra("AWARD_ID", awardId);
                intent.putExtra("awarded", awardId > 0);
                intent.setAction(IntentActions.RewardActions.getRewardShippingDetailsAction(getApplicationContext()));
                startActivityForResult(intent, 8145);
            } else {
                // Without reward attributes the award is redeemed plainly. Otherwise the id of the
                // matched configuration is sent with an empty Bundle in place of shipping details.
                if (noRequiredAttributes) {
                    ((RewardsPresenter)getPresenter()).submitAwardRedemption(null, awardId);
                } else {
                    ((RewardsPresenter)getPresenter()).submitAwardChoice(new Bundle(), selectedConfiguration.getId(), awardId);
                }
                // Here the progress dialog is shown after the presenter call, not before it as
                // redeem does.
                progressDialog.setMessage(getString(ResourceIds.string.claiming_award));
                progressDialog.show();
            }
        } else {
            String message = getApplicationContext().getString(ResourceIds.string.error_redeem_incomplete_options);
            // Pending labels are appended right after the base message and joined with ", ".
            for (int i = 0; i < pendingAttributeLabels.size(); i++) {
                message = message.concat(pendingAttributeLabels.valueAt(i));
                if ((i+1) < pendingAttributeLabels.size()){
                    message = message.concat(", ");
                }
            }
            MessageHelper.showToast(getApplicationContext(), message, false);
        }
    }

    private void onRewardOptionSelected(StellarRewards.Model.RewardAttributeOption option) {
        // Records the choice and clears that attribute's pending entry. Both maps are keyed by the
        // attribute id that renderRewardAttributes stamped on the option.
        selectedOptionLabels.put(option.getAttributeId(), option.getLabel());
        pendingAttributeLabels.remove(option.getAttributeId());
        // Matching only starts once every reward attribute has a selection. Earlier picks just
        // update the maps.
        if (pendingAttributeLabels.size() == 0) {
            selectedConfiguration = findMatchingConfiguration(selectedOptionLabels);
            if (selectedConfiguration != null) {
                reward.setMetric_amount(selectedConfiguration.getMetricAmount());
                reward.setImageUrl(selectedConfiguration.getImageUrl());
                reward.setThumbImageUrl(selectedConfiguration.getThumbImageUrl());
                reward.setRespondable(selectedConfiguration.isRespondable());
                bindReward(reward);
            } else {
                // The chosen combination is not offered by any configuration, so the reward is
                // left as it was and selectedConfiguration is now null.
                MessageHelper.showToast(this,getString(ResourceIds.string.error_invalid_attribute));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the shipping screen for a redemption: the returned extras are the
        // shipping details sent with the request.
        if (requestCode == 8144 && resultCode == RESULT_OK) {
            progressDialog.setMessage(getString(ResourceIds.string.redeeming_text));
            progressDialog.show();

            // Options and required attributes are sent here whenever the reward has them, as
            // redeem() does without an address.
            if (!noRequiredAttributes || hasRequiredAttributes) {
                ((RewardsPresenter) getPresenter()).submitRedemptionWithOptions(data.getExtras(), selectedConfiguration != null ? selectedConfiguration.getId() : -1, buildRequiredParams(selectedRequiredItems) );
            } else {
                ((RewardsPresenter) getPresenter()).submitRedemption(data.getExtras());
            }
        } else if (requestCode == 8145 && resultCode == RESULT_OK) {
            progressDialog.setMessage(getString(ResourceIds.string.claiming_award));
            progressDialog.show();
            if (noRequiredAttributes) {
                ((RewardsPresenter)getPresenter()).submitAwardRedemption(data.getExtras(), awardId);
            } else {
                ((RewardsPresenter)getPresenter()).submitAwardChoice(data.getExtras(), selectedConfiguration.getId(), awardId);
            }
        }

        // Any OK result, whatever its request code, asks the presenter to dismiss after its
        // configured delay.
        if(resultCode == RESULT_OK) {
            ((RewardsPresenter) getPresenter()).dismissAfterDelay();
        }
    }

    /**
     * Every attribute starts out pending and is moved to the selected map at its first default
     * option. For example, Size with options S and M (default M) leaves Size selected as "M" and
     * not pending.
     */
    private void updateRewardAttributes(List<StellarRewards.Model.RewardAttribute> rewardAttributes){
        if (rewardAttributes != null && !rewardAttributes.isEmpty()) {
            for (StellarRewards.Model.RewardAttribute rewardAttribute : rewardAttributes) {
                pendingAttributeLabels.put(rewardAttribute.getId(), rewardAttribute.getLabel());
                for (StellarRewards.Model.RewardAttributeOption rewardAttributeOption : (List<StellarRewards.Model.RewardAttributeOption>) rewardAttribute.getAttributeOptions()) {
                    if (rewardAttributeOption.isDefault()) {
                        selectedOptionLabels.put(rewardAttribute.getId(), rewardAttributeOption.getLabel());
                        pendingAttributeLabels.remove(rewardAttribute.getId());
                        break;
                    }
                }
            }
        } else {
            // A null or empty list is the only case that sets this flag.
            noRequiredAttributes = true;
        }
    }

    private void updateRequiredAttributes(List<StellarRewards.Model.RequiredAttributes> requiredAttributes){
        if (requiredAttributes != null && !requiredAttributes.isEmpty()) {
            // Each attribute is keyed by name, so attributes with the same name in different
            // groups share one entry.
            hasRequiredAttributes = true;
            for (StellarRewards.Model.RequiredAttributes requiredAttribute : requiredAttributes) {
                for (StellarRewards.Model.RewardAttribute rewardAttribute : (List<StellarRewards.Model.RewardAttribute>) requiredAttribute.getRewardAttributes()) {
                pendingRequiredLabels.put(rewardAttribute.getName(), rewardAttribute.getLabel());
                for (StellarRewards.Model.RewardAttributeOption rewardAttributeOption : (List<StellarRewards.Model.RewardAttributeOption>) rewardAttribute.getAttributeOptions()) {
                    // Model and RequiredAttributeItem are inner classes, so an outer
                    // StellarRewards and Model instance is needed to construct the item. One item
                    // is built per option, but only default options are stored.
                    StellarRewards.Model.RequiredAttributeItem item = new StellarRewards().new Model().new RequiredAttributeItem();
                    item.setClassName(requiredAttribute.getName());
                    // The loop does not stop at the first default, so when several options are
                    // defaults the last one is the one kept.
                    if (rewardAttributeOption.isDefault()) {
                        item.setRewardAttributeName(rewardAttribute.getName());
                        item.setCode(rewardAttributeOption.getCode());
                        selectedRequiredItems.put(rewardAttribute.getName(), item);
                        pendingRequiredLabels.remove(rewardAttribute.getName());
                    }
                }
            }
            }
        } else {
            // Resets the flag when the reward has no required-attribute groups.
            hasRequiredAttributes = false;
        }
    }

    /**
     * Returns the first configuration whose attribute combination equals the selected labels
     * position by position, or null if none does. For example, selections {2:"Red", 5:"L"} read as
     * ["Red","L"]. The configuration ["Red","L"] matches, while ["Red","M"] fails at index 1. A
     * configuration with an empty combination never matches, because matches is still false when
     * it is reached.
     */
    private StellarRewards.Model.RewardConfiguration findMatchingConfiguration(SparseArray<String> selectedOptions) {
        boolean matches = false;
        for (StellarRewards.Model.RewardConfiguration config : (List<StellarRewards.Model.RewardConfiguration>) reward.getRewardConfigurations()) {
            List<String> attrCombination = config.getAttributeCombination();
            for (int i = 0; i < attrCombination.size(); i++) {
                // valueAt follows ascending attribute id, so each combination must list its labels
                // in that same order.
                matches = attrCombination.get(i).equals(selectedOptions.valueAt(i));
                if (!matches) {
                    break;
                }
            }
            if (matches) {
                return config;
            }
        }
        return null;
    }

    public void onRedeemClicked() {
        // A positive award id from the intent selects the claim flow. Anything else redeems.
        if (awardId > 0) {
            claimAward(awardId);
        } else {
            redeem();
        }
    }

    /**
     * Bind reward in the view
     * @param reward to be presented by this view
     */
    protected void bindReward(StellarRewards.Model.Reward reward) {
        //Render reward
        final String imageUrl = reward.getImageUrl();
        // Read before any defaults are applied, because loadImage, setMetricAmount and the later
        // checks use these values.
        final double metricAmount = reward.getMetric_amount();
        String heading = reward.getHeading();
        String body = reward.getBody();
        String details = reward.getDetails();
        String subHeading = reward.getSubheading();
        String metricDisplayName = reward.getMetricDisplayName();

        heading = heading == null ? "" : heading;
        // A null body becomes a placeholder string rather than being hidden. Only an actual empty
        // body hides the view.
        body = body == null ? getString(ResourceIds.string.no_body) : body;
        details = details == null ? "" : details;
        subHeading = subHeading == null ? "" : subHeading;
        metricDisplayName = metricDisplayName == null ? "" : metricDisplayName;

        loadImage(imageUrl);
        setMetricAmount(metricAmount, metricAmountTextView);
        if (!heading.isEmpty()) {
            headingTextView.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(headingTextView, heading);
            headingTextView.setMovementMethod(LinkMovementMethod.getInstance());
            // The image description embeds the heading with its HTML markup stripped. Without a
            // heading, a generic description is used.
            imageView.setContentDescription(getString(ResourceIds.string.image_accessibility_description, Html.fromHtml(heading)));
        } else {
            headingTextView.setVisibility(View.GONE);
            imageView.setContentDescription(getString(ResourceIds.string.reward_default_image_description));
        }

        if (!TextUtils.isEmpty(subHeading)) {
            subHeadingTextView.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(subHeadingTextView, subHeading);
            subHeadingTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            subHeadingTextView.setVisibility(View.GONE);
        }

        if (!body.isEmpty()) {
            bodyTextView.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(bodyTextView, body);
            bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            bodyTextView.setVisibility(View.GONE);
        }

        if (!details.isEmpty()) {
            detailsTextView.setVisibility(View.VISIBLE);
            ViewUtils.setHtmlText(detailsTextView, details);
            detailsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            detailsTextView.setVisibility(View.GONE);
        }

        // True only when the display name is non-empty. The leading space below separates the name
        // from the amount.
        boolean showBalance = metricDisplayName.isEmpty() || TextUtils.isEmpty(metricDisplayName) ? false:true;
        if (showBalance) {
            metricNameTextView.setVisibility(View.VISIBLE);
            metricNameTextView.setText(" "+metricDisplayName);
        } else {
            metricNameTextView.setVisibility(View.GONE);
        }

        // Validity is shown only when an end date exists. The start date is passed as it is.
        boolean showValidity = reward.getEndDate() != null;
        if (showValidity) {
            validityTextView.setVisibility(View.VISIBLE);
            validityTextView.setText(DateHelper.formatValidityPeriod(this, reward.getStartDate(), reward.getEndDate()));
        } else {
            validityTextView.setVisibility(View.GONE);
        }

        // When this resource flag is set, an amount of zero or less hides both the amount and the
        // metric name, overriding the visibility set above.
        if (getResources().getBoolean(ResourceIds.bool.reward_hide_zero_metrics)){
            metricAmountTextView.setVisibility(reward.getMetric_amount() > 0 ? View.VISIBLE : View.GONE);
            metricNameTextView.setVisibility(reward.getMetric_amount() > 0 ? View.VISIBLE : View.GONE);
        }

        // The button is reset to disabled and "not available" on each bind, and the checks below
        // re-enable it where allowed.
        enterButton.setText(getString(ResourceIds.string.redeem_not_available));
        enterButton.setEnabled(false);
        enterButton.setVisibility(View.VISIBLE);

        //Enable redeem if any configuration is respondable
        if (rewardAttributes != null && !rewardAttributes.isEmpty() && rewardConfigurations != null && !rewardConfigurations.isEmpty()) {
            // With attributes and configurations present, the button is enabled if any
            // configuration is respondable, not only the selected one.
            enableRedeemIfRespondable();
        } else {
            enterButton.setEnabled(reward.isRespondable());
            if (reward.isRespondable()) {
                enterButton.setText(getString(ResourceIds.string.redeem));
                enterButton.setAlpha(1.0f);
            } else {
                // When the reward cannot be redeemed, the reason from the server is shown in its
                // own view if it has text. Otherwise the label says not available.
                StellarRewards.Model.RespondableInfo respondableInfo = reward.getRespondableInfo();
                if (respondableInfo != null && !StringUtils.isBlank(respondableInfo.getMessage())) {
                    respondableMessageTextView.setText(respondableInfo.getMessage());
                    setRespondableMessageVisible(true);
                } else {
                    enterButton.setText(getString(ResourceIds.string.redeem_not_available));
                }
            }
        }

        // Claim mode overrides everything above. The button is enabled only when the award is not
        // "claimed" and the reward is still marked awarded.
        if (awardId > 0) {
            enterButton.setText(ResourceIds.string.claim_award);
            if (!awardStatus.equals("claimed") && this.reward.isAwarded()) {
                enterButton.setEnabled(true);
                enterButton.setAlpha(1.0f);
            } else {
                enterButton.setEnabled(false);
            }
        }
    }

    /**
     * Populate reward attributes group
     * @param attributes to be present in reward attribute
     */
    protected void renderRewardAttributes(List<StellarRewards.Model.RewardAttribute> attributes) {
        // Rebuilt from scratch each render, so button ids from an earlier render are not kept.
        this.rewardOptionsById = new SparseArray<>();
        // Clearing the container first stops a second render from duplicating the groups.
        rewardAttributeContainer.removeAllViews();
        if (attributes != null) {
            for (StellarRewards.Model.RewardAttribute attr : attributes) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(ResourceIds.layout.stellar_layout_reward_attribute,
                        rewardAttributeContainer, false);
                TextView titleTextView = (TextView) ViewUtils.findView(view, ResourceIds.id.title_text_view);
                RadioGroup radioGroup = (RadioGroup) ViewUtils.findView(view, ResourceIds.id.options_radio_group);
                titleTextView.setText(attr.getLabel());
                radioGroup.removeAllViews();
                // 20 dp and 10 dp are converted to pixels once per attribute. The margins set
                // below are raw pixels.
                int padding = DensityHelper.dpToPx(20, this);
                int paddingLeftRight = DensityHelper.dpToPx(10, this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < attr.getAttributeOptions().size(); i++) {
                    StellarRewards.Model.RewardAttributeOption option = (StellarRewards.Model.RewardAttributeOption) attr.getAttributeOptions().get(i);
                    // Stamps the owning attribute id on each option, since onRewardOptionSelected
                    // keys its maps by it.
                    option.setAttributeId(attr.getId());
                    RadioButton button = new RadioButton(this);
                    layoutParams.setMargins(0,5,0,5);
                    button.setLayoutParams(layoutParams);
                    button.setTextColor(getResources().getColor(ResourceIds.color.reward_attribute_text_color));
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    button.setText(option.getLabel());
                    button.setGravity(Gravity.CENTER_VERTICAL);
                    button.setPaddingRelative(padding, paddingLeftRight, padding, paddingLeftRight);
                    // Lollipop and later tint the radio button itself. Older versions colour the
                    // button background instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList colorStateList = new ColorStateList(
                                new int[][]{
                                        new int[]{android.R.attr.state_enabled}
                                },
                                new int[]{
                                        getResources().getColor(ResourceIds.color.reward_attribute_background)
                                }
                        );
                        button.setButtonTintList(colorStateList);
                    } else {
                        button.setBackgroundColor(getResources().getColor(ResourceIds.color.reward_attribute_background));
                    }
                    // RadioGroup gives each child an id when it is added, so getId() below only
                    // works after addView. setChecked also relies on the group tracking the
                    // button.
                    radioGroup.addView(button);
                    button.setChecked(option.isDefault());
                    rewardOptionsById.put(button.getId(), option);
                }

                // The listener is attached only after the defaults are checked, so default
                // selections do not go through onRewardOptionSelected.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int optionButtonId) {
                        onRewardOptionSelected(rewardOptionsById.get(optionButtonId));
                    }
                });

                rewardAttributeContainer.addView(view);
            }
        }
    }

    /**
     * Populate required attributes group
     * @param requiredAttributes to be shown in the required attribute container
     */
    protected void renderRequiredAttributes(List<StellarRewards.Model.RequiredAttributes> requiredAttributes) {
        // Rebuilt on each render, matching the buttons created below.
        this.requiredItemsByButtonId = new SparseArray<>();
        requiredAttributeContainer.removeAllViews();
        if (requiredAttributes != null) {
                for (StellarRewards.Model.RequiredAttributes reqAttr : requiredAttributes) {
                    List<StellarRewards.Model.RewardAttribute> rewardAttributeList = reqAttr.getRewardAttributes();
                for (int i = 0; i < rewardAttributeList.size(); i++) {
                    final StellarRewards.Model.RewardAttribute attr = rewardAttributeList.get(i);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(ResourceIds.layout.stellar_layout_reward_attribute,
                            requiredAttributeContainer, false);
                    TextView titleTextView = (TextView) ViewUtils.findView(view, ResourceIds.id.title_text_view);
                    RadioGroup radioGroup = (RadioGroup) ViewUtils.findView(view, ResourceIds.id.options_radio_group);
                    titleTextView.setText(attr.getLabel());
                    radioGroup.removeAllViews();
                    for (int j = 0; j < attr.getAttributeOptions().size(); j++) {
                        int padding = DensityHelper.dpToPx(20, this);
                        int paddingLeftRight = DensityHelper.dpToPx(10, this);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        StellarRewards.Model.RewardAttributeOption option = (StellarRewards.Model.RewardAttributeOption) attr.getAttributeOptions().get(j);
                        RadioButton button = new RadioButton(this);
                        layoutParams.setMargins(0, 5, 0, 5);
                        button.setLayoutParams(layoutParams);
                        button.setTextColor(getResources().getColor(ResourceIds.color.reward_attribute_text_color));
                        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                        button.setText(option.getLabel());
                        button.setGravity(Gravity.CENTER_VERTICAL);
                        button.setPaddingRelative(padding, paddingLeftRight, padding, paddingLeftRight);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ColorStateList colorStateList = new ColorStateList(
                                    new int[][]{
                                            new int[]{android.R.attr.state_enabled}
                                    },
                                    new int[]{
                                            getResources().getColor(ResourceIds.color.reward_attribute_background)
                                    }
                            );
                            button.setButtonTintList(colorStateList);
                        } else {
                            button.setBackgroundColor(getResources().getColor(ResourceIds.color.reward_attribute_background));
                        }
                        radioGroup.addView(button);
                        button.setChecked(option.isDefault());
                        // Each button gets a ready-made item, so a selection only needs to look up
                        // the button id.
                        StellarRewards.Model.RequiredAttributeItem item = new StellarRewards().new Model().new RequiredAttributeItem();
                                item.setClassName(reqAttr.getName());
                                item.setRewardAttributeName(attr.getName());
                                item.setCode(option.getCode());
                        requiredItemsByButtonId.put(button.getId(), item);
                    }

                    // Attached after the defaults are checked, so only user taps reach
                    // onRequiredOptionSelected.
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int optionButtonId) {
                            onRequiredOptionSelected(requiredItemsByButtonId.get(optionButtonId));
                        }
                    });

                    requiredAttributeContainer.addView(view);
                }
            }
        }
    }

    /**
     * Callback for required option group's item selected
     * @param item selected
     */
    private void onRequiredOptionSelected(StellarRewards.Model.RequiredAttributeItem item) {
    // A new pick for the same attribute name replaces the earlier one and clears that attribute's
    // pending label.
    selectedRequiredItems.put(item.getRewardAttributeName(), item);
    pendingRequiredLabels.remove(item.getRewardAttributeName());
    }

    protected void setRespondableMessageVisible(boolean visible) {
        // Checks for null before changing visibility, in case the view was not found in the
        // layout.
        if (respondableMessageTextView != null) {
            respondableMessageTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void loadImage(String url) {
        // Null or empty URLs are skipped, so the image already shown, such as one loaded for the
        // shared element, stays in place.
        if (url != null && !url.isEmpty()) {
            StellarGlideHelper.load(this)
                    .load(url)
                    .into(imageView);
        }
    }

    private void setMetricAmount(double metricAmount, TextView metricAmountTextView) {
        // The amount is a double formatted with a pattern from string resources.
        metricAmountTextView.setText(String.format(getString(ResourceIds.string.rewards_metric_format), metricAmount));
    }

    private void enableRedeemIfRespondable() {
        // Stops at the first respondable configuration. If none is respondable, the disabled state
        // set by bindReward remains.
        for (StellarRewards.Model.RewardConfiguration config : rewardConfigurations) {
            if (config.isRespondable()) {
                enterButton.setEnabled(true);
                enterButton.setText(getString(ResourceIds.string.redeem));
                enterButton.setAlpha(1.0f);
                break;
            }
        }
    }

    @Override
    public int getScreenName() {
        // Returns a string resource id naming this screen.
        return ResourceIds.string.screen_reward_detail;
    }
}
