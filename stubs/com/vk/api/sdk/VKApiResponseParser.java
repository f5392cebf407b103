// Stand-in for the VK SDK's com.vk.api.sdk.VKApiResponseParser (the VK SDK is not served by any
// registry here): turns a VK API response body into a result.
package com.vk.api.sdk;

import com.vk.api.sdk.exceptions.VKApiException;

public interface VKApiResponseParser<T> {

    T parse(String response) throws VKApiException;
}
