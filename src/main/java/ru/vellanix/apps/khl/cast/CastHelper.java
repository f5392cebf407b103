/*
 * Static utility that gets the shared CastContext through the application context. It returns null
 * instead of throwing, so callers must check for null.
 */
package ru.vellanix.apps.khl.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

import ru.vellanix.apps.khl.utils.Impossibru;

public final class CastHelper {

    private CastHelper() {
        // Always throws, so the class cannot be instantiated.
        throw new Impossibru();
    }

    public static CastContext getCastContextSafely(Context context) {
        try {
            return CastContext.getSharedInstance(context.getApplicationContext());
        } catch (Throwable tr) {
            return null;
        }
    }
}
