// Stand-in for the VK SDK's com.vk.api.sdk.exceptions.VKApiExecutionException, an error the VK API
// answered with (the VK SDK is not served by any registry here).
package com.vk.api.sdk.exceptions;

public class VKApiExecutionException extends VKApiException {

    public static final int CODE_AUTHORIZATION_FAILED = 5;
    public static final int CODE_ACCESS_DENIED = 15;

    private final int code;

    public VKApiExecutionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public boolean isInvalidCredentialsError() {
        return code == CODE_AUTHORIZATION_FAILED;
    }

    public boolean isAccessError() {
        return code == CODE_ACCESS_DENIED;
    }
}
