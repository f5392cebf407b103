/*
 * Implements menu navigation for a FragmentActivity. Most calls restart MainActivity with a
 * FragmentType and, for team pages, parameters written into the intent. The card and shop calls
 * instead open a URL taken from string resources. The activity is reached through an
 * ActivityHolder, and every call goes through getActivity. getActivity throws
 * IllegalStateException when the activity is gone or its fragment manager is destroyed, so calls
 * must happen while the activity is alive.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.router.ActivityHolder;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.aboutteam.AboutTeamParameters;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.tickets.TicketsParameters;
import ru.vellanix.apps.khl.utils.OpenUrlHelper;

final class NavigationRouter implements MenuContract.Router {

    private final ActivityHolder mActivityHolder;

    /**
     * Private so that creation goes through getInstance.
     */
    private NavigationRouter(@NonNull FragmentActivity activity) {
        mActivityHolder = new ActivityHolder(activity);
    }

    @Override
    public void openTournamentSelector() {
        openMainActivityWithFragment(FragmentType.TOURNAMENT);
    }

    @Override
    public void openCalendar() {
        openMainActivityWithFragment(FragmentType.CALENDAR);
    }

    @Override
    public void openFeed() {
        openMainActivityWithFragment(FragmentType.FEED);
    }

    @Override
    public void openVideo() {
        openMainActivityWithFragment(FragmentType.VIDEO);
    }

    @Override
    public void openTable() {
        openMainActivityWithFragment(FragmentType.TABLE);
    }

    @Override
    public void openClubs() {
        openMainActivityWithFragment(FragmentType.CLUBS);
    }

    @Override
    public void openPlayers() {
        openMainActivityWithFragment(FragmentType.PLAYERS);
    }

    @Override
    public void openStats() {
        openMainActivityWithFragment(FragmentType.STATISTICS);
    }

    @Override
    public void openTinkoffCard() {
        // Opens an external link instead of an in-app screen, so no FragmentType is used.
        openUrl(R.string.tinkoff_card_link);
    }

    @Override
    public void openShop() {
        openUrl(R.string.khl_shop_link);
    }

    @Override
    public void openAbout() {
        openMainActivityWithFragment(FragmentType.ABOUT);
    }

    @Override
    public void openSettings() {
        openMainActivityWithFragment(FragmentType.SETTINGS);
    }

    @Override
    public void openPricelessLeague() {
        openMainActivityWithFragment(FragmentType.PRICELESS_LEAGUE);
    }

    @Override
    public void openAboutTeam(String uri) {
        openMainActivityWithFragment(FragmentType.ABOUT_TEAM, new AboutTeamParameters(uri));
    }

    @Override
    public void openTickets(String uri) {
        openMainActivityWithFragment(FragmentType.TICKETS, new TicketsParameters(uri));
    }

    @Override
    public void openSubscriptions() {
        openMainActivityWithFragment(FragmentType.SUBSCRIPTIONS);
    }

    /**
     * Overload for screens that need no extra parameters.
     */
    private void openMainActivityWithFragment(@NonNull FragmentType fragmentType) {
        openMainActivityWithFragment(fragmentType, null);
    }

    private void openMainActivityWithFragment(@NonNull FragmentType fragmentType, @Nullable Parameters parameters) {
        Activity activity = getActivity();

        // The third argument is passed to MainActivity as it stands.
        Intent intent = MainActivity.createFragmentIntent(activity, fragmentType, 2);
        if (parameters != null) {
            // Parameters must be written before startActivity, because the intent is read by the
            // started activity.
            parameters.toIntent(intent);
        }

        activity.startActivity(intent);
        // The check compares exact classes, so a subclass of MainActivity is also finished.
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, leaving the newly started MainActivity as the destination.
        if (activity.getClass() != MainActivity.class) {
            // finish any activity except MainActivity
            activity.finishAffinity();
        }
    }

    private void openUrl(@StringRes int urlRes) {
        FragmentActivity activity = getActivity();

        String url = activity.getString(urlRes);
        OpenUrlHelper.open(url, activity);
    }

    private FragmentActivity getActivity() {
        FragmentActivity activity = mActivityHolder.getActivity();
        // The fragment manager is checked too, because a holder can still return an activity that
        // is already being torn down.
        FragmentManager fragmentManager = activity == null ? null : activity.getSupportFragmentManager();

        if ((activity == null) || (fragmentManager == null) || fragmentManager.isDestroyed()) {
            throw new IllegalStateException("You must call router's methods when activity is alive");
        }

        return activity;
    }

    /**
     * Returns a new router on each call rather than a shared one.
     */
    public static NavigationRouter getInstance(@NonNull FragmentActivity activity) {
        return new NavigationRouter(activity);
    }
}
