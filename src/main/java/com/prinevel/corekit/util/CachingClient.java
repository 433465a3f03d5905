/*
 * A Retrofit client that answers from a ResponseCache when the cached entry is fresh and otherwise
 * forwards to a delegate client. With no delegate, it builds a placeholder response. Both
 * collaborators are set through setters after construction.
 */
package com.prinevel.corekit.util;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class CachingClient implements Client {
    private Client delegate;

    @Override
    public Response execute(Request request) throws IOException {
        // A stale entry is neither returned nor refreshed: the request falls through to the
        // delegate, and the delegate's response is not written back to the cache.
        if (cache != null) {
            CachedResponse cachedResponse = cache.find(request);
            if (cachedResponse.isFresh()) {
                return cachedResponse.getResponse();
            }
        }

        Response response;
        if (delegate != null) {
            response = delegate.execute(request);
        } else {
            // Without a delegate, the caller gets status 200, reason "nothing", no headers and an
            // empty application/json body for the requested URL.
            String url = request.getUrl();
            int status = 200;
            String reason = "nothing";
            List<Header> headers = Collections.emptyList();
            TypedByteArray body = new TypedByteArray("application/json", "".getBytes());
            response = new Response(url, status, reason, headers, body);
        }
        return response;
    }

    private ResponseCache cache;

    public void setDelegate(Client delegate) {
        this.delegate = delegate;
    }

    public void setCache(ResponseCache cache) {
        this.cache = cache;
    }

    public interface ResponseCache {
        CachedResponse find(Request request);
    }

    public static class CachedResponse {
        private Response response;
        private boolean fresh;

        public Response getResponse() {
            return response;
        }

        public boolean isFresh() {
            return fresh;
        }
    }
}
