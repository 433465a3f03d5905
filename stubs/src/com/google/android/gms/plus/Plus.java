// Stand-in (stubs/) for play-services-plus' Plus: Google+ is gone and not available here.
// Connecting a GoogleApiClient with Plus.API fails (API_UNAVAILABLE), so there is no account.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.stub.UnavailableApi;

public final class Plus {

    public static final Api<Api.ApiOptions.NoOptions> API = UnavailableApi.create("Plus.API");

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient googleApiClient) {
            return null;
        }

        public void clearDefaultAccount(GoogleApiClient googleApiClient) {
        }
    }
}
