/*
 * Fetches content pages, either the whole list or one page by name, and delivers them to listeners
 * typed on the Model wrappers. Each entry point checks initialization and creates a new
 * Controller. The refresh variants first ask the controller to drop cached responses for the
 * matching endpoint path and then fetch again. A single page is read with the user's access token
 * or, when no token is present, with the endpoint's client id and secret.
 */
package com.prinevel.content.core;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;

import java.util.ArrayList;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class StellarContentPages {
    public static final String ENDPOINT = "/api/content_pages";
	/**
	 * Replaced by a new Controller on every call.
	 */
	private static Controller mContentPagesController;

	public static void getContentPages(ContentPagesReceivedListener contentPagesReceivedListener) {
		SdkPreconditions.checkInitialized();
		mContentPagesController = new Controller();
		mContentPagesController.getContentPages(StellarSdk.getAccessToken(), contentPagesReceivedListener);
	}

	/**
	 * The endpoint id and secret are passed on every call, but the Controller uses them only when
	 * the access token is empty.
	 */
	public static void getContentPage(final String name, final ContentPageReceivedListener contentPageReceivedListener) {
		SdkPreconditions.checkInitialized();
		mContentPagesController = new Controller();
		mContentPagesController.getContentPage(StellarSdk.getAccessToken(), StellarSdk.getEndpointId(), StellarSdk.getEndpointSecret(), name, contentPageReceivedListener);
	}

	public static void refreshContentPages(ContentPagesReceivedListener contentPagesReceivedListener) {
		SdkPreconditions.checkInitialized();
		mContentPagesController = new Controller();
		// Removes cached responses under the list path before requesting it again; this step is
		// the only difference from getContentPages.
		mContentPagesController.removeResponsesFromCache(ENDPOINT);
		mContentPagesController.getContentPages(StellarSdk.getAccessToken(), contentPagesReceivedListener);
	}

	public static void refreshContentPage(String name, ContentPageReceivedListener contentPageReceivedListener) {
		SdkPreconditions.checkInitialized();
		mContentPagesController = new Controller();
		// The cache key is the single-page path, so for name "faq" it is /api/content_pages/faq,
		// the same path getContentPage requests.
		mContentPagesController.removeResponsesFromCache(ENDPOINT + "/" + name);
		mContentPagesController.getContentPage(StellarSdk.getAccessToken(), StellarSdk.getEndpointId(), StellarSdk.getEndpointSecret(), name, contentPageReceivedListener);
	}

	public final static class Model<D extends StellarData> extends StellarModel<D> {
        /**
         * Paged list payload. The "content_pages" array fills contentPages, which starts as an
         * empty list and so stays non-null when the key is absent.
         */
        public static class ContentPages extends StellarPaginatedListData {
			@Expose
			@SerializedName("content_pages")
	        private List<ContentPage> contentPages = new ArrayList<ContentPage>();

			public List<ContentPage> getContentPages() {
				return contentPages;
			}

			public void setContentPages(List<ContentPage> contentPages) {
				this.contentPages = contentPages;
			}
        }

		/**
		 * Holds one page's text, links, images, colours, display settings and attached static
		 * files.
		 */
		public static class ContentPage extends StellarData {
			@Expose
			private String name;
			@Expose
			private String label;
			@Expose
			private String subject;
			@Expose
			private String heading;
			@Expose
			private String subHeading;
			@Expose
			private String body;
			@Expose
			private String description;
			@Expose
			private String url;
			@Expose
			private String action;
			@Expose
			@SerializedName("image_url")
			private String imageUrl;
			@Expose
			@SerializedName("original_image_url")
			private String originalImageUrl;
			@Expose
			@SerializedName("thumb_image_url")
			private String thumbImageUrl;
			/**
			 * Mapped from "require_login"; it reads as false when the key is absent.
			 */
			@Expose
			@SerializedName("require_login")
			private boolean requiresLogin;
			@Expose
			@SerializedName("page_type")
			private String pageType;
			@Expose
			private String color;
			@Expose
			private String bgcolor;
			@Expose
			@SerializedName("heading_color")
			private String headingColor;
			@Expose
			@SerializedName("heading_bgcolor")
			private String headingbgColor;
			@Expose
			private String details;
			@Expose
			@SerializedName("template_set_version_id")
			private int templateSetVersionId;
			/**
			 * Reuses the StaticFile model from StellarStaticFiles for the files attached to the
			 * page.
			 */
			@Expose
			@SerializedName("static_files")
			private List<StellarStaticFiles.Model.StaticFile> staticFiles;

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getLabel() {
				return label;
			}

			public void setLabel(String label) {
				this.label = label;
			}

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public String getImageUrl() {
				return imageUrl;
			}

			public void setImageUrl(String imageUrl) {
				this.imageUrl = imageUrl;
			}

			public boolean isRequiresLogin() {
				return requiresLogin;
			}

			public void setRequiresLogin(boolean requiresLogin) {
				this.requiresLogin = requiresLogin;
			}
		}
    }

    /**
     * Each listener binds a response wrapper to its data type: the paged list for the first, a
     * single page for the second.
     */
    public abstract static class ContentPagesReceivedListener extends StellarModule.Listener<Model<Model.ContentPages>, Model.ContentPages> {}
    public abstract static class ContentPageReceivedListener extends StellarModule.Listener<Model<Model.ContentPage>, Model.ContentPage> {}

	/**
	 * The two getContentPage overloads hit the same path and differ only in their authentication
	 * query parameters: access_token, or client_id and client_secret.
	 */
	private interface StellarContentPagesInterface {
		@GET("/api/content_pages")
		public void getContentPages(@Query("access_token") final String accessToken, final ContentPagesReceivedListener contentPagesReceivedListener);

		@GET("/api/content_pages/{name}")
		public void getContentPage(@Query("access_token") final String accessToken, @Path("name") final String name, final ContentPageReceivedListener contentPageReceivedListener);

		@GET("/api/content_pages/{name}")
		public void getContentPage(@Query("client_id") final String clientId, @Query("client_secret") final String clientSecret, @Path("name") final String name, final ContentPageReceivedListener contentPageReceivedListener);
    }

	public static class Controller extends StellarModule.Controller {
		private StellarContentPagesInterface mInterface = mRestAdapter.create(StellarContentPagesInterface.class);

		public void getContentPages(final String accessToken, final ContentPagesReceivedListener contentPagesReceivedListener) {
			mInterface.getContentPages(accessToken, contentPagesReceivedListener);
		}

		/**
		 * TextUtils.isEmpty treats null and "" alike, so a missing token selects the
		 * client-credentials request.
		 */
		public void getContentPage(final String accessToken, final String clientId, final String clientSecret, final String name, final ContentPageReceivedListener contentPageReceivedListener) {
			if(TextUtils.isEmpty(accessToken)) {
				mInterface.getContentPage(clientId, clientSecret, name, contentPageReceivedListener);
			} else {
				mInterface.getContentPage(accessToken, name, contentPageReceivedListener);
			}
		}
    }
}
