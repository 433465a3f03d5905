/*
 * Keeps access and refresh tokens, their lifetime and one user setting in Preferences, with an
 * in-memory copy for reads. The constructor rebuilds that copy from storage only when the
 * LOGGED_IN flag is set. login stores tokens and sets the flag, and logout drops the copy and
 * clears storage. The listener is static, so each new instance replaces it for all instances.
 * Until authentication is loaded, the getters log an error and return null, false or true
 * defaults.
 */
package com.prinevel.corekit.sdk;

import android.util.Log;

import com.prinevel.corekit.models.StellarAuthentication;
import com.prinevel.corekit.util.Preferences;

/**
 * A class which represents an authenticator that stores user authentication and preferences locally.
 */
public final class StellarAuthenticator {

  private Preferences storage;
  private StellarAuthentication.Model.Authentication authentication;
  private StellarAuthentication.Model.Settings settings;
  /**
   * Each construction overwrites this static field, and that includes short-lived instances
   * created only to query isLoggedIn.
   */
  private static AuthenticationListener listener;

  public StellarAuthenticator(Preferences storage, AuthenticationListener authenticationListener) {
    this.storage = storage;

    listener = authenticationListener;

    // A null storage skips the restore and leaves authentication null, so getters fall back to
    // their defaults.
    if (this.storage != null && isLoggedIn()) {
      this.authentication = new StellarAuthentication.Model.Authentication();
      this.authentication.setAccessToken(this.storage.getString("ACCESS_TOKEN", ""));
      this.authentication.setRefreshToken(this.storage.getString("REFRESH_TOKEN", ""));
      this.authentication.setExpiresIn(this.storage.getLong("EXPIRES_IN", 0L));
      this.authentication.setCreatedAt(this.storage.getLong("CREATED_AT", 0L));
      this.authentication.setResetPassword(this.storage.getBoolean("FORCE_RESET_PASSWORD", false));

      this.settings = new StellarAuthentication.Model.Settings();
      // Defaults to true when the key was never written, which matches the fallback in
      // isSendLocationAnonymously.
      this.settings.setSendLocationAnonymously(this.storage.getBoolean("SEND_LOCATION_ANONYMOUSLY", true));
    }
  }

  /**
   * Tokens are stored on every call, but the flag is set and the listener fires only on the first
   * login. Later calls, such as a session refresh, update the tokens without notifying anyone.
   */
  public void login(StellarAuthentication.Model.Authentication authentication) {
    storeAuthentication(authentication);

    if (!isLoggedIn()) {
      markLoggedIn();

      if (listener != null) {
        // When the server demands a password reset, that callback is sent instead of
        // onLoginSuccess, not as well as it.
        if (authentication.shouldResetPassword()) {
          listener.onPasswordResetRequired();
        } else {
          listener.onLoginSuccess();
        }
      }
    }
  }

  private void markLoggedIn() {
    storage.putBoolean("LOGGED_IN", true);
    storage.commit();
  }

  public void storeAuthentication(StellarAuthentication.Model.Authentication authentication) {
    // Replaces any createdAt from the caller with the current time in seconds, so expiry is
    // measured from when the tokens were stored.
    authentication.setCreatedAt(System.currentTimeMillis() / 1000L);
    this.authentication = authentication;

    storage.putString("ACCESS_TOKEN", authentication.getAccessToken());
    storage.putString("REFRESH_TOKEN", authentication.getRefreshToken());
    storage.putLong("EXPIRES_IN", authentication.getExpiresIn());
    storage.putLong("CREATED_AT", authentication.getCreatedAt());
    storage.putBoolean("FORCE_RESET_PASSWORD", authentication.shouldResetPassword());

    // If settings are absent, the previous settings object and its stored value stay as they were.
    if (authentication.getSettings() != null) {
      settings = authentication.getSettings();
      storage.putBoolean("SEND_LOCATION_ANONYMOUSLY", authentication.getSettings().isSendLocationAnonymously());
    }

    storage.commit();
  }

  public void logout() {
    authentication = null;
    // Removes every key, including LOGGED_IN. settings stays in memory, but
    // isSendLocationAnonymously ignores it once authentication is null.
    storage.clear();
  }

  public boolean isLoggedIn() {
    return storage.getBoolean("LOGGED_IN", false);
  }

  public boolean isExpired() {
    boolean result = false;

    if (authentication != null) {
      // The token is treated as expired slightly before its actual lifetime ends
      long tokenExpiration = (long) ((double) authentication.getExpiresIn() * 0.96);
      // For example, expiresIn 3600 gives 3456 seconds, so a token created at 1000 counts as
      // expired after 4456.
      long expiration = authentication.getCreatedAt() + tokenExpiration;
      long now = (System.currentTimeMillis() / 1000L);
      result = now > expiration;
    } else {
      Log.e("StellarAuthenticator", "Authentication is NULL, make sure to call login() first.");
    }

    return result;
  }

  public String getAccessToken() {
    String result = null;

    if (authentication != null) {
      result = authentication.getAccessToken();
    } else {
      Log.e("StellarAuthenticator", "Authentication is NULL, make sure to call login() first.");
    }

    return result;
  }

  public String getRefreshToken() {
    String result = null;

    if (authentication != null) {
      result = authentication.getRefreshToken();
    } else {
      Log.e("StellarAuthenticator", "Authentication is NULL, make sure to call login() first.");
    }

    return result;
  }

  public boolean isPasswordResetRequired() {
    return authentication != null ? authentication.shouldResetPassword() : false;
  }

  public void setPasswordResetRequired(boolean value) {
    storage.putBoolean("FORCE_RESET_PASSWORD", value);
    storage.commit();

    // Requires authentication to be loaded. The in-memory flag is read back from the value just
    // committed.
    authentication.setResetPassword(storage.getBoolean("FORCE_RESET_PASSWORD", false));
  }

  public boolean isSendLocationAnonymously() {
    // Returns true when nothing is logged in or no settings were ever stored.
    return authentication != null && settings != null ? settings.isSendLocationAnonymously() : true;
  }

  public interface AuthenticationListener {
    void onLoginSuccess();

    void onPasswordResetRequired();
  }
}
