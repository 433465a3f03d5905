/*
 * Reads and changes the current user's preferences over a REST API. Each static call checks that
 * the SDK is initialized, builds a new Controller, and passes the SDK access token with the
 * caller's listener or callback. The Controller forwards to a Retrofit interface that maps the
 * calls to GET, POST, PUT and a custom DELETE that carries a form body, all on the preferences
 * endpoint. Gson fills the Model classes from the reply, with @SerializedName mapping the
 * snake_case keys. Refresh differs from get only by removing cached responses for the endpoint
 * first.
 */
package com.prinevel.preferences.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.RestMethod;

/**
 * <p>
 * The <b>StellarPreferences</b> module holds all the fields, methods, and
 * callbacks available when working with Preferences Data for an app using the SDK.
 * </p>
 * <p>
 * A "Preference" in this module is a json listing information about a
 * particular preference. That information includes the name, label,
 * and description of the preference, and the listing of the options that are available
 * and selected. These options are what are known as preference "Domains"
 * </p>
 *
 */
public class StellarPreferences {
    /**
     * Endpoint constant.
     * @see com.prinevel.preferences.core.StellarPreferences.Controller.StellarPreferencesInterface
     */
    public static final String ENDPOINT = "/api/preferences";

    /**
     * Replaced by a new Controller on every static call, each with its own Retrofit interface, so
     * it holds only the latest one.
     */
    private static Controller mPreferencesController;

    /**
     * Returns the preferences data listing for the current user.
     *
     * @param listener to be called with the preferences data.
     */
    public static void getPreferences(
            PreferencesReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mPreferencesController = new Controller();
        // The token is read at call time, so each request carries whatever token the SDK holds
        // then.
        mPreferencesController.getPreferences(StellarSdk.getAccessToken(), listener);
    }

    /**
     * Fetches fresh preferences data instead of the cached response.
     *
     * @param listener to be called with the preferences data.
     */
    public static void refreshPreferences(
            PreferencesReceivedListener listener) {
        SdkPreconditions.checkInitialized();

        mPreferencesController = new Controller();
        // Must come before the GET below; it is the only step that sets refresh apart from
        // getPreferences.
        mPreferencesController.removeResponsesFromCache(ENDPOINT);
        mPreferencesController.getPreferences(StellarSdk.getAccessToken(), listener);
    }

    /**
     * Update a preference under the user's list of selected.
     */
    public static void updatePreferences(String preferenceName, String domain, Callback<StellarSuccessResponse> successCallback){
        SdkPreconditions.checkInitialized();
        mPreferencesController = new Controller();
        // The list argument is null, and Retrofit leaves a null @Field out of the form. For
        // example updatePreferences("diet", "vegan", cb) sends a PUT to /api/preferences/diet with
        // the single field domain=vegan.
        mPreferencesController.updatePreferences(StellarSdk.getAccessToken(), preferenceName, domain, null, successCallback);
    }

    /**
     * Update a preference using an array of values.
     */
    public static void updatePreferences(String preferenceName, List<String> domains, Callback<StellarSuccessResponse> successCallback){
        SdkPreconditions.checkInitialized();
        mPreferencesController = new Controller();
        // Here domain is null and is left out; each list entry goes out as its own domain[] form
        // field, so two values give two domain[] fields.
        mPreferencesController.updatePreferences(StellarSdk.getAccessToken(), preferenceName, null, domains, successCallback);
    }

    /**
     * Add one preference to the users's list of selected.
     */
    public static void addPreference(String preferenceName, String domain, Callback<StellarSuccessResponse> successCallback){
        SdkPreconditions.checkInitialized();
        mPreferencesController = new Controller();
        // Becomes a POST to /api/preferences/{name}/domain with domain as a form field.
        mPreferencesController.addPreference(StellarSdk.getAccessToken(), preferenceName, domain, successCallback);
    }

    /**
     * Remove one preference from the users's list of selected.
     */
    public static void removePreference(String preferenceName, String domain, Callback<StellarSuccessResponse> successCallback){
        SdkPreconditions.checkInitialized();
        mPreferencesController = new Controller();
        // Becomes a DELETE to the same path as addPreference, with domain in the form body.
        mPreferencesController.removePreference(StellarSdk.getAccessToken(), preferenceName, domain, successCallback);
    }

    /**
     * Model for preference
     */
    public class Model extends StellarModel<List<Model.Preference>>{
        /**
         * One preference from the listing; its option lists sit in domain.
         */
        public class Preference extends StellarData{
            @Expose private String name;
            @Expose private String label;
            @Expose private String description;
            @Expose private Domain domain;
            /**
             * This flag and isMultiSelect are primitives, so a missing key leaves them false.
             */
            @Expose @SerializedName("is_unbounded") private boolean isUnbounded;
            @Expose @SerializedName("is_multi_select") private boolean isMultiSelect;
            @Expose @SerializedName("ui_hint") private String uiHint;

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

            /**
             * May return null when the reply has no domain key; only Domain's own lists are
             * null-guarded.
             */
            public Domain getDomain() {
                return domain;
            }

            public void setDomain(Domain domain) {
                this.domain = domain;
            }

            public boolean isUnbounded() {
                return isUnbounded;
            }

            public void setIsUnbounded(boolean isUnbounded) {
                this.isUnbounded = isUnbounded;
            }

            public boolean isMultiSelect() {
                return isMultiSelect;
            }

            public void setIsMultiSelect(boolean isMultiSelect) {
                this.isMultiSelect = isMultiSelect;
            }

            public String getUiHint() {
                return uiHint;
            }

            public void setUiHint(String uiHint) {
                this.uiHint = uiHint;
            }
        }

        /**
         * A list that is missing is read as empty, so a response without these keys still gives non-null lists.
         */
        public class Domain {
            @Expose private List<String> list = new ArrayList<String>();
            @Expose private List<String> user = new ArrayList<String>();
            @Expose private List<String> selected = new ArrayList<String>();
            /**
             * Entries are ListDetails, a separate inner class of StellarPreferences rather than of
             * Model.
             */
            @Expose @SerializedName("list_with_details") private List<ListDetails> listWithDetails = new ArrayList<ListDetails>();

            public List<String> getList() {
                // A null list, whether set through setList or by a JSON null, is replaced and
                // stored, so later calls return the same list and edits to it persist; the other
                // three getters work the same way.
                return list != null ? list : (list = new ArrayList<String>());
            }

            /**
             * Accepts null; the getter then supplies a new empty list.
             */
            public void setList(List<String> list) {
                this.list = list;
            }

            public List<String> getUser() {
                return user != null ? user : (user = new ArrayList<String>());
            }

            public void setUser(List<String> user) {
                this.user = user;
            }

            public List<String> getSelected() {
                return selected != null ? selected : (selected = new ArrayList<String>());
            }

            public void setSelected(List<String> selected) {
                this.selected = selected;
            }

            public List<ListDetails> getListWithDetails() {
                return listWithDetails != null ? listWithDetails : (listWithDetails = new ArrayList<ListDetails>());
            }

            public void setListWithDetails(List<ListDetails> listWithDetails) {
                this.listWithDetails = listWithDetails;
            }
        }
    }

    /**
     * One option from list_with_details: an id, a value, a label and three image URL variants,
     * each mapped from its JSON key.
     */
    public class ListDetails {
        /**
         * A primitive, so a missing key leaves 0.
         */
        @Expose private int id;
        @Expose private String value;
        @Expose @SerializedName("image_url") private String imageUrl;
        @Expose @SerializedName("thumb_image_url") private String thumbImageUrl;
        @Expose @SerializedName("original_image_url") private String originalImageUrl;
        @Expose private String label;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getThumbImageUrl() {
            return thumbImageUrl;
        }

        public void setThumbImageUrl(String thumbImageUrl) {
            this.thumbImageUrl = thumbImageUrl;
        }

        public String getOriginalImageUrl() {
            return originalImageUrl;
        }

        public void setOriginalImageUrl(String originalImageUrl) {
            this.originalImageUrl = originalImageUrl;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Defines the structure of the callback to be used when
     * the Controller has a response back from the API.
     */
    public static abstract class PreferencesReceivedListener
            extends StellarModule.Listener<Model,List<Model.Preference>> {

    }

    /**
     * The intermediary class between the Preference Module and the API calls.
     */
    public static class Controller extends StellarModule.Controller {

        /**
         * Built once per Controller from the mRestAdapter field of StellarModule.Controller, whose
         * setup decides how every call here is sent and parsed.
         */
        private StellarPreferencesInterface mStellarPreferencesInterface;

        public Controller() {
            mStellarPreferencesInterface = mRestAdapter.create(StellarPreferencesInterface.class);
        }

        public void getPreferences(final String accessToken,
                                   PreferencesReceivedListener listener) {
            // The call passes through unchanged; parsing and delivery to the listener happen
            // inside Retrofit.
            mStellarPreferencesInterface.getPreferences(accessToken, listener);
        }

        /**
         * Each public overload passes null for one of domain and domains, so the form carries only
         * the other field.
         */
        public void updatePreferences(final String accessToken, String preferenceName, String domain,
                                      List<String> domains, final Callback<StellarSuccessResponse> response) {
            mStellarPreferencesInterface.updatePreferences(accessToken, preferenceName,domain,domains, response);
        }

        public void addPreference(final String accessToken, String preferenceName, String domain,
                                  Callback<StellarSuccessResponse> response) {
            mStellarPreferencesInterface.addPreference(accessToken, preferenceName, domain, response);
        }

        public void removePreference(final String accessToken, String preferenceName, String domain,
                                     final Callback<StellarSuccessResponse> removePreferenceCb) {
            mStellarPreferencesInterface.removePreference(accessToken, preferenceName, domain, removePreferenceCb);
        }

        /**
         * Retrofit interface for the preferences endpoints.
         */
        private interface StellarPreferencesInterface {
            /**
             * Each method in this interface sends access_token as a query parameter, the DELETE
             * included.
             */
            @GET(StellarPreferences.ENDPOINT)
            public void getPreferences(@Query(
                    "access_token") String accessToken,
                                       PreferencesReceivedListener preferencesCb);

            @FormUrlEncoded
            @POST(StellarPreferences.ENDPOINT + "/{preference_name}/domain")
            public void addPreference(@Query("access_token") String accessToken,
                                      @Path("preference_name") String preferenceName,
                                      @Field("domain") String domain,
                                      Callback<StellarSuccessResponse> addCb);

            /**
             * PUT to /api/preferences/{name}; only the non-null one of domain and domain[] reaches
             * the form.
             */
            @FormUrlEncoded
            @PUT(StellarPreferences.ENDPOINT + "/{preference_name}")
            public void updatePreferences(@Query("access_token") String accessToken,
                                          @Path("preference_name") String preferenceName,
                                          @Field("domain") String domain,
                                          @Field("domain[]") List<String> domains,
                                          Callback<StellarSuccessResponse> addCb);

            /**
             * DELETE request that carries a form-encoded body.
             */
            @DeleteWithBody(StellarPreferences.ENDPOINT + "/{preference_name}/domain")
            @FormUrlEncoded
            public void removePreference(@Query("access_token") String accessToken,
                                         @Path("preference_name") String preferenceName,
                                         @Field("domain") String domain,
                                         Callback<StellarSuccessResponse> removeCb);

            @Retention(RetentionPolicy.RUNTIME)
            @Target(ElementType.METHOD)
            @RestMethod(value = "DELETE", hasBody = true)
            public @interface DeleteWithBody {
                String value();
            }

        }
    }
}
