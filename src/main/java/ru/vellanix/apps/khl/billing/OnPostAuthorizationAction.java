package ru.vellanix.apps.khl.billing;

import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.screens.auth.OnSuccessAuthorizationAction;
import ru.vellanix.apps.khl.utils.EventBus;

/**
 * After successful login, leaves the auth screen and broadcasts SuccessAuthorizationEvent so
 * billing can continue.
 */
final class OnPostAuthorizationAction implements OnSuccessAuthorizationAction {

    @Override
    public void onSucessAuthorization(FragmentActivity activity) {
        // Navigation back happens before the event is posted, so listeners see the auth screen
        // already closing.
        activity.onBackPressed();
        EventBus.post(new SuccessAuthorizationEvent());
    }
}
