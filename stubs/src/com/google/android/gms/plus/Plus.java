// Stand-in (stubs/) for play-services-plus' Plus, the Google account sign-in that the login
// screen uses: connecting a GoogleApiClient with Plus.API signs in the Google account that the
// device holds (AccountManager, type com.google); with none the connection fails with
// SIGN_IN_REQUIRED. The account's token then comes from GoogleAuthUtil (its stand-in is
// stubs/host ShadowGoogleAuthUtil, which asks the sign-in service's stand-in).
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.stub.UnavailableApi;

import java.util.Set;

public final class Plus {

    private static final Api.ClientKey<SignInClient> KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Plus.API",
            new Api.AbstractClientBuilder<SignInClient, Api.ApiOptions.NoOptions>() {
                @Override
                public SignInClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener listener) {
                    return new SignInClient(context, looper, callbacks);
                }
            }, KEY);

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class Account {
        /** The signed-in account's name (its email). */
        public String getAccountName(GoogleApiClient googleApiClient) {
            return googleApiClient.getClient(KEY).accountName;
        }

        public void clearDefaultAccount(GoogleApiClient googleApiClient) {
            googleApiClient.getClient(KEY).accountName = null;
        }
    }

    private static final class SignInClient extends UnavailableApi.UnavailableClient {
        private final Context context;
        private final GoogleApiClient.ConnectionCallbacks callbacks;
        private volatile String accountName;
        private volatile boolean connected;

        SignInClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callbacks) {
            super("Plus.API", looper);
            this.context = context;
            this.callbacks = callbacks;
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // Reported on the client's looper, as a real service binding would be.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    android.accounts.Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
                    if (accounts.length == 0) {
                        callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null,
                                "No Google account on this device"));
                        return;
                    }
                    accountName = accounts[0].name;
                    connected = true;
                    callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                }
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
            // The service is there once bound: the client reports itself connected.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onConnected(null);
                }
            });
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            accountName = null;
            super.onUserSignOut(callbacks);
        }
    }
}
