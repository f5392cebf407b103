// Stand-in for the Ivengo ads SDK's com.ivengo.ads.AdType (the SDK is not served by any registry here).
package com.ivengo.ads;

public enum AdType {
    BANNER_STANDART,
    BANNER_CUBE,
    BANNER_FULLSCREEN
}
