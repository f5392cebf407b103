package app.analytics;

import java.util.Map;

import app.common.HasId;

/**
 * Parameters every analytics event of this package carries.
 */
final class AnalyticsParams {

    private AnalyticsParams() {
    }

    /**
     * Adds the device id under "device_id", without newlines; the key is left out when there is no
     * id.
     */
    static void putCommonParams(Map<String, Object> params, HasId profile) {
        // The profile must not be null. Only "\n" is removed, so "ab\n12" becomes "ab12" while
        // "\r" is kept.
        String deviceId = profile.getId();
        if (deviceId != null) {
            params.put("device_id", deviceId.replace("\n", ""));
        }
    }
}
