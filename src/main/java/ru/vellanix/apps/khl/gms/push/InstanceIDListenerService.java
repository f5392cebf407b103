/*
 * Re-registers the push token through NotificationTokenHelper whenever Firebase reports a
 * refreshed instance token.
 */
package ru.vellanix.apps.khl.gms.push;

import com.google.firebase.iid.FirebaseInstanceIdService;

public final class InstanceIDListenerService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		super.onTokenRefresh();

		NotificationTokenHelper.getInstance(this).registerToken();
	}
}
