/*
 * Drives MainActivity under Robolectric through two settings flows and judges each by the calendar
 * adapter's item types or the texts on screen. The first test dismisses the score settings shown
 * on the first start and counts finished games that have scores. It then picks hide score and
 * waits until every such item has become the no-score type; a later start must land on the
 * calendar directly. The second test opens statistics and then its team selector through fragment
 * intents. It picks one club, confirms, and expects that club's player on the statistics screen
 * but not another's.
 */
package ru.vellanix.apps.khl.screens.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.calendar2.CalendarFragment;
import ru.vellanix.apps.khl.screens.scoresettings.ScoreSettingsFragment;
import ru.vellanix.apps.khl.screens.statistics.StatisticsFragment;
import ru.vellanix.apps.khl.screens.statistics.teamselector.StatisticsTeamSelectorFragment;

/**
 * Settings' choices opened in MainActivity as its first start and the settings list open them:
 * hiding the scores (the calendar then shows finished and live games without them); and the
 * statistics' club
 * filter (the team multiselector: the leaders then are that club's players).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppJobTest {

    /** Calendar item types (CalendarItemFactory): a finished game with its score, and without. */
    private static final int FINISHED = 4;
    private static final int FINISHED_NO_SCORE = 5;

    @Test
    public void hiddenScoresLeaveTheCalendar() throws Exception {
        // The first start on the calendar offers the score settings over it, once.
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof ScoreSettingsFragment);
        main.onBackPressed();
        idle();
        assertTrue(main.getTopScreen() instanceof CalendarFragment);
        // The scored count is taken once items have loaded. After hiding, the no-score count is
        // compared against this number.
        waitFor(() -> count(main, FINISHED) > 0);
        int finished = count(main, FINISHED);

        Routers.getMainRouter(main).openScoreSettings();
        // deliver follows each start so that the new screen is on top before the next check reads
        // it.
        deliver(controller);
        waitFor(() -> main.getTopScreen().getView().findViewById(R.id.hide_score).isShown());
        // "Hide score" saves the choice and goes back to the calendar.
        main.getTopScreen().getView().findViewById(R.id.hide_score).performClick();
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof CalendarFragment);
        // Passes only when no item keeps a score and at least as many score-less games are listed
        // as scored ones were counted. For example, 6 scored before needs 0 scored and 6 or more
        // without. On timeout the message carries both counts.
        await(main, () -> count(main, FINISHED) == 0 && count(main, FINISHED_NO_SCORE) >= finished,
                () -> count(main, FINISHED) + " finished, " + count(main, FINISHED_NO_SCORE) + " without score");

        // The next start opens on the calendar.
        MainActivity next = startMain().get();
        assertTrue(String.valueOf(next.getTopScreen()), next.getTopScreen() instanceof CalendarFragment);
    }

    @Test
    public void statisticsFilteredByAClub() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // Statistics goes on the stack first, and the selector opens above it; confirming the
        // selector is expected to leave for it.
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.STATISTICS, 2));
        deliver(controller);
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.STATISTICS_TEAM_SELECTOR, 2));
        deliver(controller);
        assertEquals(StatisticsTeamSelectorFragment.class, main.getTopScreen().getClass());
        View view = main.getTopScreen().getView();
        // findShown returns null until the row is both loaded and laid out, so the wait covers
        // both.
        waitFor(() -> findShown(laidOut(view), "Steppe Lynxes") != null);
        List<String> texts = texts(view);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "Northern Wolves", "River Bears", "Mountain Eagles", "Steppe Lynxes")));

        // Only one club is chosen before ok, so the statistics that follow are for that club
        // alone.
        rowOf(findShown(view, "River Bears")).performClick();
        idle();
        view.findViewById(R.id.toolbar_ok).performClick();
        // deliver is repeated on every poll, so an intent started at any moment while waiting
        // still reaches the activity. The failure text shows the top screen and whether ok is
        // enabled.
        await(main, () -> {
            deliver(controller);
            return main.getTopScreen() instanceof StatisticsFragment;
        }, () -> String.valueOf(main.getTopScreen()) + " ok " + view.findViewById(R.id.toolbar_ok).isEnabled());
        View statistics = main.getTopScreen().getView();
        waitFor(() -> findShown(laidOut(statistics), "Pavel Orlov") != null);
        // The first player's presence and the second's absence are what show that the filter
        // reached the leaders.
        assertTrue(texts(statistics).toString(), findShown(statistics, "Ivan Petrov") == null);
    }

    /**
     * Wraps waitFor. On a timeout it rethrows with the state description and the top screen,
     * keeping the original error as the cause.
     */
    private static void await(MainActivity main, java.util.function.BooleanSupplier condition,
                              java.util.function.Supplier<String> state) throws InterruptedException {
        try {
            waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError(state.get() + " " + main.getTopScreen(), e);
        }
    }

    /** The number of the calendar's items of a type. */
    private static int count(MainActivity main, int type) {
        // Returns 0 while the calendar is not on top or has no view yet, so conditions built on
        // counts stay false instead of throwing.
        if (!(main.getTopScreen() instanceof CalendarFragment) || main.getTopScreen().getView() == null) {
            return 0;
        }
        RecyclerView list = main.getTopScreen().getView().findViewById(R.id.content_view);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        int count = 0;
        // A null adapter ends the loop at once and gives 0. Otherwise every position's view type
        // is compared with the one asked for.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            count += adapter.getItemViewType(i) == type ? 1 : 0;
        }
        return count;
    }

}
