/*
 * Carries what StellarSdk.initialize reads: endpoint credentials, app key, environment, debug
 * flag, client id, and listeners for logout, login results and a caching client. An instance can
 * only be created through Builder and offers no setters once built. Builder's setters chain,
 * except setClientId. build performs no validation, and initialize checks only the endpoint
 * config. UserAgent separately builds a user-agent string from the app's package version and the
 * device's OS release and model.
 */
package com.prinevel.corekit.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.prinevel.corekit.util.CachingClient;
import com.prinevel.corekit.support.EndpointConfig;
import com.prinevel.corekit.support.api.environment.Environment;

/**
 * A class which represents configuration options to initialize the StellarSdk with.
 */
public class StellarConfig {

  private EndpointConfig endpointConfig;
  private String appKey;
  private Environment environment;
  private String clientId;
  private boolean debugEnabled;
  private StellarSdk.LogoutListener logoutListener;
  private StellarAuthenticator.AuthenticationListener authenticationListener;
  /**
   * initialize passes this to the module controller as its event listener.
   */
  private CachingClient moduleListener;

  /**
   * The parameter order differs from the field order, so build must pass clientId second to match
   * this signature.
   */
  private StellarConfig(EndpointConfig endpointConfig,
                          String clientId,
                          String appKey,
                          Environment environment,
                          boolean debugEnabled,
                          StellarSdk.LogoutListener logoutListener,
                          StellarAuthenticator.AuthenticationListener authenticationListener,
                          CachingClient moduleListener) {

    this.endpointConfig = endpointConfig;
    this.appKey = appKey;
    this.environment = environment;
    this.debugEnabled = debugEnabled;
    this.logoutListener = logoutListener;
    this.authenticationListener = authenticationListener;
    this.clientId = clientId;
    this.moduleListener = moduleListener;
  }

  public EndpointConfig getEndpointConfig() {
    return endpointConfig;
  }

  public String getAppKey() {
    return appKey;
  }

  public Environment getEnvironment() {
    return environment;
  }

  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  public StellarSdk.LogoutListener getLogoutListener() {
    return logoutListener;
  }

  public StellarAuthenticator.AuthenticationListener getAuthenticationListener() {
    return authenticationListener;
  }

  public CachingClient getModuleListener() {
    return moduleListener;
  }

  public String getClientId() {
    return clientId;
  }

  /**
   * The builder class.
   */
  public static class Builder {
    private EndpointConfig endpointConfig;
    private String clientId;
    private String appKey;
    private Environment environment;
    private boolean debugEnabled;
    private StellarSdk.LogoutListener logoutListener;
    private StellarAuthenticator.AuthenticationListener authenticationListener;
    private CachingClient moduleListener;

    public Builder setEndpointConfig(EndpointConfig endpointConfig) {
      this.endpointConfig = endpointConfig;
      return this;
    }

    public Builder setAppKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder setEnvironment(Environment environment) {
      this.environment = environment;
      return this;
    }

    public Builder setDebugEnabled(boolean debugEnabled) {
      this.debugEnabled = debugEnabled;
      return this;
    }

    public Builder setLogoutListener(StellarSdk.LogoutListener logoutListener) {
      this.logoutListener = logoutListener;
      return this;
    }

    public Builder setAuthenticationListener(StellarAuthenticator.AuthenticationListener authenticationListener) {
      this.authenticationListener = authenticationListener;
      return this;
    }

    public Builder setModuleListener(CachingClient moduleListener) {
      this.moduleListener = moduleListener;
      return this;
    }

    /**
     * No field is checked here: unset references stay null and debugEnabled stays false.
     */
    public StellarConfig build() {
      return new StellarConfig(endpointConfig, clientId, appKey, environment, debugEnabled, logoutListener, authenticationListener, moduleListener);
    }

    /**
     * Returns void, so it cannot be chained and must be called on the builder before build.
     */
    public void setClientId(String clientId) {
      this.clientId = clientId;
    }
  }

  public static class UserAgent {

    /**
     * For example, versionName "App 2.3.1" on Android 13 gives "App/2.3.1 Android/13/" followed by
     * the device model.
     */
    public static String getUserAgent(Context context) {
      return getAppNameVersion(context) + " " + getPlatformInfo();
    }

    private static String getAppNameVersion(Context context) {
      // Used when package info is missing or the version name fails the pattern. This fallback
      // joins name and version with a space, not a slash.
      String result = "Stellar 1.0.0";
      final PackageInfo info = getPackageInfo(context);
      if (info != null) {
        String version = info.versionName;
        // Expects a version name like "Name 1.2.3"
        if (version != null && version.matches("^\\w+ \\d+(\\.\\d+){2}.*")) {
          String[] nameVersion = version.split(" ");
          result = nameVersion[0] + "/" + nameVersion[1];
        }
      }
      return result;
    }

    private static PackageInfo getPackageInfo(Context context) {
      PackageInfo appPackageInfo = null;
      try {
        // Flags of 0 request only the basic package info, which includes versionName.
        appPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        // A failed lookup of the app's own package is only printed, and the null result then leads
        // to the fallback name.
        e.printStackTrace();
      }
      return appPackageInfo;
    }

    private static String getPlatformInfo() {
      // Release and model are inserted as they are, so any spaces in the model name carry into the
      // string.
      return "Android/" + Build.VERSION.RELEASE +
        "/" + Build.MODEL;
    }
  }
}
