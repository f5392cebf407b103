/*
 * Groups static rules and constants for the MasterCard feature. It checks whether a tournament id
 * is among the enabled stage ids in cached common data, routes a user to the MasterCard
 * authorization screen, and computes when voting opens for an event. It also holds the gradient
 * colors drawn by MastercardGradientBorderDrawable. The Context overload resolves the selected
 * tournament id and defers to the int overload.
 */
package ru.vellanix.apps.khl.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.router.Routers;
import auth.login.LoginCallback;
import auth.login.LoginOptions;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

public final class MasterCard {

    public static final long REQUEST_TIMEOUT_MS = 10000;

    private static final int [] EXCLUDED_EVENTS = new int [] {
        522023,
        522027,
        522055
    };

    private static final long VOTING_START_TIME_AFTER_MATCH_START = TimeUnit.MINUTES.toMillis(30);

    public static final int[] MASTERCARD_GRADIENT_COLORS = new int [] {
            Color.parseColor("#ed1c24"),
            Color.parseColor("#f4621f"),
            Color.parseColor("#faa61a")
    };

    private MasterCard() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Blocks the calling thread until the tournament id provider emits; RxJava's first() throws if
     * the stream completes without a value. A null id yields false.
     */
    public static boolean isEnabled(Context context) {
        Boolean enabled = false;

        final Integer tournamentId = KhlProvidersFactory.getInstance(context)
                .tournamentIdProvider()
                .selectedTournamentId()
                .toBlocking()
                .first();

        if (tournamentId != null) {
            enabled = isEnabled(tournamentId);
        }

        return enabled;
    }

    public static boolean isEnabled(int event) {
        // Reads the cached common data, so the answer reflects whatever was last cached. The
        // result is true when Utils.indexOf reports a position of 0 or more.
        int[] ids = CommonDataStorage.getCachedCommonData().getMastercardEnabledStageIds();

        return Utils.indexOf(event, ids) > -1;
    }

    /**
     * Returns false for every event, including null.
     */
    public static boolean isEnabled(Event event) {
        return false;
    }

    /**
     * Without a customer in the cached data, the login screen opens first. On success, its
     * callback opens the MasterCard authorization through that activity's router, then presses
     * back on the activity. With a customer present, the authorization screen opens directly.
     */
    public static void showAuthorization(@NonNull MainRouter router) {
        if (CommonDataStorage.getCachedCommonData().getCustomer() == null) {
            LoginCallback onSuccessAuthorizationAction = activity -> {
                Routers.getMainRouter(activity).openMastercardAuthorization();
                activity.onBackPressed();
            };
            LoginOptions parameters = new LoginOptions(onSuccessAuthorizationAction);
            router.openAuthorization(parameters);
        } else {
            router.openMastercardAuthorization();
        }
    }

    public static void showCalendar(FragmentActivity activity) {
        Routers.getMainRouter(activity).openCalendar();
    }

    /**
     * Voting opens 30 minutes after the event start: a start of 1,000,000 ms gives 2,800,000 ms.
     */
    public static long getVotingStartAt(@NonNull Event event) {
        return event.getStartAt() + VOTING_START_TIME_AFTER_MATCH_START;
    }
}
