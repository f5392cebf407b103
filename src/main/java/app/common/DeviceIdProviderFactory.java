/*
 * Builds a DeviceIdProvider from an Android context and an AgreementProvider, returning a new
 * instance on every call.
 */
package app.common;

import app.deviceid.DeviceIdProvider;

import android.content.Context;

import ru.vellanix.apps.khl.providers.agreement.AgreementProvider;

public final class DeviceIdProviderFactory {

    public DeviceIdProvider create(Context context, AgreementProvider requestFactory) {
        return new DeviceIdProvider(context, requestFactory);
    }

}
