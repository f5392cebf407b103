// Stand-in for the Twitter Kit's com.twitter.sdk.android.core.TwitterAuthToken (the Twitter SDK is
// not served by any registry here). The app only holds it in a value class; it has no members here.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
}
