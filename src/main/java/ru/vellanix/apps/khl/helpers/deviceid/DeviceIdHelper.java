/*
 * Gives a client fragment access to the device-id fragment by installing one tagged instance in
 * the client's child fragment manager. That fragment posts its result to the same manager, and
 * attach routes it to the client's callback. The returned helper simply forwards the two checks to
 * the fragment.
 */
package ru.vellanix.apps.khl.helpers.deviceid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.vellanix.apps.khl.utils.FragmentResult;

public final class DeviceIdHelper {

    public interface AssignCallback {

        void onAssigned();
    }

    private final DeviceIdFragmentBase fragment;

    private static DeviceIdFragmentBase getOrCreateFragment(FragmentManager fragmentManager) {
        // Committing after state is saved would fail, so the method refuses before touching the
        // manager.
        if (fragmentManager.isStateSaved()) {
            throw new IllegalStateException();
        }

        final String tag = "DeviceIdHelperFragment";

        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null || fragment.isDetached() || fragment.isRemoving()) {
            fragment = DeviceIdFragmentFactory.create();
            fragmentManager
                .beginTransaction()
                    .add(fragment, tag)
                .commit();
            // Runs the add immediately, so the new instance is in the manager under the tag when
            // this method returns it.
            fragmentManager.executePendingTransactions();
        }

        return (DeviceIdFragmentBase) fragment;
    }

    public static DeviceIdHelper attach(Fragment client, AssignCallback callback) {
        final DeviceIdFragmentBase fragment = getOrCreateFragment(client.getChildFragmentManager());

        // The request key and the empty bundle are dropped; only the fact that a result arrived
        // reaches the callback.
        FragmentResult.observeResult(
            client,
            FragmentResult.ManagerType.CHILD_FRAGMENT_MANAGER,
            DeviceIdFragmentBase.REQUEST_CODE,
            client,
            (x, y) -> notifyAssigned(callback, x, y));

        return new DeviceIdHelper(fragment);
    }

    private static void notifyAssigned(AssignCallback callback, String requestKey, Bundle result) {
        callback.onAssigned();
    }

    public boolean hasDeviceId() {
        return fragment.hasDeviceId();
    }

    public void requestDeviceId() {
        fragment.requestDeviceId();
    }

    private DeviceIdHelper(DeviceIdFragmentBase fragment) {
        this.fragment = fragment;
    }
}
