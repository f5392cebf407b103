/*
 * Turns calendar presenter requests into navigation. It either pushes new screens through a
 * ScreenSwitcher or delegates to the app's main router, obtained from the activity on each call.
 * Filter requests become a Filters screen built from optional team ids and time. Game requests
 * open a game fragment with its arguments.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Date;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.ScreenSwitcher;
import ru.vellanix.apps.khl.screens.favteamsselector.AppFavTeamsSelectorFragment;
import ru.vellanix.apps.khl.screens.filters.Filters;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;

final class CalendarRouter implements CalendarContract.Router {

    private final FragmentActivity mActivity;

    private final ScreenSwitcher mSwitcher;

    public CalendarRouter(FragmentActivity activity, ScreenSwitcher screenSwitcher) {
        mActivity = activity;
        mSwitcher = screenSwitcher;
    }

    /**
     * Teams and time are both optional, and each is applied only when non-null. The time goes into
     * a Date, so it is read as milliseconds since the epoch.
     */
    @Override
    public void openFilter(final FilterParameters filterParams) {
        final Filters.Builder filterBuilder = new Filters.Builder();
        if(filterParams.teams != null) {
            filterBuilder.setClubIds(filterParams.teams);
        }
        if(filterParams.time != null) {
            filterBuilder.setDate(new Date(filterParams.time));
        }

        // Title and subtitle come from string resources of the held activity.
        filterBuilder.setTitle(mActivity.getString(R.string.calendar_title));
        filterBuilder.setSubtitle(mActivity.getString(R.string.calendar_filter));
        // Configures the filter for events rather than the feed.
        filterBuilder.setFeed(false);
        filterBuilder.setEvents(true);

        mSwitcher.switchScreen(filterBuilder.build(), true);
    }

    @Override
    public void openGame(Event event, boolean showGameCenter) {
        // The game fragment gets its arguments from makeExtra before it is switched in.
        final Fragment fragment = new AppGameFragment();
        fragment.setArguments(AppGameFragment.makeExtra(event, showGameCenter));
        mSwitcher.switchScreen(fragment, true);
    }

    @Override
    public void openFavoriteTeamSelector() {
        final AppFavTeamsSelectorFragment fragment = new AppFavTeamsSelectorFragment();
        mSwitcher.switchScreen(fragment, true);
    }


    /**
     * This and the next methods fetch the main router for the activity on each call rather than
     * caching it.
     */
    @Override
    public void openFeedback() {
        Routers.getMainRouter(mActivity).openFeedback();
    }

    @Override
    public void openApplicationPage() {
        Routers.getMainRouter(mActivity).openApplicationPage();
    }

    @Override
    public void openMegafonKhlPage() {
        Routers.getMainRouter(mActivity).openMegafonKhlPage();
    }

    @Override
    public void openMastercardVotingScreen(long votingId) {
        // The long id is narrowed to int. Values outside the int range keep only their low 32
        // bits, so 4294967301 becomes 5.
        Routers.getMainRouter(mActivity).openMastercardVoting((int) votingId);
    }

}
