// Stand-in for the VK SDK's com.vk.api.sdk.exceptions.VKApiException (the VK SDK is not served by
// any registry here).
package com.vk.api.sdk.exceptions;

public class VKApiException extends Exception {

    public VKApiException(String message) {
        super(message);
    }

    public VKApiException(Throwable cause) {
        super(cause);
    }
}
