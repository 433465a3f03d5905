/*
 * Stand-in for Facebook's share page (the web dialog that Facebook's FacebookActivity shows when
 * the app shares without the Facebook app): it reads what the app asked to share, and when the
 * person posts it, builds the result that the page returns to the app, carrying the new post's id.
 */
package com.prinevel.stubs.host;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.NativeProtocol;

public final class FacebookSharePage {

    private static int nextPost = 1;

    private FacebookSharePage() {
    }

    /** What the share request that the app started asks to post (e.g. "link", "description"). */
    public static Bundle requested(Intent shareRequest) {
        return NativeProtocol.getMethodArgumentsFromIntent(shareRequest).getBundle("params");
    }

    /** The result the page returns once the person has posted: the post's id. */
    public static Intent posted(Intent shareRequest) {
        Bundle results = new Bundle();
        results.putString("post_id", "fb-post-" + nextPost++);
        return NativeProtocol.createProtocolResultIntent(shareRequest, results, null);
    }
}
