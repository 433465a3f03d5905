package com.prinevel.rewards.ui.rewards;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.prinevel.rewards.core.StellarRewards;
import com.prinevel.uikit.architecture.state.LoadingPresenter;
import com.prinevel.uikit.helper.LocalBroadcastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for a single Stellar reward screen
 *
 * This Presenter handles the following responsibilities:
 * <ul>
 *    <li>Loads an individual reward</li>
 *    <li>Triggers a redemption when requested</li>
 *    <li>Returns the results of the redemption</li>
 * </ul>
 *
 * It requires {@link #submitRedemption(Bundle)} to be called when the reward is to be
 * redeemed. The redemption can display a provided error message or the response/result message
 * from the end point.
 *
 */

public class RewardsPresenter<T extends RewardsView> extends LoadingPresenter<T> {

    protected int rewardId;
    protected String rewardCode;
    private Context context;
    /**
     * Time in milliseconds before the redemption broadcast is sent. Both constructors overwrite
     * this default.
     */
    protected int postRedemptionDelay = 3000;

    /**
     * Constructs the {@link RewardsPresenter} with context and an id of the reward to show
     *
     * @param context Context to use when sending the response back
     * @param rewardId Id of the reward to redeem
     */
    public RewardsPresenter(Context context, int rewardId, int postRedemptionDelay) {
        this.context = context;
        this.rewardId = rewardId;
        this.postRedemptionDelay = postRedemptionDelay;
    }

    /**
     * Constructs the {@link RewardsPresenter} with context and a code of the reward to show
     *
     * @param context Context to use when sending the response back
     * @param code code of the reward to redeem
     */
    public RewardsPresenter(Context context, String code, int postRedemptionDelay) {
        this.context = context;
        this.rewardCode = code;
        this.postRedemptionDelay = postRedemptionDelay;
    }

    /** Listener for the incoming reward */
    protected StellarRewards.RewardReceivedListener rewardListener = new StellarRewards.RewardReceivedListener() {
        @Override
        public void success(StellarRewards.Model.Reward reward) {
            handleReward(reward);
        }

        @Override
        public void failure(String error) {
            // Both the error message and the error state are shown on the view.
            getView().showLoadError(error);
            getView().showError();
        }

        public void handleReward(StellarRewards.Model.Reward reward){
            getView().showReward(reward);
            getView().showContent();
        }
    };

    /** Listener for the reward redemption */
    protected StellarRewards.PostRedemptionReceivedListener redemptionListener = new StellarRewards.PostRedemptionReceivedListener() {
        @Override
        public void success(StellarRewards.Model.RewardResponse redemption) {
            handleRedemption(redemption);
        }

        @Override
        public void failure(String error) {
            getView().showRedemptionError(error);
        }

        public void handleRedemption(StellarRewards.Model.RewardResponse redemption){
            // After a successful redemption the response is shown first, and the redemption event
            // is broadcast once the delay has passed.
            getView().showRedemptionResponse(redemption);
            dismissAfterDelay();
        }
    };

    @Override
    public void loadData() {
        // A non-null code decides which lookup is used, even if an id was also supplied.
        if (this.rewardCode == null) {
            StellarRewards.refreshReward(rewardId, rewardListener);
        } else {
            StellarRewards.refreshReward(rewardCode, rewardListener);
        }
    }


    public void submitRedemption(Bundle deliveryOptions){
        // With no delivery options, an empty map is sent rather than null.
        HashMap<String, String> options = new HashMap<>();
        if (deliveryOptions != null) {
            // Missing bundle keys give null values in the map. The bracketed key names are the
            // field names sent with the response.
            options.put("address[street_address]", deliveryOptions.getString("SHIPPING_STREET_ADDRESS"));
            options.put("address[city]", deliveryOptions.getString("SHIPPING_CITY"));
            options.put("address[state]", deliveryOptions.getString("SHIPPING_STATE"));
            options.put("address[country_code]", deliveryOptions.getString("SHIPPING_COUNTRY_CODE"));
            options.put("address[zip_code]", deliveryOptions.getString("SHIPPING_ZIPCODE"));
        }
        StellarRewards.respondToReward(rewardId, options, redemptionListener);
    }

    /**
     * Responds to a  reward by sending a response to the server. Override
     * to provide custom options specific to your reward.
     *
     * @param deliveryOptions Bundle containing the delivery options.
     * @param choiceId Choice the user made in the event. (Applies only to choice items; -1 for none)
     * @param fillInValues A ready-to-use HashMap with Option names and filled-in values from the user
     */
    public void submitRedemptionWithOptions(Bundle deliveryOptions, int choiceId, Map<String, String> fillInValues){
        // Unlike submitRedemption, null delivery options are passed on as null instead of an empty
        // map.
        if(deliveryOptions != null) {
            HashMap<String, String> options = new HashMap<>();
            options.put("address[street_address]", deliveryOptions.getString("SHIPPING_STREET_ADDRESS"));
            options.put("address[city]", deliveryOptions.getString("SHIPPING_CITY"));
            options.put("address[state]", deliveryOptions.getString("SHIPPING_STATE"));
            options.put("address[country_code]", deliveryOptions.getString("SHIPPING_COUNTRY_CODE"));
            options.put("address[zip_code]", deliveryOptions.getString("SHIPPING_ZIPCODE"));
            StellarRewards.respondToReward(rewardId, options, choiceId, fillInValues, redemptionListener);
        } else {
            StellarRewards.respondToReward(rewardId, null, choiceId, fillInValues, redemptionListener);
        }
    }


    /**
     * Submits a redemption for an award
     *
     * @param awardId Id of the award that the user has
     */
    public void submitAwardRedemption(Bundle deliveryOptions, int awardId){
        // Responds to a specific award of this reward; with no delivery options an empty map is
        // sent.
        HashMap<String, String> options = new HashMap<>();
        if (deliveryOptions != null) {
            options.put("address[street_address]", deliveryOptions.getString("SHIPPING_STREET_ADDRESS"));
            options.put("address[city]", deliveryOptions.getString("SHIPPING_CITY"));
            options.put("address[state]", deliveryOptions.getString("SHIPPING_STATE"));
            options.put("address[country_code]", deliveryOptions.getString("SHIPPING_COUNTRY_CODE"));
            options.put("address[zip_code]", deliveryOptions.getString("SHIPPING_ZIPCODE"));
        }
        StellarRewards.respondToRewardAward(rewardId, options, awardId, redemptionListener);
    }

    /**
     * Takes an Award and Choice redemption
     *
     * @param deliveryOptions Delivery options
     * @param awardId award id to submit a response to
     * @param choiceId Choice the user made in the event. (Applies only to choice items)
     */
    public void submitAwardChoice(Bundle deliveryOptions, int awardId, int choiceId){
        // The delivery options must not be null here, because there is no null check before they
        // are read.
        HashMap<String, String> options = new HashMap<>();
        options.put("address[street_address]", deliveryOptions.getString("SHIPPING_STREET_ADDRESS"));
        options.put("address[city]", deliveryOptions.getString("SHIPPING_CITY"));
        options.put("address[state]", deliveryOptions.getString("SHIPPING_STATE"));
        options.put("address[country_code]", deliveryOptions.getString("SHIPPING_COUNTRY_CODE"));
        options.put("address[zip_code]", deliveryOptions.getString("SHIPPING_ZIPCODE"));
        StellarRewards.respondToRewardAward(rewardId, options, awardId, choiceId, null, redemptionListener);
    }

    public void dismissAfterDelay(){
        // A Handler created without a looper argument binds to the calling thread's looper, so
        // this must run on a thread that has one.
        Handler dismissHandler = new Handler();

        Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                LocalBroadcastHelper.sendRedemptionEvent(context);
            }
        };
        // The broadcast goes out even if the screen has been closed in the meantime, and it holds
        // the context until then.
        dismissHandler.postDelayed(dismissTask, postRedemptionDelay);
    }
}
