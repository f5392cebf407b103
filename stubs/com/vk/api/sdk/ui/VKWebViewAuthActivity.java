// Stand-in for the VK SDK's login screen com.vk.api.sdk.ui.VKWebViewAuthActivity (the VK SDK is not
// served by any registry here). It shows nothing and finishes at once as cancelled. Like the real
// SDK's, it must be declared in the app's manifest.
package com.vk.api.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

public class VKWebViewAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
