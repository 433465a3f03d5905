// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.TwitterApiClient. Twitter is
// not reachable here: every call of a service it builds fails with a TwitterException.
package com.twitter.sdk.android.core;

import java.io.IOException;
import java.lang.reflect.Proxy;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;

public class TwitterApiClient {

    public TwitterApiClient(TwitterSession session) {
    }

    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> new UnavailableCall<>());
    }

    private static class UnavailableCall<T> implements Call<T> {
        private static final String MESSAGE = "Twitter is not available";
        private boolean executed;
        private boolean canceled;

        @Override
        public Response<T> execute() throws IOException {
            executed = true;
            throw new IOException(MESSAGE);
        }

        @Override
        public void enqueue(retrofit2.Callback<T> callback) {
            executed = true;
            callback.onFailure(this, new TwitterException(MESSAGE));
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new UnavailableCall<>();
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/").build();
        }
    }
}
