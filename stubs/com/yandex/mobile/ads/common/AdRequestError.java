// Stand-in for Yandex Mobile Ads' com.yandex.mobile.ads.common.AdRequestError, why an ad did not
// load (the SDK is not served by any registry here).
package com.yandex.mobile.ads.common;

public final class AdRequestError {

    public static final class Code {
        public static final int NO_FILL = 4;

        private Code() {
        }
    }

    private final int mCode;
    private final String mDescription;

    public AdRequestError(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    @Override
    public String toString() {
        return "AdRequestError{code=" + mCode + ", description=" + mDescription + "}";
    }
}
