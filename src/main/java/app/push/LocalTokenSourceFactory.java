/*
 * Each call returns a new no-argument FcmTokenSource; the given context is not read.
 */
package app.push;

import android.content.Context;

import messaging.FcmTokenSource;

public final class LocalTokenSourceFactory {
    public TokenSource create(Context context) {
        return new FcmTokenSource();
    }
}
