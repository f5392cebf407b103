// Stand-in for the VK SDK's com.vk.api.sdk.VKApiManager (the VK SDK is not served by any registry
// here). No VK session can exist here (sign-in always ends cancelled), so every call fails as the
// VK API answers an unauthorised one.
package com.vk.api.sdk;

import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

public class VKApiManager {

    private final VKApiConfig config;

    VKApiManager(VKApiConfig config) {
        this.config = config;
    }

    public VKApiConfig getConfig() {
        return config;
    }

    public <T> T execute(VKMethodCall call, VKApiResponseParser<T> parser) throws VKApiException {
        throw new VKApiExecutionException(VKApiExecutionException.CODE_AUTHORIZATION_FAILED, "User authorization failed");
    }
}
