// Stand-in for the VK SDK's com.vk.api.sdk.VKTokenExpiredHandler (the VK SDK is not served by any
// registry here).
package com.vk.api.sdk;

public interface VKTokenExpiredHandler {

    void onTokenExpired();
}
