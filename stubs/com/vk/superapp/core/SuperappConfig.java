// Stand-in for VK's com.vk.superapp.core.SuperappConfig (the VK SDK is not served by any registry
// here): only its AppInfo holder, which keeps the values it is given.
package com.vk.superapp.core;

public final class SuperappConfig {

    private SuperappConfig() {
    }

    public static final class AppInfo {
        private final String appName;
        private final String appId;
        private final String appVersion;

        public AppInfo(String appName, String appId, String appVersion) {
            this.appName = appName;
            this.appId = appId;
            this.appVersion = appVersion;
        }
    }
}
