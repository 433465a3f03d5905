/*
 * Submits user-entered codes and lottery tickets to the server and hands the parsed result to the
 * caller's listener. Each public static method checks SDK initialization, builds a fresh
 * Controller, and passes it the current access token along with its own arguments. The Controller
 * forwards the call to a Retrofit interface that POSTs to one of four paths. The response is
 * deserialized into Model<CodeData> and routed through CodeResponseListener, which turns both
 * transport errors and empty bodies into a single string-based failure callback.
 */
package com.prinevel.codes.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.challenge.core.StellarChallenges;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public class StellarCodes {
    public static final String ENDPOINT = "/api/codes";
	/**
	 * Holds the most recent Controller; every entry point replaces it with a new instance, so no
	 * instance is shared between calls.
	 */
	private static Controller mCodesController;

	/**
	 * Targets a code by numeric id, which fills the {code_id} segment of the respond path.
	 */
	public static void enterCode(final int codeId, final String value, final CodeResponseListener codeResponseListener) {
		SdkPreconditions.checkInitialized();
		mCodesController = new Controller();
		mCodesController.enterCode(StellarSdk.getAccessToken(), codeId, value, codeResponseListener);
	}

    /**
     * Targets a code by name; the name fills the {code_name} segment, so for codeName "spring" the
     * request goes to /api/codes/spring/respond.
     */
    public static void enterCode(final String codeName, final String value, final CodeResponseListener codeResponseListener) {
        SdkPreconditions.checkInitialized();
        mCodesController = new Controller();
        mCodesController.enterCode(StellarSdk.getAccessToken(), codeName, value, codeResponseListener);
    }

	/**
	 * No code is identified, so the request goes to /api/codes/respond carrying only the value.
	 */
	public static void enterCode(final String value, final CodeResponseListener codeResponseListener) {
		SdkPreconditions.checkInitialized();
		mCodesController = new Controller();
		mCodesController.enterCode(StellarSdk.getAccessToken(), value, codeResponseListener);
	}

	/**
	 * Delegates with a null type; Retrofit 1 leaves null query values out of the URL, so no type
	 * parameter is sent.
	 */
	public static void enterLotteryCode(final String responseMethod, final String ticketCode, final CodeResponseListener codeResponseListener) {
		SdkPreconditions.checkInitialized();
		mCodesController = new Controller();
		mCodesController.enterLotteryCode(StellarSdk.getAccessToken(), responseMethod, ticketCode, null, codeResponseListener);
	}

	public static void enterLotteryCode(final String responseMethod, final String ticketCode, final String type, final CodeResponseListener codeResponseListener) {
		SdkPreconditions.checkInitialized();
		mCodesController = new Controller();
		mCodesController.enterLotteryCode(StellarSdk.getAccessToken(), responseMethod, ticketCode, type, codeResponseListener);
	}

	/**
	 * Adapts Retrofit's two-argument callbacks to a pair of single-argument abstract methods, so
	 * callers handle only a model or a message.
	 */
	public abstract static class CodeResponseListener implements Callback<Model<Model.CodeData>> {
        @Override
        public void failure(RetrofitError error) {
            // getMessage can be null or empty, for example when the error carries no detail; both
            // cases fall back to the generic message below.
            String errorMessage = error.getMessage();
            if (errorMessage != null && !errorMessage.isEmpty()) {
                failure(errorMessage);
            } else {
                failure("Sorry, something went wrong. Please try again later.");
            }
        }

        @Override
        public void success(Model<Model.CodeData> stellarModel, Response response) {
            // A successful HTTP call whose body deserializes to null is reported as a failure
            // instead of being passed on.
            if (stellarModel != null) {
                success(stellarModel);
            } else {
                failure("Sorry, something went wrong. Please try again later.");
            }
        }

        public abstract void failure(String errorMessage);
        public abstract void success(Model<Model.CodeData> stellarModel);
	}

	/**
	 * Response wrapper whose data is a CodeData. Retrofit reads the Callback's generic type in
	 * CodeResponseListener to know what to deserialize into.
	 */
	public final class Model<D extends StellarData> extends StellarModel<D> {
		/**
		 * Result of submitting a code: the server status, reward and metric details, an optional
		 * embedded challenge and a message.
		 */
		public class CodeData extends StellarData {
            @Expose
            private String response;
            @Expose
            @SerializedName("status")
            private String status;
            /**
             * Boxed, so a missing "respondable" stays null instead of reading as false.
             */
            @Expose
            @SerializedName("respondable")
            private Boolean respondable;
            @Expose
            @SerializedName("metric_name")
            private String metricName;
            /**
             * Primitive, so an absent "metric_amount" reads as 0.0; the same holds for
             * secondaryMetricAmount.
             */
            @Expose
            @SerializedName("metric_amount")
            private double metricAmount;
			@Expose
			@SerializedName("secondary_metric_name")
			private String secondaryMetricName;
			@Expose
			@SerializedName("secondary_metric_amount")
			private double secondaryMetricAmount;
            @Expose
            @SerializedName("reward_name")
            private String rewardName;
			/**
			 * Boxed, so a response without a reward id gives null rather than 0.
			 */
			@Expose
			@SerializedName("reward_id")
			private Integer rewardId;
			/**
			 * Receives the object under "_embedded"; every request built in this class sets
			 * embed_prize=true.
			 */
			@Expose
			@SerializedName("_embedded")
			private StellarChallenges.Model.Challenge embedded;
			@Expose
			@SerializedName("response_message")
			private String responseMessage;

            public String getResponse() {
                return response;
            }

            public void setResponse(String response) {
                this.response = response;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public Boolean getRespondable() {
                return respondable;
            }

            public void setRespondable(Boolean respondable) {
                this.respondable = respondable;
            }

            public String getMetricName() {
                return metricName;
            }

            public void setMetricName(String metricName) {
                this.metricName = metricName;
            }

            public double getMetricAmount() {
                return metricAmount;
            }

	        public String getSecondaryMetricName() {
		        return secondaryMetricName;
	        }

	        public void setSecondaryMetricName(String secondaryMetricName) {
		        this.secondaryMetricName = secondaryMetricName;
	        }

	        public double getSecondaryMetricAmount() {
		        return secondaryMetricAmount;
	        }

	        public void setSecondaryMetricAmount(double secondaryMetricAmount) {
		        this.secondaryMetricAmount = secondaryMetricAmount;
	        }

            public void setMetricAmount(double metricAmount) {
                this.metricAmount = metricAmount;
            }

            public String getRewardName() {
                return rewardName;
            }

            public void setRewardName(String rewardName) {
                this.rewardName = rewardName;
            }

            public Integer getRewardId() {
                return rewardId;
            }

            public void setRewardId(Integer rewardId) {
                this.rewardId = rewardId;
            }

	        public StellarChallenges.Model.Challenge getEmbedded() {
		        return embedded;
	        }

	        public void setEmbedded(StellarChallenges.Model.Challenge embedded) {
		        this.embedded = embedded;
	        }

	        public String getResponseMessage() {
		        return responseMessage;
	        }

	        public void setResponseMessage(String responseMessage) {
		        this.responseMessage = responseMessage;
	        }
        }
	}

	/**
	 * Declares the four POST calls. Each sends the token, value and flags as query parameters and
	 * an empty string as the body; the trailing Callback argument makes each call asynchronous
	 * with a void return.
	 */
	private interface StellarCodesInterface {
		@POST("/api/codes/{code_id}/respond")
		public void enterCode(@Query("access_token") String accessToken, @Path("code_id") int codeId, @Query("value") String value, @Query("embed_prize") boolean embedPrize, @Body String ignoredBody, final CodeResponseListener codeResponseListener);

        @POST("/api/codes/{code_name}/respond")
        public void enterCode(@Query("access_token") String accessToken, @Path("code_name") String codeName, @Query("value") String value, @Query("embed_prize") boolean embedPrize, @Body String ignoredBody, final CodeResponseListener codeResponseListener);

		@POST("/api/codes/respond")
		public void enterCode(@Query("access_token") String accessToken, @Query("value") String value, @Query("embed_prize") boolean embedPrize, @Body String ignoredBody, final CodeResponseListener codeResponseListener);

		/**
		 * type may be null, in which case it is omitted from the query string.
		 */
		@POST("/api/codes/system_lottery")
		public void enterLotteryCode(@Query("access_token") String accessToken, @Query("response_method") String responseMethod, @Query("ticket_code") String ticketCode, @Query("type") String type, @Query("embed_prize") boolean embedPrize, @Body String ignoredBody, final CodeResponseListener codeResponseListener);
	}

	/**
	 * Binds the Retrofit interface to the inherited rest adapter and fixes the arguments that
	 * callers do not choose: embed_prize is always true and the body is always empty.
	 */
	public static class Controller extends StellarModule.Controller {
		/**
		 * Created when the Controller is constructed, from mRestAdapter inherited from
		 * StellarModule.Controller.
		 */
		private StellarCodesInterface mStellarCodesInterface = mRestAdapter.create(StellarCodesInterface.class);

		public void enterCode(String accessToken, int codeId, String value, CodeResponseListener codeResponseListener) {
			mStellarCodesInterface.enterCode(accessToken, codeId, value, true, "", codeResponseListener);
		}

        public void enterCode(final String accessToken, final String codeName, final String value, final CodeResponseListener codeResponseListener) {
            mStellarCodesInterface.enterCode(accessToken, codeName, value, true, "", codeResponseListener);
        }

		public void enterCode(String accessToken, String value, CodeResponseListener codeResponseListener) {
			mStellarCodesInterface.enterCode(accessToken, value, true, "", codeResponseListener);
		}

		public void enterLotteryCode(String accessToken, String responseMethod, String ticketCode, String type, CodeResponseListener codeResponseListener) {
			mStellarCodesInterface.enterLotteryCode(accessToken, responseMethod, ticketCode, type, true, "", codeResponseListener);
		}
	}
}
