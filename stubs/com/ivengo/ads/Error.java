// Stand-in for the Ivengo ads SDK's com.ivengo.ads.Error, the reason an ad did not load (the SDK is
// not served by any registry here). The stand-in only reports that no ad is available.
package com.ivengo.ads;

public final class Error {

    static final Error NO_AD = new Error();

    private Error() {
    }
}
