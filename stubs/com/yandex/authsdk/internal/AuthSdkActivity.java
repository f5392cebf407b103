// Stand-in for the Yandex AuthSDK's login screen com.yandex.authsdk.internal.AuthSdkActivity (the
// AuthSDK is not served by any registry here). It shows nothing and finishes at once as cancelled.
// Like the real SDK's, it must be declared in the app's manifest.
package com.yandex.authsdk.internal;

import android.app.Activity;
import android.os.Bundle;

public class AuthSdkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
