package com.prinevel.corekit.sdk;

import android.content.Context;

import com.prinevel.corekit.models.StellarAuthentication;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.models.StellarSignUp;
import com.prinevel.corekit.models.StellarTracking;
import com.prinevel.corekit.models.responses.StellarSuccessResponse;
import com.prinevel.corekit.util.CachingClient;
import com.prinevel.corekit.util.Preferences;
import com.prinevel.corekit.support.EndpointConfig;
import com.prinevel.corekit.support.api.environment.Environment;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Represents the StellarSdk that wraps all user session functionality.
 */
public class StellarSdk {

  private static EndpointConfig endpointConfig;
  private static StellarAuthenticator authenticator;
  private static Preferences preferences;
  private static boolean initialized = false;
  private static String clientId;

  private static LogoutListener logoutListener;
  private static StellarAuthenticator.AuthenticationListener authenticationListener;
  private static StellarAuthentication.Controller authenticationController;
  private static StellarSignUp.Controller signUpController;
  private static StellarTracking.Controller trackingController;
  /**
   * This is the only controller created eagerly, since initializeModule uses it during initialize.
   */
  private static StellarModule.Controller moduleController = new StellarModule.Controller();

  /**
   * Returns whether the {@link StellarSdk} has been initialized successfully.
   *
   * @return
   *             Whether the {@link StellarSdk} has been initialized successfully.
   */
  public static boolean isInitialized() {
    return initialized;
  }

  /**
   * Initializes the {@link StellarSdk} with the given {@link StellarConfig}.
   *
   * @param context
   *                The context.
   * @param config
   *                The {@link StellarConfig}.
   */
  public static void initialize(Context context, StellarConfig config) {

    // Verify Endpoint Config
    EndpointConfig endpointConfig = config.getEndpointConfig();
    // Must run before anything else, because initializeModule reads the endpoint URL from the
    // stored config.
    SdkPreconditions.checkEndpointConfig(endpointConfig);
    StellarSdk.endpointConfig = endpointConfig;

    // Initialize Client
    StellarSdk.clientId = config.getClientId();

    // Initialize Modules
    StellarSdk.initializeModule(context, config.getAppKey(), config.getEnvironment(), config.isDebugEnabled(), config.getModuleListener());

    // Initialize Auth
    StellarSdk.authenticationListener = config.getAuthenticationListener();
    StellarSdk.logoutListener = config.getLogoutListener();

    // Preferences and authenticator are created once and reused by later initialize calls, so a
    // new authentication listener given in a later config never reaches an existing authenticator.
    if (preferences == null) {
      preferences = new Preferences(context);
    }

    if (authenticator == null) {
      authenticator = new StellarAuthenticator(preferences, StellarSdk.authenticationListener);
    }

    // The controllers are replaced on every initialize call, unlike the preferences and
    // authenticator.
    authenticationController = new StellarAuthentication.Controller();
    signUpController = new StellarSignUp.Controller();
    trackingController = new StellarTracking.Controller();
  }

  private static void initializeModule(Context context, String appKey, Environment environment, boolean enableDebugging, CachingClient eventListener) {
    moduleController.initialize(context, StellarSdk.endpointConfig.getUrl(), clientId, appKey, environment, enableDebugging, eventListener);
    initialized = true;
  }

  /**
   * Returns the current access token for the authenticated user.
   *
   * @return
   *             The current access token for the authenticated user.
   */
  public static String getAccessToken() {
    SdkPreconditions.checkInitialized();
    return authenticator.getAccessToken();
  }

  /**
   * Returns the endpoint identifier for the {@link StellarSdk}.
   *
   * @return
   *             The endpoint identifier for the {@link StellarSdk}.
   */
  public static String getEndpointId() {
    SdkPreconditions.checkInitialized();
    return endpointConfig.getId();
  }

  /**
   * Returns the endpoint secret for the {@link StellarSdk}.
   *
   * @return
   *             The endpoint secret for the {@link StellarSdk}.
   */
  public static String getEndpointSecret() {
    SdkPreconditions.checkInitialized();
    return endpointConfig.getSecret();
  }

  /**
   * Returns whether the user is currently authenticated.
   *
   * @return
   *             Whether the user is currently authenticated.
   */
  public static boolean isLoggedIn(Context applicationContext) {

    // Can be called before initialize; it creates the preferences itself, which initialize then
    // reuses.
    if (preferences == null) {
      preferences = new Preferences(applicationContext);
    }

    if (authenticator == null) {
      // If this runs before initialize, a temporary authenticator is used so that initialize
      // still creates the shared one with the configured authentication listener.
      return new StellarAuthenticator(preferences, StellarSdk.authenticationListener).isLoggedIn();
    }

    return authenticator.isLoggedIn();
  }

  /**
   * Returns whether the user is required to reset their password.
   *
   * @return
   *             Whether the user is required to reset their password.
   */
  public static boolean isPasswordResetRequired() {
    SdkPreconditions.checkInitialized();
    return authenticator.isPasswordResetRequired();
  }

  public static void setPasswordResetRequired(boolean value) {
    SdkPreconditions.checkInitialized();
    authenticator.setPasswordResetRequired(value);
  }

  /**
   * Returns whether the user has chosen to send their location anonymously.
   *
   * @return
   *             Whether the user has chosen to send their location anonymously.
   */
  public static boolean isSendLocationAnonymously() {
    SdkPreconditions.checkInitialized();
    return authenticator.isSendLocationAnonymously();
  }

  /**
   * Returns whether the user's access token is expired.
   *
   * @return
   *             Whether the user's access token is expired.
   */
  public static boolean isTokenExpired() {
    SdkPreconditions.checkInitialized();
    return authenticator.isExpired();
  }

  /**
   * Revokes the current session, clearing local and cached data.
   */
  public static void revokeSession() {
    SdkPreconditions.checkInitialized();
    // The local session is cleared whether or not the server revokes the token.
    authenticationController.revokeAccessToken(getAccessToken(), getEndpointId(), getEndpointSecret(), new StellarAuthentication.RevokeTokenListener()
    {
      @Override
      public void success(StellarSuccessResponse response, Response response2) {
        clearSession();
      }

      @Override
      public void failure(RetrofitError error) {
        clearSession();
      }
    });
  }

  /**
   * Authenticates a user with the given credentials and notifies the given {@link com.prinevel.corekit.models.StellarAuthentication.LoginListener} with the result.
   *
   * @param email
   *                The user's email address.
   * @param password
   *                The user's password.
   * @param callback
   *                The callback that handles the response.
   */
  public static void loginWithEmail(String email, String password, StellarAuthentication.LoginListener callback) {
    SdkPreconditions.checkInitialized();

    StellarAuthentication authentication = new StellarAuthentication();
    StellarAuthentication.StellarAuthenticationReceivedListener listener = authentication.new StellarAuthenticationReceivedListener(authenticator, callback);
    // Email and username logins both use the "password" grant, and they differ only in which
    // identifier argument is filled in.
    authenticationController.login("password", endpointConfig.getId(), endpointConfig.getSecret(), email, null, password, null, null, listener);
  }

  /**
   * Authenticates a user with the given credentials and notifies the given {@link com.prinevel.corekit.models.StellarAuthentication.LoginListener} with the result.
   *
   * @param username
   *                 The user's username.
   * @param password
   *                The user's password.
   * @param callback
   *                The callback that handles the response.
   */
  public static void loginWithUsername(String username, String password, StellarAuthentication.LoginListener callback) {
    SdkPreconditions.checkInitialized();


    StellarAuthentication authentication = new StellarAuthentication();
    StellarAuthentication.StellarAuthenticationReceivedListener listener = authentication.new StellarAuthenticationReceivedListener(authenticator, callback);
    authenticationController.login("password", endpointConfig.getId(), endpointConfig.getSecret(), null, username, password, null, null, listener);
  }

  /**
   * Authenticates a user with the given credentials and notifies the given {@link com.prinevel.corekit.models.StellarAuthentication.LoginListener} with the result.
   *
   * @param facebookToken
   *                The user's Facebook token.
   * @param callback
   *                The callback that handles the response.
   */
  public static void loginWithFacebook(String facebookToken, StellarAuthentication.LoginListener callback) {
    SdkPreconditions.checkInitialized();


    StellarAuthentication authentication = new StellarAuthentication();
    StellarAuthentication.StellarAuthenticationReceivedListener listener = authentication.new StellarAuthenticationReceivedListener(authenticator, callback);
    // Social logins use the "assertion" grant, with the provider name and provider token taking
    // the place of the credentials.
    authenticationController.login("assertion", endpointConfig.getId(), endpointConfig.getSecret(), null, null, null, "facebook", facebookToken, listener);
  }

  /**
   * Authenticates a user with the given credentials and notifies the given {@link com.prinevel.corekit.models.StellarAuthentication.LoginListener} with the result.
   *
   * @param googleToken
   *                The user's Google token.
   * @param callback
   *                The callback that handles the response.
   */
  public static void loginWithGoogle(String googleToken, StellarAuthentication.LoginListener callback) {
    SdkPreconditions.checkInitialized();


    StellarAuthentication authentication = new StellarAuthentication();
    StellarAuthentication.StellarAuthenticationReceivedListener listener = authentication.new StellarAuthenticationReceivedListener(authenticator, callback);
    authenticationController.login("assertion", endpointConfig.getId(), endpointConfig.getSecret(), null, null, null, "google", googleToken, listener);
  }

  /**
   * Refreshes the current user session using the stored refresh token.
   */
  public static void refreshSession() {
    SdkPreconditions.checkInitialized();


    final String refreshToken = authenticator.getRefreshToken();
    // This call returns its result directly, and the result goes into login, which only stores the
    // new tokens because the user is already logged in.
    StellarAuthentication.Model.Authentication result = authenticationController.refreshToken(endpointConfig.getId(), endpointConfig.getSecret(), refreshToken);
    authenticator.login(result);
  }

  /**
   * Registers the user's GCM identifier and returns the response.
   *
   * @param gcmId
   *                   The user's GCM identifier.
   * @param clientReference
   *                The user's client reference.
   * @return
   *             The result of the operation.
   */
  public static StellarAuthentication.Model.GcmRegistrationResponse registerGcmId(String gcmId, String clientReference) {
    // Has no initialized check of its own; getAccessToken throws if the SDK has not been
    // initialized.
    return authenticationController.registerGcmId(getAccessToken(), gcmId, clientReference);
  }

  /**
   * Signs up a user with the given credentials and notifies the given {@link com.prinevel.corekit.models.StellarSignUp.SignUpListener} with the result.
   *
   * @param email
   *                The user's email.
   * @param password
   *                The user's password.
   * @param firstName
   *                The user's first name.
   * @param lastName
   *                The user's last name.
   * @param listener
   *                The listener that handles events.
   */
  public static void signUp(String email, String password, String firstName, String lastName, StellarSignUp.SignUpListener listener) {
    SdkPreconditions.checkInitialized();
    // The password confirmation argument is null here, while the other sign up variants pass the
    // password a second time as its confirmation.
    signUpController.signup(endpointConfig.getId(), endpointConfig.getSecret(), email, password, null, firstName, lastName, null, null, null, null, null, null, null, null, listener);
  }

  /**
   * Signs up a user with the given credentials and notifies the given {@link com.prinevel.corekit.models.StellarSignUp.SignUpListener} with the result.
   *
   * @param email
   *                The user's email.
   * @param password
   *                The user's password.
   * @param firstName
   *                The user's first name.
   * @param lastName
   *                The user's last name.
   * @param phoneNumber
   *                The user's phone number.
   * @param listener
   *                The listener that handles events.
   */
  public static void signUpWithPhoneNumber(String email, String password, String firstName, String lastName, String phoneNumber, StellarSignUp.SignUpListener listener) {
    SdkPreconditions.checkInitialized();
    signUpController.signup(endpointConfig.getId(), endpointConfig.getSecret(), email, password, password, firstName, lastName, phoneNumber, null, null, null, null, null, null, null, listener);
  }

  /**
   * Signs up a user with the given credentials and notifies the given {@link com.prinevel.corekit.models.StellarSignUp.SignUpListener} with the result.
   *
   * @param email
   *                The user's email.
   * @param password
   *                The user's password.
   * @param firstName
   *                The user's first name.
   * @param lastName
   *                The user's last name.
   * @param zipCode
   *                The user's zip code.
   * @param listener
   *                The listener that handles events.
   */
  public static void signUpWithZipCode(String email, String password, String firstName, String lastName, String zipCode, StellarSignUp.SignUpListener listener) {
    SdkPreconditions.checkInitialized();
    signUpController.signup(endpointConfig.getId(), endpointConfig.getSecret(), email, password, password, firstName, lastName, zipCode, null, null, null, null, null, null, null, listener);
  }

  /**
   * Signs up a user with the given credentials and notifies the given {@link com.prinevel.corekit.models.StellarSignUp.SignUpListener} with the result.
   *
   * @param email
   *                The user's email.
   * @param password
   *                The user's password.
   * @param firstName
   *                The user's first name.
   * @param lastName
   *                The user's last name.
   * @param mobilePhone
   *                The user's mobile phone number.
   * @param cardId
   *                The user's card number.
   * @param listener
   *                The listener that handles events.
   */
  public static void signUp(String email, String password, String firstName, String lastName, String mobilePhone, String cardId, StellarSignUp.SignUpListener listener) {
    SdkPreconditions.checkInitialized();
    signUpController.signup(endpointConfig.getId(), endpointConfig.getSecret(), email, password, password, firstName, lastName, mobilePhone, cardId, null, null, null, null, null, null, listener);
  }

  /**
   * Changes the user's current password with the given password information and notifies the given {@link com.prinevel.corekit.models.StellarAuthentication.ChangePasswordSuccessListener} listener with the result.
   *
   * @param currentPassword
   *            The user's current password.
   * @param newPassword
   *            The user's new password.
   * @param newPasswordConfirmation
   *            The user's new password confirmation.
   * @param callback
   *            The listener that handles events.
   */
  public static void changePassword(String currentPassword, String newPassword, String newPasswordConfirmation, StellarAuthentication.ChangePasswordSuccessListener callback) {
    SdkPreconditions.checkInitialized();
    authenticationController.changePassword(getAccessToken(), currentPassword, newPassword, newPasswordConfirmation, callback);
  }

  /**
   * Tracks a user's app usage.
   */
  public static void trackAppUsage() {
    SdkPreconditions.checkInitialized();
    trackingController.trackUsage(getAccessToken());
  }

  /**
   * Tracks a user's message interaction.
   *
   * @param messageId
   *            The message identifier.
   * @param messageCampaign
   *            The message campaign.
   * @param callback
   *            The listener that handles events.
   */
  public static void trackMessage(int messageId, String messageCampaign, Callback<StellarSuccessResponse> callback) {
    SdkPreconditions.checkInitialized();
    trackingController.trackMessage(getAccessToken(), messageId, messageCampaign, callback);
  }

  /**
   * Clears the current session, deleting stored user authentication data.
   */
  public static void clearSession() {
    // Not guarded by checkInitialized; before initialize, authenticationController is null, so
    // this throws.
    authenticator.logout();
    authenticationController.evictAllCache();
    // Clearing the member id is redundant after logout cleared the whole storage, but it is
    // harmless.
    clearMemberId();

    if (logoutListener != null)
      logoutListener.onLogout();
  }

  /**
   * A convenience method that retrieves the current user's unique member identifier from the local {@link Preferences}.
   *
   * @return
   *        The user's current member identifier, or an empty string if none is stored.
   */
  public static String getMemberId() {
    SdkPreconditions.checkInitialized();
    // Returns an empty string when no member id is stored.
    return (preferences != null) ? StellarSdk.preferences.getString("member_id_key", "") : "";
  }

  /**
   * Stores the member identifier in the local {@link Preferences}.
   *
   * @param memberId
   *          An updated member identifier to store.
   */
  public static void setMemberId(String memberId) {
    // Silently does nothing until the preferences have been created by initialize or isLoggedIn.
    if (preferences != null) {
      preferences.putString("member_id_key", memberId);
      preferences.commit();
    }
  }

  /**
   * Clears a previously stored member identifier from the local {@link Preferences}.
   */
  public static void clearMemberId() {
    // Unlike setMemberId, there is no null check, so this throws before the preferences exist.
    preferences.remove("member_id_key");
    preferences.commit();
  }

  /**
   * A class represents a listener that can be notified of user session events.
   */
  public interface LogoutListener {

    /**
     * Notifies the listener of a user logout event.
     */
    void onLogout();
  }
}
