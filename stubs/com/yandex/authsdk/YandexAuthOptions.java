// Stand-in for the Yandex AuthSDK's com.yandex.authsdk.YandexAuthOptions (the AuthSDK is not served
// by any registry here).
package com.yandex.authsdk;

import android.content.Context;

public class YandexAuthOptions {

    public YandexAuthOptions(Context context) {
    }
}
