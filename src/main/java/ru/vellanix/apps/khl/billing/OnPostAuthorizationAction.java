/*
 * Login callback that, on success, triggers the activity's back navigation, then posts a
 * SuccessAuthorizationEvent on the app's EventBus.
 */
package ru.vellanix.apps.khl.billing;

import androidx.fragment.app.FragmentActivity;

import auth.login.LoginCallback;
import ru.vellanix.apps.khl.utils.EventBus;

final class OnPostAuthorizationAction implements LoginCallback {

    @Override
    public void onResult(FragmentActivity activity) {
        activity.onBackPressed();
        EventBus.post(new SuccessAuthorizationEvent());
    }
}
