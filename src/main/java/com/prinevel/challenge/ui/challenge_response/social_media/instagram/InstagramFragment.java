/*
 * Gives the app an Instagram helper that is a Fragment with no view of its own, so it can be added
 * to a host to get a Context. onAttach builds the InstagramApi and then tells the host it is
 * ready. saveToken stores the OAuth token, and connect sends that stored token to
 * StellarNewProfile. The follow and like checks each chain two API calls and report 100 or 400
 * through a ResultCallback. That callback is kept in a field, so a newer check of the same kind
 * replaces the one still waiting.
 */
package com.prinevel.challenge.ui.challenge_response.social_media.instagram;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.prinevel.challenge.ChallengeResources;
import com.prinevel.corekit.util.Preferences;
import com.prinevel.profile.core.StellarNewProfile;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InstagramFragment extends Fragment {

    private static final String TAG = "InstagramHelper";

    /**
     * Both stay null until onAttach runs, so every public method except the URL builders needs the
     * fragment attached first.
     */
    private Context context;
    private InstagramApi instagramApi;

    /**
     * The last callback passed to checkFollows or checkLiked. The shared response callbacks below
     * read these fields when the reply arrives, not when the request starts.
     */
    private ResultCallback followCallback;
    private ResultCallback verifyCallback;

    private OnAttachedListener listener;

    public InstagramFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        instagramApi = new InstagramApi(context);

        // A host activity takes priority over a parent fragment. If neither implements the
        // listener, the fragment only logs and nobody is notified.
        if (getActivity() instanceof OnAttachedListener) {
            listener = (OnAttachedListener) context;
        }
        else {
            Fragment parentFragment = getParentFragment();

            if (parentFragment instanceof OnAttachedListener) {
                listener = (OnAttachedListener) getParentFragment();
            }
            else
                Log.d(TAG, "Parent activity/fragment did not implement OnAttachedListener");
        }

        // This fires after instagramApi is created, so a listener may call the check methods right
        // away.
        if (listener != null) {
            listener.onAttached();
        }
    }

    /**
     * Builds the client-side OAuth authorize URL, where response_type=token returns the token in
     * the redirect and the three scopes are joined with '+'.
     */
    public String getAuthorizationUrl() {
        return getString(ChallengeResources.StringRes.instagram_api_url) + "/oauth/authorize/?client_id="+ getString(ChallengeResources.StringRes.instagram_client_id)
                + "&redirect_uri=" + getString(ChallengeResources.StringRes.instagram_callback_url)
                + "&response_type=token&scope=basic+public_content+follower_list";
    }

    /**
     * The user name is appended as given, without URL encoding.
     */
    public String getProfileUrl(String userName) {
        return "https://instagram.com/"+userName;
    }

    public void connect(final ResultCallback callback) {
        // Reads the key written by saveToken and falls back to an empty string if no token was
        // ever saved.
        String stellarToken = new Preferences(context).getString("instagram_token", "");

        StellarNewProfile.connectToInstagram(stellarToken, new Callback<StellarNewProfile.Model.ConnectStatus>() {
            @Override
            public void success(StellarNewProfile.Model.ConnectStatus connectStatus, Response response) {
                // 100 means the backend accepted the connection and 400 means it refused.
                // Transport errors go to onFailure instead.
                if (connectStatus.getSuccess()) {
                    Log.d(TAG, "Connect to Instagram Success");

                    callback.onStatus(100);
                }
                else {
                    callback.onStatus(400);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "Connect to Instagram Failed ");

                callback.onFailure(error);
            }
        });
    }

    /**
     * Resolves the user name to an id with a search, then asks for the current user's relationship
     * to that id. The answer arrives in followStatusCallback.
     */
    public void checkFollows(final String userName, ResultCallback callback) {
        followCallback = callback;

        instagramApi.searchUsers(userName, new Callback<InstagramApi.DataEnvelope<List<InstagramApi.UserSummary>>>() {
            @Override
            public void success(InstagramApi.DataEnvelope<List<InstagramApi.UserSummary>> users, Response response) {
                String userId = null;

                // The name must match exactly, ignoring case. If no search result matches, userId
                // stays null and is still passed to getRelationship.
                for (InstagramApi.UserSummary user : users.getData()) {
                    if (user.getUsername().equalsIgnoreCase(userName)) {
                        userId = user.getId();
                        break;
                    }
                }

                instagramApi.getRelationship(userId, followStatusCallback);
            }

            @Override
            public void failure(RetrofitError error) {
                followCallback.onFailure(error);
            }
        });
    }

    /**
     * Turns a post URL into a media id through oEmbed, then loads that media to see whether the
     * current user liked it.
     */
    public void checkLiked(String mediaUrl, ResultCallback callback) {
        verifyCallback = callback;

        instagramApi.getOEmbed(mediaUrl, new Callback<InstagramApi.OEmbedResponse>() {
            @Override
            public void success(InstagramApi.OEmbedResponse oembed, Response response) {
                instagramApi.getMedia(oembed.getMediaId(), followingCallback);
            }

            @Override
            public void failure(RetrofitError error) {
                verifyCallback.onFailure(error);
            }
        });
    }

    /**
     * Saves the token under the key connect reads, then gives it to the API so later requests are
     * signed with it.
     */
    public void saveToken(String accessToken) {
        Preferences preferences = new Preferences(context);

        preferences.putString("instagram_token", accessToken);
        preferences.commit();

        instagramApi.setAccessToken(accessToken);
    }

    public String getToken() {
        // Returns the API's in-memory token, not the saved preference.
        return instagramApi.getAccessToken();
    }

    private Callback<InstagramApi.DataEnvelope<InstagramApi.RelationshipStatus>> followStatusCallback = new Callback<InstagramApi.DataEnvelope<InstagramApi.RelationshipStatus>>() {
        @Override
        public void success(InstagramApi.DataEnvelope<InstagramApi.RelationshipStatus> stringDataEnvelope, Response response) {
            // The check ignores case: "follows" or "FOLLOWS" gives 100, and any other outgoing
            // status, such as "none", gives 400.
            if (stringDataEnvelope.getData().getOutgoingStatus().equalsIgnoreCase("follows")) {
                followCallback.onStatus(100);
            }
            else {
                followCallback.onStatus(400);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            followCallback.onFailure(error);
        }
    };

    private Callback<InstagramApi.DataEnvelope<InstagramApi.MediaLikeStatus>> followingCallback = new Callback<InstagramApi.DataEnvelope<InstagramApi.MediaLikeStatus>>() {
        @Override
        public void success(InstagramApi.DataEnvelope<InstagramApi.MediaLikeStatus> stringDataEnvelope, Response response) {
            // Reports 100 when the signed-in user has liked the media and 400 otherwise.
            if (stringDataEnvelope.getData().isUserHasLiked()) {
                verifyCallback.onStatus(100);
            }
            else {
                verifyCallback.onStatus(400);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            verifyCallback.onFailure(error);
        }
    };

    public interface OnAttachedListener {
        void onAttached();
    }

    /**
     * onStatus receives 100 for a positive result and 400 for a negative one. onFailure receives
     * the Retrofit error of whichever request in the chain failed.
     */
    public interface ResultCallback {
        void onStatus(int status);
        void onFailure(RetrofitError error);
    }

}
