/*
 * Asks the backend whether this app version must or may be upgraded:
 * GET /api/upgrade_check?client_id=..&client_secret=..&platform=android&version=<versionName>,
 * answered with {"success":true,"data":{"action":"required_upgrade"|"suggested_upgrade"|
 * "no_upgrade","message":"..."}}. Client credentials are sent because the check runs before login.
 * The result reaches an UpgradeCheckListener asynchronously.
 */
package com.prinevel.upgradecheck.com.prinevel.upgradecheck.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.prinevel.corekit.models.StellarModel;
import com.prinevel.corekit.models.StellarModule;
import com.prinevel.corekit.sdk.SdkPreconditions;
import com.prinevel.corekit.sdk.StellarSdk;
import com.prinevel.uikit.activity.BaseApplication;

import retrofit.http.GET;
import retrofit.http.Query;

public class StellarUpgradeCheck extends StellarModule {

    public static final String ENDPOINT = "/api/upgrade_check";
    public static final String PLATFORM = "android";

    public enum Action {
        @SerializedName("required_upgrade")
        REQUIRED_UPGRADE,
        @SerializedName("suggested_upgrade")
        SUGGESTED_UPGRADE,
        @SerializedName("no_upgrade")
        NO_UPGRADE
    }

    /**
     * Only a holder for the payload type: UpgradeCheckListener binds Listener to
     * Model<Model.UpgradeCheck>, so the response envelope is read as this class with UpgradeCheck
     * as its data.
     */
    public static final class Model<D> extends StellarModel<D> {
        public static class UpgradeCheck {
            @Expose
            private Action action;

            @Expose
            private String message;

            /**
             * An absent or unknown action means no upgrade.
             */
            public Action getAction() {
                return action != null ? action : Action.NO_UPGRADE;
            }

            public String getMessage() {
                return message;
            }
        }
    }

    /**
     * Subclasses implement only the two-argument success; the payload form below unpacks an
     * UpgradeCheck into it, so an absent action already arrives as NO_UPGRADE, while the message
     * may be null.
     */
    public abstract static class UpgradeCheckListener extends
            Listener<Model<Model.UpgradeCheck>, Model.UpgradeCheck> {

        public abstract void success(Action action, String message);

        @Override
        public void success(Model.UpgradeCheck data) {
            success(data.getAction(), data.getMessage());
        }
    }

    /**
     * Replaced by a new Controller on every checkForUpgrade call, so it always refers to the most
     * recent check.
     */
    private static Controller mUpgradeCheckController;

    public static class Controller extends StellarModule.Controller {

        /**
         * Built once per Controller from the inherited mRestAdapter; Retrofit generates the HTTP
         * client from the annotated interface below.
         */
        private StellarUpgradeCheckInterface mStellarUpgradeCheckInterface =
                mRestAdapter.create(StellarUpgradeCheckInterface.class);

        public void checkForUpgrade(String clientId, String clientSecret, String version,
                                    UpgradeCheckListener listener) {
            // PLATFORM is fixed here, so callers never choose the platform parameter.
            mStellarUpgradeCheckInterface.checkForUpgrade(clientId, clientSecret, PLATFORM, version, listener);
        }

        private interface StellarUpgradeCheckInterface {

            @GET(ENDPOINT)
            void checkForUpgrade(@Query("client_id") String clientId,
                                 @Query("client_secret") String clientSecret,
                                 @Query("platform") String platform,
                                 @Query("version") String version,
                                 UpgradeCheckListener listener);
        }
    }

    /**
     * Sends the installed version name; cached answers are dropped first so every check reaches
     * the server.
     */
    public static void checkForUpgrade(UpgradeCheckListener listener) {
        SdkPreconditions.checkInitialized();
        mUpgradeCheckController = new Controller();
        mUpgradeCheckController.removeResponsesFromCache(ENDPOINT);
        // The endpoint id and secret travel as client_id and client_secret; the version name comes
        // from the application instance, not from a caller's context.
        mUpgradeCheckController.checkForUpgrade(StellarSdk.getEndpointId(), StellarSdk.getEndpointSecret(),
                getVersionName(BaseApplication.getInstance()), listener);
    }

    private static String getVersionName(Context context) {
        try {
            // Flags 0 asks only for basic package information, which includes versionName; the
            // checked exception becomes a null version instead of reaching the caller.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
