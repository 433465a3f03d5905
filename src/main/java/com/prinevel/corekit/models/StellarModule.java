/*
 * Builds the shared Retrofit networking stack used by the CoreKit modules, plus callback adapters
 * that turn raw responses into a simple success or failure call. Controller.initialize must run
 * before any subclass Controller is constructed, because subclass constructors call create on the
 * static rest adapters it builds. It stores both base URLs and the context in static fields and
 * sets up one OkHttp disk cache, the interceptors, a Gson with per-type adapters that each carry a
 * default value, and two fixed thread pools. The cache helpers either evict everything or remove
 * stored responses whose URL contains the main base URL plus an endpoint. The three listener
 * classes map Retrofit's two-method callback onto success with data or failure with a message,
 * falling back to a generic message.
 */
package com.prinevel.corekit.models;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Cache;
import com.prinevel.corekit.R;
import com.prinevel.corekit.util.CachingClient;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.support.HttpClient;
import com.prinevel.corekit.support.JsonAdapters;
import com.prinevel.corekit.support.error.ApiErrorHandler;
import com.prinevel.corekit.interceptors.AuthRequestInterceptor;
import com.prinevel.corekit.interceptors.CallbackInterceptor;
import com.prinevel.corekit.interceptors.ConnectivityInterceptor;
import com.prinevel.corekit.interceptors.NetworkCacheInterceptor;
import com.prinevel.corekit.support.api.environment.Environment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.MainThreadExecutor;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

/**
 * StellarModule - a common base for various modules exposed by the CoreKit.
 */
public abstract class StellarModule {

    /**
     * All state here is static, so every instance and every subclass controller shares it; a later
     * initialize call replaces the adapters, URLs and context but reuses the cache and executors
     * made the first time.
     */
    public static class Controller {
        private static final String TAG = "StellarRestController";

        /**
         * Used both by setDateFormat and as the first pattern of the date adapter; the timezone
         * pattern below is the same minus the literal trailing Z.
         */
        public static final String STANDARD_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        public static final String TIMEZONE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

        protected static final int MAX_ITEMS_PER_PAGE = 15;

        /**
         * mRestAdapter targets mApiUrl and mRestAdapterCustom targets mApiUrlCustom; both stay
         * null until initialize runs.
         */
        protected static RestAdapter mRestAdapter;
        protected static RestAdapter mRestAdapterCustom;

        /**
         * Created once and kept across reinitialization; it stays null before initialize, which is
         * why both cache helpers check for null first.
         */
        private static Cache mCache;
        /**
         * Both pools are created together on the first initialize only, sized from the
         * parallel_request_limit resource read at that time.
         */
        private static ExecutorService mExecutor;
        private static ExecutorService mExecutorCustom;
        private static String mApiUrl;
        private static String mApiUrlCustom;

        /**
         * Held statically so getMaxItemsPerPage can read resources; calling that method before
         * initialize dereferences a null context.
         */
        private static Context mContext;

        /**
         * 1024 * 1024 * 10 = 10,485,760 bytes, the size limit handed to the OkHttp Cache.
         */
        private static long SIZE_OF_CACHE_IN_MB = 1024 * 1024 * 10;
        /**
         * Both timeouts are applied with TimeUnit.SECONDS, so they are 60 seconds each.
         */
        private static int TIMEOUT_CONNECTION = 60;
        private static int TIMEOUT_SOCKET = 60;
        /**
         * Pool size used when the parallel_request_limit resource is zero or negative.
         */
        private static int DEFAULT_PARALLEL_REQUEST_LIMIT = 4;

        /**
         * Registered in initialize for Integer.class; its default value is 0.
         */
        private static JsonAdapters.IntegerAdapter mIntTypeAdapter = new JsonAdapters.IntegerAdapter() {
            @Override
            public int getDefaultValue() {
                return 0;
            }
        };

        /**
         * Registered for both Double.class and the primitive double.class, with 0 as its default.
         */
        private static JsonAdapters.DoubleAdapter mDoubleTypeAdapter = new JsonAdapters.DoubleAdapter() {
            @Override
            public double getDefaultValue() {
                return 0;
            }
        };

        /**
         * Registered for Boolean.class, with false as its default.
         */
        private static JsonAdapters.BooleanAdapter mBooleanTypeAdapter = new JsonAdapters.BooleanAdapter() {
            @Override
            public boolean getDefaultValue() {
                return false;
            }
        };

        /**
         * Registered for String.class, with an empty string as its default.
         */
        private static JsonAdapters.StringAdapter mStringTypeAdapter = new JsonAdapters.StringAdapter() {
            @Override
            public String getDefaultValue() {
                return "";
            }
        };

        /**
         * Bound only to the exact List<String> type captured below, so lists of other element
         * types use Gson's normal handling.
         */
        private static JsonAdapters.ListDeserializer mListStringTypeDeserializer = new JsonAdapters.ListDeserializer();
        /**
         * The anonymous TypeToken subclass keeps the generic argument, which a plain List.class
         * could not express.
         */
        private static Type mStringListType = new TypeToken<List<String>>() {
        }.getType();

        /**
         * Given two patterns, so dates with and without the trailing literal Z can be read.
         */
        private static JsonAdapters.DateAdapter mTimezoneDateTypeDeserializer = new JsonAdapters.DateAdapter(
                STANDARD_DATE_FORMAT,
                TIMEZONE_DATE_FORMAT);

        /**
         * Deserialize JsonObjects with a plain Gson instance
         *
         * @param result JsonObject to read
         * @param type   Object class type
         * @param <T>    Return type
         * @return Object given JsonObject
         */
        public static <T> T deserialize(JsonObject result, Class<T> type) {
            // Uses a fresh Gson, so none of the custom adapters or the Expose-only field filter
            // set up in initialize apply here.
            return new Gson().fromJson(result, type);
        }

        /**
         * Reads an integer resource; returns null when it is missing or not positive.
         *
         * @param resId integer resource id
         * @return the configured count, or null
         */
        public static Integer getMaxItemsPerPage(int resId) {
            // Starting at 0 means a missing resource, whose exception is swallowed, falls through
            // to the null return.
            int count = 0;
            try {
                count = mContext.getResources().getInteger(resId);
            } catch (Resources.NotFoundException e) {
            }

            // A resource value of 20 returns 20, while 0 or -5 returns null so the caller can
            // choose its own default.
            return count <= 0 ? null : count;
        }

        /**
         * Must be called before any subclass Controller is constructed; the Gson, interceptors and
         * client built here are shared by both rest adapters.
         */
        public void initialize(Context context, String apiUrl, String apiUrlCustom, String accessToken,
                               Environment environment, boolean debugMode, CachingClient cachingClient) {

            mApiUrl = apiUrl;
            mApiUrlCustom = apiUrlCustom;
            mContext = context;

            // Initialize the stellar API cache
            File httpCacheDirectory = new File(context.getCacheDir(), "http");
            // The cache lives in an "http" folder under the app cache directory and is only
            // created once.
            if (mCache == null) {
                mCache = new Cache(httpCacheDirectory, SIZE_OF_CACHE_IN_MB);
            }

            // Take advantage of OkHttp Built in Caching with an interceptor
            HttpClient client = HttpClient.getInstance();
            client.setCache(mCache);
            client.setConnectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS);
            client.setReadTimeout(TIMEOUT_SOCKET, TimeUnit.SECONDS);
            // The network interceptor sees only requests that reach the network; the two
            // application interceptors run in the order added, connectivity before callback.
            client.networkInterceptors().add(new NetworkCacheInterceptor(context));
            client.interceptors().add(new ConnectivityInterceptor(context));
            client.interceptors().add(new CallbackInterceptor(environment));

            // Create a client that is able to check mCache first before loading from network
            OkClient okClient = new OkClient(client);

            // A supplied caching client wraps the OkHttp client; otherwise the OkHttp client is used directly
            Client finalClient = okClient;
            // A supplied caching client wraps the OkHttp client as its delegate and is then handed
            // to Retrofit in its place.
            if (cachingClient != null) {
                cachingClient.setDelegate(okClient);
                finalClient = cachingClient;
            }

            // RetroFit Api Error Handler
            ApiErrorHandler errorHandler = new ApiErrorHandler(
                    mContext,
                    R.string.error_generic,
                    R.string.error_internet_unavailable);

            // excludeFieldsWithoutExposeAnnotation means model fields are only read or written
            // when marked with @Expose.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, mIntTypeAdapter)
                    .registerTypeAdapter(Double.class, mDoubleTypeAdapter)
                    .registerTypeAdapter(double.class, mDoubleTypeAdapter)
                    .registerTypeAdapter(Boolean.class, mBooleanTypeAdapter)
                    .registerTypeAdapter(String.class, mStringTypeAdapter)
                    .registerTypeAdapter(mStringListType, mListStringTypeDeserializer)
                    .registerTypeAdapter(Date.class, mTimezoneDateTypeDeserializer)
                    .setDateFormat(STANDARD_DATE_FORMAT)
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            // Unlike getMaxItemsPerPage, this read does not catch Resources.NotFoundException, so
            // a missing resource makes initialize throw.
            int parallelRequestLimit = mContext.getResources().getInteger(R.integer.parallel_request_limit);
            if (parallelRequestLimit <= 0) {
                parallelRequestLimit = DEFAULT_PARALLEL_REQUEST_LIMIT;
            }

            // Only mExecutor is checked, so the custom pool is created in the same step; later
            // calls never resize either pool.
            if (mExecutor == null) {
                mExecutor = Executors.newFixedThreadPool(parallelRequestLimit);
                mExecutorCustom = Executors.newFixedThreadPool(parallelRequestLimit);
            }

            // debugMode only chooses FULL versus NONE logging; both branches otherwise build the
            // same pair of adapters, with callbacks delivered on the main thread.
            if (debugMode) {
                mRestAdapter = new RestAdapter.Builder()
                        .setConverter(new GsonConverter(gson))
                        .setEndpoint(mApiUrl)
                        .setClient(finalClient)
                        .setExecutors(mExecutor, new MainThreadExecutor())
                        .setRequestInterceptor(new AuthRequestInterceptor(context, accessToken))
                        .setErrorHandler(errorHandler)
                        .setLogLevel(RestAdapter.LogLevel.FULL)
                        .build();
                // The custom adapter uses its own pool, so its requests do not queue behind those
                // of the main adapter.
                mRestAdapterCustom = new RestAdapter.Builder()
                        .setConverter(new GsonConverter(gson))
                        .setEndpoint(mApiUrlCustom)
                        .setClient(finalClient)
                        .setRequestInterceptor(new AuthRequestInterceptor(context, accessToken))
                        .setExecutors(mExecutorCustom, new MainThreadExecutor())
                        .setErrorHandler(errorHandler)
                        .setLogLevel(RestAdapter.LogLevel.FULL)
                        .build();
            } else {
                mRestAdapter = new RestAdapter.Builder()
                        .setConverter(new GsonConverter(gson))
                        .setEndpoint(mApiUrl)
                        .setClient(finalClient)
                        .setExecutors(mExecutor, new MainThreadExecutor())
                        .setRequestInterceptor(new AuthRequestInterceptor(context, accessToken))
                        .setErrorHandler(errorHandler)
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .build();
                mRestAdapterCustom = new RestAdapter.Builder()
                        .setConverter(new GsonConverter(gson))
                        .setEndpoint(mApiUrlCustom)
                        .setClient(finalClient)
                        .setExecutors(mExecutorCustom, new MainThreadExecutor())
                        .setRequestInterceptor(new AuthRequestInterceptor(context, accessToken))
                        .setErrorHandler(errorHandler)
                        .setLogLevel(RestAdapter.LogLevel.NONE)
                        .build();
            }
        }

        /**
         * Does nothing before initialize; an IOException is printed and not passed to the caller.
         */
        public void evictAllCache() {
            if (mCache == null) {
                return;
            }

            try {
                mCache.evictAll();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Iterates through all cache and deletes responses matching the prefix (baseUrl + apiEndpoint).
         *
         * @param apiEndpoint endpoint path appended to the base url
         */
        public void removeResponsesFromCache(String apiEndpoint) {
            if (mCache == null) {
                return;
            }

            Iterator<String> urlIterator;
            try {
                // Reading the cached URL list can fail with IOException, in which case nothing is
                // removed.
                urlIterator = mCache.urls();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Only mApiUrl is prefixed, so this targets responses from the main endpoint.
            String requestUrl = mApiUrl + apiEndpoint;

            while (urlIterator.hasNext()) {
                String cacheUrlItem = urlIterator.next();
                // A substring match, so an endpoint of "/api/profile" also removes cached
                // responses for "/api/profile/active" and URLs with query strings.
                if (cacheUrlItem.contains(requestUrl)) {
                    Log.d(TAG, "Successfully removed response \"" + requestUrl + "\" from cache.");
                    // Removing through the cache's URL iterator evicts that cached response.
                    urlIterator.remove();
                }
            }
        }
    }


    /******************
     *  Listener Interfaces
     ******************/
    public static abstract class Listener<M extends StellarModel<D>, D> implements Callback<M> {

        /**
         * Receives the unwrapped data when the response model reports success; callers implement
         * this and the string failure instead of Retrofit's own methods.
         */
        public abstract void success(D data);

        public abstract void failure(String message);

        @Override
        public void success(M model, Response response) {
            // A null model and a model whose isSuccess is false both end in the generic failure
            // message.
            if (model != null && model.isSuccess()) {
                success(model.getData());
            } else {
                failure("Sorry, something went wrong. Please try again later.");
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // A null or empty RetrofitError message is replaced by the same generic text, so
            // failure(String) always gets non-empty text.
            String message = error.getMessage();
            if (message != null && !message.isEmpty()) {
                failure(message);
            } else {
                failure("Sorry, something went wrong. Please try again later.");
            }
        }
    }

    /**
     * Listener to be used for a list response.
     */
    public static abstract class ListenerList<L> implements Callback<L> {
        /**
         * Unlike Listener there is no success flag to check; any non-null body counts as success.
         */
        public abstract void success(L response);

        public abstract void failure(String message);

        @Override
        public void success(L listResponse, Response response) {
            if (listResponse != null) {
                success(listResponse);
            } else {
                failure("Sorry, something went wrong. Please try again later.");
            }
        }

        @Override
        public void failure(RetrofitError error) {
            String message = error.getMessage();
            if (message != null && !message.isEmpty()) {
                failure(message);
            } else {
                failure("Sorry, something went wrong. Please try again later.");
            }
        }
    }

    /**
     * Same mapping as ListenerList, limited to StellarData response types.
     */
    public static abstract class ListenerData<D extends StellarData> implements Callback<D> {

        public abstract void success(D response);

        public abstract void failure(String message);

        @Override
        public void success(D dataResponse, Response response) {
            if (dataResponse != null) {
                success(dataResponse);
            } else {
                failure("Sorry, something went wrong. Please try again later.");
            }
        }

        @Override
        public void failure(RetrofitError error) {
            String message = error.getMessage();
            if (message != null && !message.isEmpty()) {
                failure(message);
            } else {
                failure("Sorry, something went wrong. Please try again later.");
            }
        }
    }
}
