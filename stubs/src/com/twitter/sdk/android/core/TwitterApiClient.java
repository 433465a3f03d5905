// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.TwitterApiClient: builds the
// retrofit services that call Twitter's API at the address TwitterCore read from the app's
// settings, as the session's user (its OAuth token in the Authorization header), and read Twitter's
// JSON replies with Gson.
package com.twitter.sdk.android.core;

import com.google.gson.Gson;
import com.twitter.sdk.android.core.models.Tweet;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class TwitterApiClient {
    private final Retrofit retrofit;

    public TwitterApiClient(TwitterSession session) {
        final String token = session.getAuthToken().token;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("Authorization", "OAuth oauth_token=\"" + token + "\"").build())).build();
        retrofit = new Retrofit.Builder().baseUrl(TwitterCore.getInstance().getBaseUrl()).client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return body -> {
                            try (ResponseBody reply = body) {
                                return new Gson().fromJson(reply.charStream(), type);
                            }
                        };
                    }
                }).build();
    }

    protected <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    /** The calls of Twitter Kit's own parts: the tweet card, its like button and the composer. */
    public TweetService getTweetService() {
        return getService(TweetService.class);
    }

    public interface TweetService {
        @GET("/1.1/statuses/show.json")
        Call<Tweet> show(@Query("id") long id);

        @FormUrlEncoded
        @POST("/1.1/statuses/update.json")
        Call<Tweet> update(@Field("status") String status);

        @FormUrlEncoded
        @POST("/1.1/favorites/create.json")
        Call<Tweet> favorite(@Field("id") long id);
    }
}
