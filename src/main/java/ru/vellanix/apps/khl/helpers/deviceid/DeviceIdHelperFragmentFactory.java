/*
 * Static factory that returns the Google account-based device-id fragment. The constructor throws,
 * so it cannot be instantiated.
 */
package ru.vellanix.apps.khl.helpers.deviceid;

import ru.vellanix.apps.khl.utils.Impossibru;

final class DeviceIdHelperFragmentFactory {

    private DeviceIdHelperFragmentFactory() {
        throw new Impossibru();
    }

    static DeviceIdHelperFragment create() {
        return new GoogleDeviceIdHelperFragment();
    }


}
