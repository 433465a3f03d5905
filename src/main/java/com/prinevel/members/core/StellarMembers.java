/*
 * Members (attendees) module of the SDK: the paginated member list and a single member's details
 * (profile, connection with the current member and interests). Each static entry point checks
 * that the SDK is initialized, builds a fresh Controller and forwards the current access token.
 * The list models are shared with StellarConnections, whose connection lists have the same shape.
 */
package com.prinevel.members.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.data.StellarPaginatedListData;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.profile.core.StellarNewProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * -----------------------------------------------------
 * | Endpoints          | URL
 * -----------------------------------------------------
 * | MEMBERS            | /api/members
 * | MEMBER             | /api/members/{member_id}
 */
public class StellarMembers {

    public static final String ENDPOINT = "/api/members";

    private static Controller mMembersController;

    public static void getMember(String memberId, MemberDetailsReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mMembersController = new Controller();
        mMembersController.getMember(StellarSdk.getAccessToken(), memberId, listener);
    }

    /**
     * Gets a page of members. A null status leaves the status query out of the request.
     */
    public static void getMembers(int page, String sort, String status, MembersReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mMembersController = new Controller();
        mMembersController.getMembers(StellarSdk.getAccessToken(), page, sort, status, listener);
    }

    /**
     * Clears cached member responses before fetching, so the page comes from the server.
     */
    public static void refreshMembers(int page, String sort, String status, MembersReceivedListener listener) {
        SdkPreconditions.checkInitialized();
        mMembersController = new Controller();
        mMembersController.removeResponsesFromCache(ENDPOINT);
        mMembersController.getMembers(StellarSdk.getAccessToken(), page, sort, status, listener);
    }

    public static class Controller extends StellarModule.Controller {

        private StellarMembersInterface mStellarMembersInterface = mRestAdapter.create(StellarMembersInterface.class);

        private interface StellarMembersInterface {
            @GET(ENDPOINT)
            void getMembers(@Query("access_token") String accessToken,
                            @Query("page") Integer page,
                            @Query("per_page") Integer perPage,
                            @Query("sort") String sort,
                            @Query("status") String status,
                            MembersReceivedListener listener);

            @GET(ENDPOINT + "/{member_id}")
            void getMember(@Query("access_token") String accessToken,
                           @Path("member_id") String memberId,
                           MemberDetailsReceivedListener listener);
        }

        public void getMembers(String accessToken, int page, String sort, String status, MembersReceivedListener listener) {
            mStellarMembersInterface.getMembers(accessToken, page, MAX_ITEMS_PER_PAGE, sort, status, listener);
        }

        public void getMember(String accessToken, String memberId, MemberDetailsReceivedListener listener) {
            mStellarMembersInterface.getMember(accessToken, memberId, listener);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listeners
    ///////////////////////////////////////////////////////////////////////////

    public static abstract class MembersReceivedListener extends StellarModule.Listener<Model<Model.Members>, Model.Members> {
    }

    public static abstract class MemberDetailsReceivedListener extends StellarModule.Listener<Model<Model.Details>, Model.Details> {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data models
    ///////////////////////////////////////////////////////////////////////////

    public static final class Model<D extends StellarData> extends StellarModel<D> {

        public class Members extends StellarPaginatedListData {
            @Expose
            private List<Member> members = new ArrayList<>();

            public List<Member> getMembers() {
                return members;
            }
        }

        /**
         * A row of the member list. displayType is local to the list screen (1 = index header,
         * 2 = member row) and never read from the reply.
         */
        public class Member extends StellarData {
            @Expose
            @SerializedName("member_id")
            private String memberId;

            @Expose
            @SerializedName("first_name")
            private String firstName;

            @Expose
            @SerializedName("last_name")
            private String lastName;

            @Expose
            @SerializedName("company_name")
            private String companyName;

            @Expose
            @SerializedName("avatar_url")
            private String avatarUrl;

            @Expose
            @SerializedName("connection_status")
            private String connectionStatus;

            private int displayType;

            public String getMemberId() {
                return memberId;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getConnectionStatus() {
                return connectionStatus;
            }

            public int getDisplayType() {
                return displayType;
            }

            public void setDisplayType(int displayType) {
                this.displayType = displayType;
            }
        }

        /**
         * One member's details: the profile, the connection with the current member and the
         * interests, kept as a raw key/value map.
         */
        public class Details extends StellarData {
            @Expose
            private StellarNewProfile.Model.Profile member;

            @Expose
            private Connection connection;

            @Expose
            private HashMap<String, Object> interests;

            public StellarNewProfile.Model.Profile getMember() {
                return member;
            }

            public Connection getConnection() {
                return connection;
            }

            public HashMap<String, Object> getInterests() {
                return interests;
            }
        }

        /**
         * Connection between the current member and another one: the status ("connected",
         * "received", "requested" or none) and the personal note sent with the request.
         */
        public class Connection {
            @Expose
            private String status;

            @Expose
            private String message;

            public String getStatus() {
                return status;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
