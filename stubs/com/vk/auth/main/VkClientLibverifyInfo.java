// Stand-in for VK ID's com.vk.auth.main.VkClientLibverifyInfo (the VK SDK is not served by any
// registry here): phone verification settings, here only "disabled".
package com.vk.auth.main;

public final class VkClientLibverifyInfo {

    private final boolean enabled;

    private VkClientLibverifyInfo(boolean enabled) {
        this.enabled = enabled;
    }

    public static VkClientLibverifyInfo disabled() {
        return new VkClientLibverifyInfo(false);
    }
}
