/*
 * Builds the Google-account-based DeviceIdProvider from a context and an agreement provider; each
 * call to create returns a new instance.
 */
package ru.vellanix.apps.khl.providers.deviceid;

import android.content.Context;

import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;

public final class DeviceIdProviderFactory {
	public ru.vellanix.apps.khl.providers.deviceid.google.DeviceIdProvider create(Context context,
			AgreementProvider agreementProvider) {
		return new ru.vellanix.apps.khl.providers.deviceid.google.DeviceIdProvider(context, agreementProvider);
	}
}
