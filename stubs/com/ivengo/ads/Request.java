// Stand-in for the Ivengo ads SDK's com.ivengo.ads.Request, an ad request (the SDK is not served by
// any registry here).
package com.ivengo.ads;

public class Request {
}
