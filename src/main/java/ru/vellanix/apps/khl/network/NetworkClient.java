/*
 * Lazily builds one OkHttpClient for the whole process from the application context and the shared
 * ServerTimeProvider, and returns that same client on every later call.
 */
package ru.vellanix.apps.khl.network;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import ru.vellanix.apps.khl.model.time.ServerTimeProvider;

public final class NetworkClient {
	private static final AtomicReference<OkHttpClient> INSTANCE_REFERENCE = new AtomicReference<>();

	private NetworkClient() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	@NonNull
	public static OkHttpClient getInstance(@NonNull final Context context) {
		// The lock makes the check and the creation one step, so concurrent first calls build only
		// one client.
		synchronized (INSTANCE_REFERENCE) {
			OkHttpClient instance = INSTANCE_REFERENCE.get();
			if (instance == null) {
				// The application context keeps the cached client from holding on to an activity.
				final Context appContext = context.getApplicationContext();
				ServerTimeProvider serverTimeProvider = ServerTimeProvider.getInstance();
				instance = KhlNetworkClientFactory.createHttpClient(appContext, serverTimeProvider);
				INSTANCE_REFERENCE.set(instance);
			}
			return instance;
		}
	}
}
