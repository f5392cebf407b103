// Stand-in for the Yandex AuthSDK's com.yandex.authsdk.YandexAuthLoginOptions (the AuthSDK is not
// served by any registry here).
package com.yandex.authsdk;

public class YandexAuthLoginOptions {

    private YandexAuthLoginOptions() {
    }

    public static class Builder {
        public YandexAuthLoginOptions build() {
            return new YandexAuthLoginOptions();
        }
    }
}
