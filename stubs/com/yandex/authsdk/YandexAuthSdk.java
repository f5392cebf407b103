// Stand-in for the Yandex AuthSDK's com.yandex.authsdk.YandexAuthSdk (the AuthSDK is not served by
// any registry here). Sign-in ends cancelled: the login intent opens the stand-in AuthSdkActivity,
// which finishes at once with RESULT_CANCELED, and no token is ever extracted.
package com.yandex.authsdk;

import android.content.Context;
import android.content.Intent;

import com.yandex.authsdk.internal.AuthSdkActivity;

public class YandexAuthSdk {

    private final Context context;

    public YandexAuthSdk(Context context, YandexAuthOptions options) {
        this.context = context;
    }

    public Intent createLoginIntent(YandexAuthLoginOptions options) {
        return new Intent(context, AuthSdkActivity.class);
    }

    public YandexAuthToken extractToken(int resultCode, Intent data) {
        // The AuthSDK returns the token after a successful login.
        return null;
    }
}
