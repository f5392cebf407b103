// Stand-in for the VK SDK's com.vk.api.sdk.VKApiConfig (the VK SDK is not served by any registry
// here): the API version the calls name.
package com.vk.api.sdk;

public final class VKApiConfig {

    private final String version;

    VKApiConfig(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
