// Stand-in for the VK SDK's com.vk.api.sdk.exceptions.VKApiIllegalResponseException, a response the
// parser cannot read (the VK SDK is not served by any registry here).
package com.vk.api.sdk.exceptions;

public class VKApiIllegalResponseException extends VKApiException {

    public VKApiIllegalResponseException(Throwable cause) {
        super(cause);
    }
}
