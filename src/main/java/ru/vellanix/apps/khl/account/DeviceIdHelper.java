/*
 * Public entry point through which a host Fragment checks for or obtains a device id. It attaches
 * a headless retained child fragment that does the work and relays its completion. The host must
 * forward its onActivityResult calls here so the listener fires when the child reports success
 * under this helper's request code.
 */
package ru.vellanix.apps.khl.account;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public final class DeviceIdHelper {

    private static final int REQUEST_CODE_DEVICE_ID_ASSIGN = 111;

    private final DeviceIdHelperRetainFragment mFragment;
    private final OnDeviceIdAssignListener     mOnDeviceIdAssignListener;

    private DeviceIdHelper(DeviceIdHelperRetainFragment fragment,
            OnDeviceIdAssignListener onDeviceIdAssignListener) {
        mFragment = fragment;
        mOnDeviceIdAssignListener = onDeviceIdAssignListener;
    }

    public boolean onActivityResult(int requestCode, int resultCode,
            @SuppressWarnings("unused") Intent data) {
        // Only RESULT_OK under this helper's request code counts; the return value tells the host
        // whether the result was consumed.
        if (requestCode == REQUEST_CODE_DEVICE_ID_ASSIGN) {
            if (resultCode == Activity.RESULT_OK) {
                mOnDeviceIdAssignListener.onDeviceIdAssigned();
                return true;
            }
        }
        return false;
    }

    public boolean checkDeviceId() {
        return mFragment.checkDeviceId();
    }

    public void resolveDeviceId() {
        mFragment.resolveDeviceId();
    }

    public static DeviceIdHelper getInstance(Fragment targetFragment,
            OnDeviceIdAssignListener onDeviceIdAssignListener) {
        final DeviceIdHelperRetainFragment fragment =
                DeviceIdHelperRetainFragment.getInstance(targetFragment,
                        REQUEST_CODE_DEVICE_ID_ASSIGN);
        return new DeviceIdHelper(fragment, onDeviceIdAssignListener);
    }

    public interface OnDeviceIdAssignListener {
        void onDeviceIdAssigned();
    }
}
