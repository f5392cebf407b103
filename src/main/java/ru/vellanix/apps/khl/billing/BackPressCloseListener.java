/*
 * On a login result, triggers the activity's back navigation, then posts a BillingSentinel on the
 * app EventBus.
 */
package ru.vellanix.apps.khl.billing;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.utils.EventBus;

import auth.login.LoginCallback;

final class BackPressCloseListener implements LoginCallback {
    @Override
    public void onResult(final FragmentActivity activity) {
        activity.onBackPressed();
        EventBus.post(new BillingSentinel());
    }
}
