/*
 * Extends the Twitter SDK client, bound to a user session, with a Retrofit service for posting a
 * status and following an account. getTwitterService builds that service through the SDK's
 * getService.
 */
package com.prinevel.challenge.ui.challenge_response.social_media.twitter;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

public class StellarTwitterApiClient extends TwitterApiClient {

    public StellarTwitterApiClient(TwitterSession session) {
        super(session);
    }

    public TwitterService getTwitterService() {
        return getService(TwitterService.class);
    }

    public interface TwitterService {
        @FormUrlEncoded
        @POST("/1.1/statuses/update.json")
        Call<Tweet> post(@Field("status") String status, Callback<Tweet> cb);

        /**
         * Sends screen_name and the follow flag as form fields to the friendships endpoint.
         */
        @FormUrlEncoded
        @POST("/1.1/friendships/create.json")
        Call<User> follow(@Field("screen_name") String screenName, @Field("follow") boolean follow);
    }
}
