/*
 * Sends every OkHttp logging interceptor line to logcat at error level under the OK_LOG tag.
 */
package ru.vellanix.apps.khl.network;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public final class OkLogger implements HttpLoggingInterceptor.Logger {

	private static final String TAG = "OK_LOG";

	@Override
	public void log(String message) {

		Log.e(TAG, message);
	}
}
