/*
 * Device-id helper dialog that supplies explanation text about notifications, plus a static helper
 * that shows one tagged instance and binds it to a target fragment with a request code.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelperDialogFragment;

public final class EventSubscriptionDeviceIdHelperDialogFragment extends DeviceIdHelperDialogFragment {

    private static final String TAG = "EventSubscriptionDeviceIdHelperDialogFragment";

    @Override
    protected String getExplanationText() {
        return getString(R.string.permission_get_accounts_explanation_on_notifications);
    }

    public static void show(Fragment target, int requestCode) {
        final FragmentManager fm = target.getFragmentManager();
        // Returns without showing anything when the manager is destroyed or the target has no
        // host, because no transaction should run then.
        if (fm.isDestroyed() || target.getHost() == null) {
            return;
        }

        Fragment fragment = fm.findFragmentByTag(TAG);
        // A visible instance under TAG is reused; a hidden one is removed and a new one is added,
        // so only one instance stays under TAG.
        if (fragment == null || !fragment.isVisible()) {
            final FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null) {
                ft.remove(fragment);
            }
            final EventSubscriptionDeviceIdHelperDialogFragment f = new EventSubscriptionDeviceIdHelperDialogFragment();
            ft.add(f, TAG);
            // Committing immediately makes sure the new fragment is added before setTargetFragment
            // runs below, and it still commits after the state is saved.
            ft.commitNowAllowingStateLoss();
            fragment = f;
        }

        // The target and request code are bound again on every call, including when a visible
        // dialog is reused.
        fragment.setTargetFragment(target, requestCode);
    }

}
