// Stand-in (stubs/) for Twitter Kit's com.twitter.sdk.android.core.models.User.
package com.twitter.sdk.android.core.models;

public class User {
}
