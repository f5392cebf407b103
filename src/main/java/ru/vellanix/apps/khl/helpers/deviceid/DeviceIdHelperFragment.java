/*
 * Base for fragments that check or resolve a device id. On success they send an empty fragment
 * result under a shared key to the parent fragment manager.
 */
package ru.vellanix.apps.khl.helpers.deviceid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

abstract class DeviceIdHelperFragment extends Fragment {

    static final String DEVICE_ID_ASSIGN_REQUEST_KEY = "deviceIdAssignRequestKey";

    abstract boolean checkDeviceId();

    abstract void resolveDeviceId();

    protected void onDeviceIdAssigned() {
        getParentFragmentManager().setFragmentResult(DEVICE_ID_ASSIGN_REQUEST_KEY, new Bundle());
    }

}
