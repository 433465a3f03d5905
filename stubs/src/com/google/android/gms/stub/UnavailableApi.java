// Helper of the stand-ins in stubs/ (Plus, Places): builds a GoogleApiClient Api whose client
// never connects; the Plus stand-in's client builds on that client. Those services are not available here, so a connect() of a GoogleApiClient
// using such an Api ends in onConnectionFailed with ConnectionResult.API_UNAVAILABLE.
package com.google.android.gms.stub;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class UnavailableApi {

    private UnavailableApi() {
    }

    public static Api<Api.ApiOptions.NoOptions> create(final String name) {
        return new Api<>(name, new Api.AbstractClientBuilder<UnavailableClient, Api.ApiOptions.NoOptions>() {
            @Override
            public UnavailableClient buildClient(Context context, Looper looper, ClientSettings settings,
                    Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                    GoogleApiClient.OnConnectionFailedListener listener) {
                return new UnavailableClient(name, looper);
            }
        }, new Api.ClientKey<UnavailableClient>());
    }

    /** The client of a service that is not there; a stand-in whose service is there overrides its connection. */
    public static class UnavailableClient implements Api.Client {
        private final String name;
        protected final Handler handler;

        public UnavailableClient(String name, Looper looper) {
            this.name = name;
            this.handler = new Handler(looper);
        }

        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // Reported on the client's looper, as a real service binding would be.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The result has no resolution PendingIntent (null), so hasResolution() on it
                    // is false and nothing can be started to resolve it.
                    callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE, null,
                            name + " is not available"));
                }
            });
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return "com.google.android.gms";
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
