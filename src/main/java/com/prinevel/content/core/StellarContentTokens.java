/*
 * Fetches content token values as a map from string keys to ContentToken entries and passes the
 * map to a listener. Unlike the other modules here, it creates its Controller once on first use
 * and reuses it for later calls.
 */
package com.prinevel.content.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;

import java.util.HashMap;

import retrofit.http.GET;
import retrofit.http.Query;

public class StellarContentTokens {
    public static final String ENDPOINT = "/api/content_tokens";
	private static Controller mContentTokensController;

	public static void getContentTokens(ContentTokenReceivedListener contentTokenReceivedListener) {
		SdkPreconditions.checkInitialized();
		// Goes through the lazy getter instead of constructing a Controller per call.
		getContentTokenController().getContentTokens(StellarSdk.getAccessToken(), contentTokenReceivedListener);
	}

	/**
	 * Creates the Controller on the first call; later calls return the same instance.
	 */
	private static Controller getContentTokenController() {
		if(mContentTokensController == null) {
			mContentTokensController = new Controller();
		}

		return mContentTokensController;
	}

	/**
	 * Wrapper whose data is the token map. The type parameter is unbounded because the data is a
	 * HashMap, not a StellarData subclass.
	 */
	public final class Model<D> extends StellarModel<D> {
		public class ContentToken {
			@Expose
			private String type;
			@Expose
			private String variable;
			@Expose
			private String value;
			/**
			 * Mapped from "apply_to".
			 */
			@Expose
			@SerializedName("apply_to")
			private String applyTo;

			public String getType() {
				return type;
			}

			public void setType(String type) {
				this.type = type;
			}

			public String getVariable() {
				return variable;
			}

			public void setVariable(String variable) {
				this.variable = variable;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}

			public String getApplyTo() {
				return applyTo;
			}

			public void setApplyTo(String applyTo) {
				this.applyTo = applyTo;
			}
		}
    }

    /**
     * The map's keys are the keys of the response JSON object, and each value is deserialized into
     * a ContentToken.
     */
    public abstract static class ContentTokenReceivedListener extends StellarModule.Listener<Model<HashMap<String, Model.ContentToken>>, HashMap<String, Model.ContentToken>> {}

	private interface StellarContentTokenInterface {
		/**
		 * The path adds /values to ENDPOINT, giving /api/content_tokens/values.
		 */
		@GET("/api/content_tokens/values")
		public void getContentToken(@Query("access_token") final String accessToken, final ContentTokenReceivedListener contentTokenReceivedListener);
    }

    public static class Controller extends StellarModule.Controller {
		private StellarContentTokenInterface mInterface = mRestAdapter.create(StellarContentTokenInterface.class);

		public void getContentTokens(final String accessToken, final ContentTokenReceivedListener contentTokenReceivedListener) {
			mInterface.getContentToken(accessToken, contentTokenReceivedListener);
		}
    }
}
