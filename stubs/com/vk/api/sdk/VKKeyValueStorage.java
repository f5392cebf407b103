// Stand-in for the VK SDK's com.vk.api.sdk.VKKeyValueStorage (the VK SDK is not served by any
// registry here): where an access token is saved.
package com.vk.api.sdk;

public interface VKKeyValueStorage {

    void put(String key, String value);

    String get(String key);

    void remove(String key);
}
