/*
 * Fetches the signed-in user's own profile from /api/profile, in the same way MemberLookup fetches
 * a member. It checks SDK initialization, replaces the static controller, removes the cached
 * /api/profile response, then calls the Retrofit service with the session access token. Results
 * are handed to the ProfileListener. ProfileModel adds the loyalty_360_member flag to the shared
 * profile fields.
 */
package com.prinevel.customerexpo.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.profile.core.StellarNewProfile;

import retrofit.http.GET;
import retrofit.http.Query;

public class ProfileLookup extends StellarNewProfile{
    private static ProfileController controller;

    public static void fetchProfile(final ProfileListener listener) {
        SdkPreconditions.checkInitialized();
        controller = new ProfileController();
        // Matches the service's GET path exactly, so the cache entry removed is the one this
        // request targets.
        String cacheKey = "/api/profile";
        controller.removeResponsesFromCache(cacheKey);
        controller.requestProfile(StellarSdk.getAccessToken(),listener);
    }

    private interface ProfileService {
        @GET("/api/profile")
        void getProfile(
                @Query("access_token") String accessToken,
                ProfileListener listener);
    }


    public static class ProfileController extends StellarNewProfile.Controller {
        private ProfileService service = mRestAdapter.create(ProfileService.class);

        public void requestProfile(String accessToken, ProfileListener listener) {
            // Asynchronous: it returns immediately, and the outcome arrives later on the listener.
            service.getProfile(accessToken, listener);
        }
    }

    public static abstract class ProfileListener extends StellarModule.Listener<ProfileResponse<ProfileResponse.ProfileModel>, ProfileResponse.ProfileModel> {
    }

    public static final class ProfileResponse<D> extends StellarModel<D> {
        public class ProfileModel extends StellarNewProfile.Model.Profile {
            /**
             * Stays false when the reply has no loyalty_360_member key, because Gson leaves the
             * primitive at its default.
             */
            @SerializedName("loyalty_360_member")
            @Expose
            private boolean loyalty360Member;

            public boolean isLoyalty360Member() {
                return loyalty360Member;
            }
        }

    }

}
