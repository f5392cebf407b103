// Stand-in for the VK SDK's com.vk.api.sdk.auth.VKScope, the permissions a login asks for (the VK
// SDK is not served by any registry here).
package com.vk.api.sdk.auth;

public enum VKScope {
    NOTIFY,
    FRIENDS,
    PHOTOS,
    AUDIO,
    VIDEO,
    STORIES,
    PAGES,
    STATUS,
    NOTES,
    MESSAGES,
    WALL,
    ADS,
    OFFLINE,
    DOCS,
    GROUPS,
    NOTIFICATIONS,
    STATS,
    EMAIL,
    MARKET
}
