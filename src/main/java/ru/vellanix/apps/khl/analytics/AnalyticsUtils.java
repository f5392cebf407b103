/*
 * Static helpers that strip newlines from device ids and add the result to an event parameter map
 * under "device_id" only when the provider returns one.
 */
package ru.vellanix.apps.khl.analytics;

import java.util.Map;

import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.utils.Impossibru;

final class AnalyticsUtils {

    /**
     * Always throws, so the class holds statics only and is never instantiated.
     */
    AnalyticsUtils() {
        throw new Impossibru();
    }

    public static String formatDeviceId(String deviceId) {
        return removeNewlines(deviceId);
    }

    private static String removeNewlines(String string) {
        return string == null ? null : string.replace("\n", "");
    }

    public static void putDeviceIdIfExist(Map<String, Object> map, DeviceIdProvider deviceIdProvider) {
        String deviceId = deviceIdProvider.getId();
        if (deviceId != null) {
            map.put("device_id", formatDeviceId(deviceId));
        }
    }
}
