// Stand-in for VK ID's com.vk.auth.main.VkClientAuthLibConfig (the VK SDK is not served by any
// registry here): only its AuthModelData holder, which keeps the values it is given.
package com.vk.auth.main;

public final class VkClientAuthLibConfig {

    private VkClientAuthLibConfig() {
    }

    public static final class AuthModelData {
        private final String clientSecret;
        private final VkClientLibverifyInfo libverifyInfo;
        private final boolean ignoreSuccessAuth;

        public AuthModelData(String clientSecret, VkClientLibverifyInfo libverifyInfo, boolean ignoreSuccessAuth) {
            this.clientSecret = clientSecret;
            this.libverifyInfo = libverifyInfo;
            this.ignoreSuccessAuth = ignoreSuccessAuth;
        }
    }
}
