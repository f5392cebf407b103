package app.castsession;

import android.content.Context;

import app.cast.session.CastContext;

public abstract class CastContextHelper {

	/**
	 * Returns null if the cast context cannot be obtained for any reason, including errors, so
	 * callers must check for null.
	 */
	public static CastContext getCastContext(Context context) {
		try {
			return CastContext.getInstance(context.getApplicationContext());
		} catch (Throwable ignore) {
			return null;
		}
	}
}
