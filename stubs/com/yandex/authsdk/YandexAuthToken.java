// Stand-in for the Yandex AuthSDK's com.yandex.authsdk.YandexAuthToken, an OAuth token (the AuthSDK
// is not served by any registry here).
package com.yandex.authsdk;

public class YandexAuthToken {

    private final String value;

    public YandexAuthToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
