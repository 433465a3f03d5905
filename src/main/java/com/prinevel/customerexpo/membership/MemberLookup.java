/*
 * Fetches a single member record by id and maps the JSON reply into MemberResponse models.
 * fetchMember first checks SDK initialization, then builds a fresh MemberController and removes
 * the cached response for that member's path. It then makes the Retrofit call with the session
 * access token, and the result reaches the caller through the MemberListener it passed in. The
 * controller lives in a static field that every call replaces.
 */
package com.prinevel.customerexpo.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.members.core.StellarMembers;
import com.prinevel.profile.core.StellarNewProfile;

import java.util.HashMap;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public class MemberLookup extends StellarMembers{

    private static MemberController controller;

    public static void fetchMember(final String memberId, final MemberListener listener) {
        SdkPreconditions.checkInitialized();
        controller = new MemberController();

        // The key mirrors the request path: member id 42 gives "/api/members/42". The entry
        // removed is therefore exactly the one the request below targets.
        String cacheKey = String.format("%s/%s","/api/members",memberId);
        controller.removeResponsesFromCache(cacheKey);

        controller.requestMember(StellarSdk.getAccessToken(),memberId, listener);
    }

    private interface MemberService {
        /**
         * The id fills the {member_id} path segment and the token is sent as a query parameter. A
         * void method with a listener as its last parameter is Retrofit 1's asynchronous form, so
         * the call returns at once.
         */
        @GET("/api/members/{member_id}")
        void getMember(
                @Query("access_token") String accessToken,
                @Path("member_id") String memberId,
                MemberListener listener);
    }


    public static class MemberController extends StellarMembers.Controller {
        /**
         * Built from the inherited mRestAdapter when the controller is constructed; Retrofit
         * generates the MemberService implementation.
         */
        private MemberService service = mRestAdapter.create(MemberService.class);

        public void requestMember(String accessToken, String memberId, MemberListener listener) {
            service.getMember(accessToken, memberId, listener);
        }
    }

    public static abstract class MemberListener extends StellarModule.Listener<MemberResponse<MemberResponse.MemberData>, MemberResponse.MemberData> {
    }

    public static final class MemberResponse<D> extends StellarModel<D> {

        public class MemberData extends StellarData {
            @SerializedName("member")
            @Expose
            private MemberProfile member;

            @SerializedName("connection_status")
            @Expose
            private String connectionStatus;

            @SerializedName("connection")
            @Expose
            private StellarMembers.Model.Connection connection;

            /**
             * Kept as a raw key/value map rather than a typed model.
             */
            @SerializedName("interests")
            @Expose
            private HashMap<String, Object> interests;

            public MemberProfile getMember() {
                return member;
            }

        }
        /**
         * Shared profile fields plus the loyalty_360_member flag. Gson leaves the primitive at
         * false when that key is absent from the reply.
         */
        public class MemberProfile extends StellarNewProfile.Model.Profile{
            @SerializedName("loyalty_360_member")
            @Expose
            private boolean loyalty360Member;

            public boolean isLoyalty360Member() {
                return loyalty360Member;
            }
        }

    }
}
