// Stand-in for the old VK SDK's com.vk.sdk.VKSdk (the VK SDK is not served by any registry here).
// Sign-in ends cancelled: login() opens the stand-in VKServiceActivity, which finishes at once as
// cancelled; there is never a session to wake up.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class VKSdk {

    private static final int AUTHORIZATION_REQUEST_CODE = 10485;

    private VKSdk() {
    }

    public static boolean wakeUpSession(Context context) {
        return false;
    }

    public static void login(Activity activity, String... scope) {
        // Unlike the VK SDK, this stub drops the requested scopes.
        activity.startActivityForResult(new Intent(activity, VKServiceActivity.class), AUTHORIZATION_REQUEST_CODE);
    }
}
