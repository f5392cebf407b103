/*
 * Declares the two device-id operations a helper fragment supplies, and lets subclasses report
 * success by posting an empty fragment result under one key.
 */
package ru.vellanix.apps.khl.helpers.deviceid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

abstract class DeviceIdFragmentBase extends Fragment {

    abstract boolean hasDeviceId();

    abstract void requestDeviceId();

    protected void notifyResult() {
        getParentFragmentManager().setFragmentResult(DeviceIdFragmentBase.REQUEST_CODE, new Bundle());
    }

    protected static final String REQUEST_CODE = "deviceIdAssignRequestKey";
}
