// Stand-in for the old VK SDK's login screen com.vk.sdk.VKServiceActivity (the VK SDK is not served
// by any registry here). It shows nothing and finishes at once as cancelled. Like the real SDK's, it
// must be declared in the app's manifest.
package com.vk.sdk;

import android.app.Activity;
import android.os.Bundle;

public class VKServiceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
