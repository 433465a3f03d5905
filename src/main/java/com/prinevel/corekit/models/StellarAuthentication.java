/*
 * Groups the OAuth token and account endpoints: Gson-mapped response models, listener types and a
 * Controller whose Retrofit interface issues the calls. A caller builds a Controller and calls
 * login or refreshToken to get a Model.Authentication. The async login passes the token to a
 * StellarAuthenticator through StellarAuthenticationReceivedListener, then tells the caller's
 * LoginListener. Calls that need a signed-in user send the token as an access_token query
 * parameter, which ConnectivityInterceptor can rewrite after a refresh.
 */
package com.prinevel.corekit.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.data.StellarData;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.sdk.StellarAuthenticator;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

public class StellarAuthentication extends StellarModule {

    /**
     * The token endpoint serves both login and refresh, told apart by the grant_type field.
     * ConnectivityInterceptor recognizes it by the oauth/token substring in the URL.
     */
    public static final String ENDPOINT = "/oauth/token";
    public static final String RESEND_EMAIL = "/api/confirmations";
    public static final String REVOKE_ACCESS = "/oauth/revoke";
    public static final String CHANGE_PASSWORD = "/api/profile/change_password";
    public static final String PROFILE_ENDPOINT = "/api/profile";

    /**
     * Caller-facing result of an asynchronous login: success carries no data, since the token goes
     * to the authenticator, and failure carries only a message.
     */
    public abstract static class LoginListener {
        public abstract void success();

        public abstract void failure(String message);
    }

    public static final class Model<D> extends StellarModel<D> {
        /**
         * Server settings returned with a token. send_location_anonymously maps to
         * sendLocationAnonymously and stays false when the key is absent.
         */
        public static class Settings {
            @Expose
            @SerializedName("send_location_anonymously")
            private boolean sendLocationAnonymously;

            public void setSendLocationAnonymously(boolean sendLocationAnonymously) {
                this.sendLocationAnonymously = sendLocationAnonymously;
            }

            public boolean isSendLocationAnonymously() {
                return sendLocationAnonymously;
            }
        }

        /**
         * Token response body. JSON keys are snake_case through SerializedName, while visitor and
         * settings use their field names as keys. Missing numbers stay 0 and missing flags stay
         * false.
         */
        public static class Authentication extends StellarData {
            @Expose
            @SerializedName("access_token")
            private String accessToken;

            @Expose
            @SerializedName("token_type")
            private String tokenType;

            @Expose
            @SerializedName("expires_in")
            private long expiresIn;

            @Expose
            @SerializedName("refresh_token")
            private String refreshToken;

            @Expose
            @SerializedName("created_at")
            private long createdAt;

            /**
             * force_reset_password is read through shouldResetPassword rather than through a
             * getter named after the field.
             */
            @Expose
            @SerializedName("force_reset_password")
            private boolean resetPassword;

            @Expose
            private boolean visitor;

            /**
             * Null when the response has no settings object, so callers must check it before
             * reading sendLocationAnonymously.
             */
            @Expose
            private Settings settings;

            public boolean isVisitor() { return visitor; }
            public void setVisitor(boolean visitor) { this.visitor = visitor; }

            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            public String getTokenType() {
                return tokenType;
            }

            public void setTokenType(String tokenType) {
                this.tokenType = tokenType;
            }

            public long getExpiresIn() {
                return expiresIn;
            }

            public void setExpiresIn(long expiresIn) {
                this.expiresIn = expiresIn;
            }

            public String getRefreshToken() {
                return refreshToken;
            }

            public void setRefreshToken(String refreshToken) {
                this.refreshToken = refreshToken;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(long createdAt) {
                this.createdAt = createdAt;
            }

            public boolean shouldResetPassword() {
                return resetPassword;
            }

            public void setResetPassword(boolean resetPassword) {
                this.resetPassword = resetPassword;
            }

            public Settings getSettings() {
                return settings;
            }

            public void setSettings(Settings settings) {
                this.settings = settings;
            }
        }

        /**
         * Device registration payload mapping device_id and token. It is declared as a non-static
         * inner class, so an instance needs an enclosing Model.
         */
        public class RegistrationData {
            @Expose
            @SerializedName("device_id")
            private String deviceId;

            @Expose
            @SerializedName("token")
            private String token;

            public String getDeviceId() {
                return deviceId;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }
        }

        public class Message {
            @Expose
            private String message;

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }

        public class Success {

        }

        /**
         * Concrete subclasses fix the generic StellarModel payload type so it is known at runtime
         * for deserialization; for example, GcmRegistrationResponse carries RegistrationData.
         */
        public class GcmRegistrationResponse extends StellarModel<RegistrationData> {

        }

        public class ResendEmailResponse extends StellarModel<Message> {

        }
    }

    /**
     * Non-static inner class: it and StellarAuthenticationReceivedListener can only be created
     * through a StellarAuthentication instance, for example module.new
     * StellarAuthenticationReceivedListener(service, listener).
     */
    public abstract class AuthenticationReceivedListener extends ListenerData<Model.Authentication> {
    }

    public abstract static class UpdateProfileSuccessListener implements
            Callback<StellarSuccessResponse> {
    }

    public abstract static class ResendEmailSuccesslistener extends
            Listener<Model<Model.Message>, Model.Message> {
    }

    public abstract static class ChangePasswordSuccessListener extends
            Listener<Model<Model.Success>, Model.Success> {
    }

    public abstract static class RevokeTokenListener implements Callback<StellarSuccessResponse> {
    }

    public static class Controller extends StellarModule.Controller {

        /**
         * Created in a field initializer, so it relies on mRestAdapter being ready once the
         * superclass part is built, since superclass initialization runs before this initializer.
         * Each Controller gets its own interface proxy.
         */
        private StellarAuthenticationInterface mStellarAuthenticationInterface = mRestAdapter.create(StellarAuthenticationInterface.class);

        /**
         * Blocking form: Retrofit runs the request on the calling thread and returns the parsed
         * token, so it must stay off the Android main thread. Null arguments are left out of the
         * form.
         */
        public Model.Authentication login(String grantType, String clientId, String clientSecret, String email, String mobilePhone, String password, String provider, String assertion) {
            return mStellarAuthenticationInterface.login(grantType, clientId, clientSecret, email, mobilePhone, password, provider, assertion);
        }

        /**
         * Asynchronous form: returns at once and reports the token or an error to the listener.
         */
        public void login(String grantType, String clientId, String clientSecret, String email, String mobilePhone, String password, String provider, String assertion, AuthenticationReceivedListener listener) {
            mStellarAuthenticationInterface.login(grantType, clientId, clientSecret, email, mobilePhone, password, provider, assertion, listener);
        }

        /**
         * grant_type is fixed to refresh_token, so the same ENDPOINT as login issues a new token
         * from the given refresh token. The call blocks like the synchronous login.
         */
        public Model.Authentication refreshToken(String clientId, String clientSecret, String refreshToken) {
            return mStellarAuthenticationInterface.refreshToken("refresh_token", clientId, clientSecret, refreshToken);
        }

        public Model.GcmRegistrationResponse registerGcmId(String accessToken, String deviceId, String token) {
            return mStellarAuthenticationInterface.registerGcmId(accessToken, deviceId, token);
        }

        public void changePassword(String accessToken, String oldPassword,
                String newPassword, String confirmation,
                ChangePasswordSuccessListener listener) {
            mStellarAuthenticationInterface.changePassword(accessToken, oldPassword, newPassword, confirmation, listener);
        }

        public void updateProfile(String accessToken, Map<String, String> options, UpdateProfileSuccessListener listener) {
            mStellarAuthenticationInterface.updateProfile(accessToken, options, listener);
        }

        public void resendEmailConfirmation(String clientId, String clientSecret, String email, ResendEmailSuccesslistener successlistener) {
            mStellarAuthenticationInterface.resendEmail(clientId, clientSecret, email, successlistener);
        }

        /**
         * The access token is sent twice: as the access_token query that authenticates the call
         * and as the token form field naming the token to revoke.
         */
        public void revokeAccessToken(String accessToken, String clientId, String clientSecret, RevokeTokenListener listener) {
            mStellarAuthenticationInterface.revoke(accessToken, accessToken, clientId, clientSecret, listener);
        }

        /**
         * Retrofit 1 interface: methods with a return type run synchronously, and void methods
         * deliver through the listener passed last. Every POST and PUT here is form-encoded, with
         * Field values in the body and Query values in the URL.
         */
        private interface StellarAuthenticationInterface {

            @FormUrlEncoded
            @POST(ENDPOINT)
            Model.Authentication login(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("email") String email, @Field("mobile_phone") String mobilePhone, @Field("password") String password, @Field("provider") String provider, @Field("assertion") String assertion);

            @FormUrlEncoded
            @POST(ENDPOINT)
            void login(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("email") String email, @Field("mobile_phone") String mobilePhone, @Field("password") String password, @Field("provider") String provider, @Field("assertion") String assertion, AuthenticationReceivedListener listener);

            @FormUrlEncoded
            @POST(ENDPOINT)
            Model.Authentication refreshToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("refresh_token") String refreshToken);

            @FormUrlEncoded
            @POST("/api/devices")
            Model.GcmRegistrationResponse registerGcmId(@Query("access_token") String accessToken, @Field("device_id") String deviceId, @Field("token") String token);

            @FormUrlEncoded
            @PUT(CHANGE_PASSWORD)
            void changePassword(@Query("access_token") String accessToken, @Field("current_password") String oldPassword,
                                @Field("password") String newPassword, @Field("password_confirmation") String confirmation,
                                ChangePasswordSuccessListener listener);

            @FormUrlEncoded
            @POST(RESEND_EMAIL)
            void resendEmail(@Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("email") String email, ResendEmailSuccesslistener listener);

            @FormUrlEncoded
            @POST(REVOKE_ACCESS)
            void revoke(@Query("access_token") String accessToken, @Field("token") String token, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, RevokeTokenListener listener);

            /**
             * FieldMap sends each entry of options as its own form field, so the profile fields
             * updated are whatever keys the caller puts in the map.
             */
            @FormUrlEncoded
            @PUT(PROFILE_ENDPOINT)
            void updateProfile(@Query("access_token") String accessToken, @FieldMap Map<String, String> options, Callback<StellarSuccessResponse> listener);
        }
    }

    /**
     * Bridges the async login to the SDK. On success it hands the token to the authenticator first
     * and only then calls the caller's success, so the authenticator has the token before the
     * caller reacts.
     */
    public class StellarAuthenticationReceivedListener extends AuthenticationReceivedListener {

        private StellarAuthenticator mStellarAuthenticatorService;
        private LoginListener mLoginListener;

        public StellarAuthenticationReceivedListener(StellarAuthenticator aService, LoginListener loginListener) {
            mStellarAuthenticatorService = aService;
            mLoginListener = loginListener;
        }

        @Override
        public void failure(String aResponse) {
            mLoginListener.failure(aResponse);
        }

        @Override
        public void success(Model.Authentication authentication) {
            mStellarAuthenticatorService.login(authentication);
            mLoginListener.success();
        }
    }
}
