// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterLoginButton.
// A click starts the Twitter app's single sign-on screen for a result, as Twitter Kit does when the
// Twitter app is installed; its result (the OAuth token and secret of the person who signed in)
// becomes the active session and goes to the callback; a cancelled sign-in reports a failure.
// Making one has Twitter Kit read its settings (TwitterCore).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    /** Twitter Kit's request code for the sign-in. */
    private static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
        TwitterCore.getInstance().readSettings(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signOn = new Intent().setComponent(new ComponentName("com.twitter.android", "com.twitter.android.SingleSignOnActivity"));
                ((Activity) getContext()).startActivityForResult(signOn, REQUEST_CODE);
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) return;
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("tk")) {
            TwitterSession session = new TwitterSession(new TwitterAuthToken(data.getStringExtra("tk"), data.getStringExtra("ts")));
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterAuthException("Authorization failed, request was canceled."));
        }
    }
}
