/*
 * Sends a completed authorization as a map payload with the customer id under "user_id" and the
 * device id when the provider has one.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.util.Map;

import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;

public final class AuthorizationAnalyticsHelper {

    private static final String EVENT = "Авторизация";

    private DeviceIdProvider mDeviceIdProvider;

    public AuthorizationAnalyticsHelper(DeviceIdProvider deviceIdProvider) {
        mDeviceIdProvider = deviceIdProvider;
    }

    /**
     * customer must be non-null, because getId is called on it directly.
     */
    public void reportAuthorization(Customer customer) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("user_id", customer.getId());
        AnalyticsUtils.putDeviceIdIfExist(map, mDeviceIdProvider);
        YandexMetrica.reportEvent(EVENT, map);
    }
}
