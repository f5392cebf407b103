/*
 * Returns the shared Cast context for the application context, or null if obtaining it throws any
 * Throwable.
 */
package app.castsession;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

public abstract class CastContextHelper {

	public static CastContext getCastContext(Context context) {
		try {
			return CastContext.getSharedInstance(context.getApplicationContext());
		} catch (Throwable ignore) {
			return null;
		}
	}
}
