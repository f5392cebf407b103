// Stand-in for VK ID's com.vk.auth.main.VkClientUiInfo (the VK SDK is not served by any registry
// here): the app icon and name shown on VK screens.
package com.vk.auth.main;

import android.graphics.drawable.Drawable;

public final class VkClientUiInfo {

    private final Drawable icon;
    private final String appName;

    public VkClientUiInfo(Drawable icon, String appName) {
        this.icon = icon;
        this.appName = appName;
    }
}
