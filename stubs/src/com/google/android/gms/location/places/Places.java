// Stand-in (stubs/) for play-services-places' Places: the Places service is not available here.
// Connecting a GoogleApiClient with these APIs fails (API_UNAVAILABLE).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.stub.UnavailableApi;

public final class Places {

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = UnavailableApi.create("Places.GEO_DATA_API");

    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = UnavailableApi.create("Places.PLACE_DETECTION_API");

    private Places() {
    }
}
