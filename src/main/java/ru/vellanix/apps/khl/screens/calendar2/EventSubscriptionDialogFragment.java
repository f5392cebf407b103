/*
 * Device id helper dialog shown for event notification subscriptions, with its own explanation
 * text.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelperDialogFragment;
import ru.mirerix.khl.R;

public final class EventSubscriptionDialogFragment extends DeviceIdHelperDialogFragment {

	private static final String TAG = "EventSubscriptionDeviceIdHelperDialogFragment";

	public static void show(Fragment fragment, int requestCode) {
		FragmentManager fm = fragment.getFragmentManager();
		// Does nothing once state is saved, since committing then would throw, or when the
		// fragment has no host.
		if (!fm.isStateSaved() && (fragment.getHost() != null)) {
			Fragment fr = fm.findFragmentByTag(TAG);
			// A visible dialog with this tag is reused. A hidden leftover is removed and replaced.
			if (fr == null || !fr.isVisible()) {
				FragmentTransaction ft = fm.beginTransaction();
				if (fr != null) {
					ft.remove(fr);
				}
				fr = new EventSubscriptionDialogFragment();
				ft.add(fr, TAG);
				ft.commit();
			}
			// The target is set in both cases, so the result reaches the latest caller with this
			// request code.
			fr.setTargetFragment(fragment, requestCode);
		}
	}

	@Override
	protected String getExplanationText() {
		return getString(R.string.permission_get_accounts_explanation_on_notifications);
	}

}
