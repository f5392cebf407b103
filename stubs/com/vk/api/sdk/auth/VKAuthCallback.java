// Stand-in for the VK SDK's com.vk.api.sdk.auth.VKAuthCallback (the VK SDK is not served by any
// registry here).
package com.vk.api.sdk.auth;

public interface VKAuthCallback {

    int AUTH_CANCELED = 1;

    void onLogin(VKAccessToken token);

    void onLoginFailed(int authError);
}
