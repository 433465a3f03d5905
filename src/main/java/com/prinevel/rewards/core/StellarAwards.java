/*
 * Client for the awards REST endpoint. It holds Gson-mapped models for award pages and single
 * awards and a Retrofit interface for two GET calls. Its static entry points check SDK
 * initialization, attach the current access token and hand the request to a Controller. Each
 * static call creates a new Controller and stores it in one shared static field, replacing the
 * previous one. Results arrive through listener subclasses whose type arguments fix the award
 * payload to StellarRewards reward objects.
 */
package com.prinevel.rewards.core;

import android.support.annotation.StringDef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.rewards.ResourceIds;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class StellarAwards {

    /**
     * The award payload is generic so the same shape can carry different object types; the
     * listeners below fix it to rewards.
     */
    public final class Model<D extends StellarData> extends StellarModel<D> {
        /**
         * One page of awards, with paging fields inherited from StellarPaginatedListData; the list
         * starts empty rather than null.
         */
        public class Awards<X extends StellarData> extends StellarPaginatedListData {
            @Expose
            private List<Award<X>> awards = new ArrayList<Award<X>>();

            public List<Award<X>> getAwards() {
                return awards;
            }

            public void setAwards(List<Award<X>> awards) {
                this.awards = awards;
            }
        }

        /**
         * A single award: its status and dates from the API, and the awarded item itself in
         * object, typed by Z.
         */
        public class Award<Z extends StellarData> extends StellarData {
            @Expose
            @SerializedName("status")
            private String status;

            @Expose
            @SerializedName("start_date")
            private Date startDate;

            @Expose
            @SerializedName("end_date")
            private Date endDate;

            @Expose
            @SerializedName("awarded_at")
            private Date awardedAt;

            @Expose
            @SerializedName("claimed_at")
            private Date claimedAt;

            @Expose
            @SerializedName("type")
            private String type;

            @Expose
            @SerializedName("object")
            private Z object;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Date getStartDate() {
                return startDate;
            }

            public void setStartDate(Date startDate) {
                this.startDate = startDate;
            }

            public Date getEndDate() {
                return endDate;
            }

            public void setEndDate(Date endDate) {
                this.endDate = endDate;
            }

            public Date getAwardedAt() {
                return awardedAt;
            }

            public void setAwardedAt(Date awardedAt) {
                this.awardedAt = awardedAt;
            }

            public Date getClaimedAt() {
                return claimedAt;
            }

            public void setClaimedAt(Date claimedAt) {
                this.claimedAt = claimedAt;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Z getObject() {
                return object;
            }

            public void setObject(Z object) {
                this.object = object;
            }
        }
    }

    private interface StellarAwardInterface {

        @GET(ENDPOINT)
        void getAwards(@Query("access_token") String accessToken,
                       @Query("awardable_type") String awardableType,
                       @Query("status") String status,
                       @Query("per_page") Integer numberPerPage,
                       @Query("page") Integer page,
                       RewardAwardsReceivedListener listener);

        /**
         * A single award is addressed by id in the path under the same base endpoint; for example,
         * award 42 is requested at /api/awards/42.
         */
        @GET(ENDPOINT + "/{award_id}")
        void getAward(@Query("access_token") String accessToken,
                      @Path("award_id") int id, RewardAwardReceivedListener listener);
    }

    public static final String ENDPOINT = "/api/awards";
    /**
     * Overwritten by every static call, so only the most recent Controller is held.
     */
    private static Controller mAwardsController;

    public static final String CONTEST = "contest";
    public static final String REWARD = "reward";
    public static final String OFFER = "offer";

    /**
     * With SOURCE retention, lint checks annotated parameters against these constants, but the
     * annotation is absent at runtime, so any string still compiles and is sent.
     */
    @StringDef({CONTEST, REWARD, OFFER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AwardType {
    }

    public static final String AWARDED = "awarded";
    public static final String CLAIMED = "claimed";
    public static final String CANCELLED = "cancelled";

    @StringDef({AWARDED, CLAIMED, CANCELLED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AwardStatus {
    }

    public static void getAwards(int page, @StellarAwards.AwardType String awardableType,
                                 @StellarAwards.AwardStatus String status, RewardAwardsReceivedListener listener) {
        // The initialization check runs before the access token is read.
        SdkPreconditions.checkInitialized();
        mAwardsController = new Controller();
        mAwardsController.getAwards(StellarSdk.getAccessToken(), page, awardableType, status, listener);
    }

    public static void refreshAwards(int page, @StellarAwards.AwardType String awardableType,
                                     @StellarAwards.AwardStatus String status, RewardAwardsReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mAwardsController = new Controller();
        // The only difference from getAwards: responses cached under the awards endpoint are
        // removed before the same request is sent.
        mAwardsController.removeResponsesFromCache(ENDPOINT);
        mAwardsController.getAwards(StellarSdk.getAccessToken(), page, awardableType, status, listener);
    }

    public static void getAward(int awardId, RewardAwardReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mAwardsController = new Controller();
        mAwardsController.getAward(StellarSdk.getAccessToken(), awardId, listener);
    }

    /**
     * The first type argument is a model wrapping a page of awards whose objects are
     * StellarRewards rewards; the second is that page itself.
     */
    public static abstract class RewardAwardsReceivedListener extends StellarModule.Listener<Model<Model<Model.Awards>.Awards<StellarRewards.Model.Reward>>,
            Model<Model.Awards>.Awards<StellarRewards.Model.Reward>> {
    }

    public static abstract class RewardAwardReceivedListener extends StellarModule.Listener<Model<Model<StellarRewards.Model.Reward>.Award<StellarRewards.Model.Reward>>,
            Model<StellarRewards.Model.Reward>.Award<StellarRewards.Model.Reward>> {
    }

    public static class Controller extends StellarModule.Controller {
        /**
         * Created from the rest adapter inherited from StellarModule.Controller, once each time a
         * Controller is constructed.
         */
        private StellarAwardInterface mStellarAwardInterface = mRestAdapter.create(StellarAwardInterface.class);

        public void getAwards(String accessToken,
                              int page,
                              @StellarAwards.AwardType String type,
                              @StellarAwards.AwardStatus String status,
                              RewardAwardsReceivedListener listener) {
            // The page size comes from an integer resource through getMaxItemsPerPage, and the
            // arguments are reordered to match the interface: type, status, page size, then page.
            mStellarAwardInterface.getAwards(accessToken, type, status, getMaxItemsPerPage(ResourceIds.Integers.max_per_page_awards), page, listener);
        }

        public void getAward(String accessToken, int id, RewardAwardReceivedListener listener) {
            mStellarAwardInterface.getAward(accessToken, id, listener);
        }
    }
}
