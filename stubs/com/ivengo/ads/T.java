// Stand-in for com.ivengo.ads.T, a class of the (obfuscated) Ivengo ads SDK that one file imports
// (the SDK is not served by any registry here). It has no members.
package com.ivengo.ads;

public final class T {
}
