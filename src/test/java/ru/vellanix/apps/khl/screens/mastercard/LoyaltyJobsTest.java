package ru.vellanix.apps.khl.screens.mastercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.di.AppComponent;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthActivity;
import ru.vellanix.apps.khl.screens.auth.mastercard.team.MastercardTeamFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.teamselector.MastercardTeamChooserFragment;
import ru.vellanix.apps.khl.screens.mastercard.tradition.TraditionFragment;
import ru.vellanix.apps.khl.screens.mastercard.voting.MastercardVotingFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * The Priceless League's jobs against the loyalty API of the local server, each started as the app
 * starts it: the league's home (KhlRouter.openPricelessLeague), the favourite team
 * (MastercardAuthActivity with the favourite team action) and the vote for a player of a match
 * (KhlRouter.openMastercardVoting, as the calendar's vote card opens it), after which the screen
 * shows the player's new count. The fan is logged in to
 * the league with MastercardClient's password login (the login screen itself is covered by
 * PricelessLeagueTest). A vote needs the fan's favourite team fixed: the first tap sends the fan to
 * confirm it, after which the server no longer lets it change.
 * Not covered: the league's ratings (screens.mastercard.league.MastercardLeagueFragment and its
 * tabs), which no router or screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyJobsTest extends AppJobTest {

    @Test
    public void leagueHomeShowsTheSeasonWinners() throws Exception {
        // Done before the app starts so it opens with the season's tournament chosen.
        selectTournament();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        Routers.getMainRouter(main).openPricelessLeague();
        deliver(controller);
        // The league screen, on its first tab.
        assertTrue(main.getTopScreen().getChildFragmentManager().findFragmentById(R.id.fragment_placeholder) instanceof TraditionFragment);

        // The season's winners: the club on top of the table, the player with most votes and the
        // fan with the best rating.
        List<String> texts = awaitText(() -> main.getTopScreen().getView(), "Ivan Petrov");
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.mastercard_tradition_winner_season_header)));
        assertTrue(texts.toString(), texts.contains("Северные Волки"));
        assertTrue(texts.toString(), texts.contains("Vera Kim"));
    }

    @Test
    public void fanChangesTheFavouriteTeamOnce() throws Exception {
        selectTournament();
        // Logged in before the screen opens; the same client later reads the fan back.
        MastercardClient league = login("boris@example.org", "icefan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MastercardAuthActivity.class)
                .setAction("ru.mirerix.khl.action.OPEN_FAVORITE_TEAM");
        MastercardAuthActivity auth = Robolectric.buildActivity(MastercardAuthActivity.class, intent).setup().get();
        assertTrue(auth.getTopScreen() instanceof MastercardTeamFragment);
        awaitText(() -> auth.getTopScreen().getView(), "Northern Wolves");

        auth.getTopScreen().getView().findViewById(R.id.change_team_button).performClick();
        idle();
        assertTrue(String.valueOf(auth.getTopScreen()), auth.getTopScreen() instanceof MastercardTeamChooserFragment);
        awaitText(() -> auth.getTopScreen().getView(), "Mountain Eagles");
        click(auth.getTopScreen().getView(), "Mountain Eagles");
        idle();
        assertTrue(String.valueOf(auth.getTopScreen()), auth.getTopScreen() instanceof MastercardTeamFragment);
        // Back on the team screen, now showing the chosen team, which the confirm fixes.
        awaitText(() -> auth.getTopScreen().getView(), "Mountain Eagles");

        auth.getTopScreen().getView().findViewById(R.id.confirm).performClick();
        waitFor(auth::isFinishing);
        McUser fan = league.fetchCurrentUser().toBlocking().first();
        // The chosen team's id on the server is 3; once confirmed it can no longer change.
        assertEquals(3, fan.getFavouriteTeam().getKhlId());
        assertFalse(fan.isFavouriteTeamCanBeChanged());
    }

    @Test
    public void fanVotesForAPlayerOfTheLiveMatch() throws Exception {
        MastercardClient league = login("vera@example.org", "goal77");
        // The fan's count before the vote; the check below expects exactly one more.
        int votes = league.fetchCurrentUser().toBlocking().first().getVotes();
        selectTournament();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        Routers.getMainRouter(main).openMastercardVoting(1004);
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof MastercardVotingFragment);
        awaitText(() -> main.getTopScreen().getView(), "Zaitsev");

        // The fan's favourite team is not fixed yet: the vote sends the fan to confirm it first.
        votePlayer(main.getTopScreen().getView(), "Zaitsev");
        // The first tap votes nothing: it starts the favourite team screen, recorded but not
        // launched, so the test builds it from the intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MastercardAuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ru.mirerix.khl.action.OPEN_FAVORITE_TEAM", next.getAction());
        MastercardAuthActivity auth = Robolectric.buildActivity(MastercardAuthActivity.class, next).setup().get();
        // The fan's current team is confirmed as it stands.
        awaitText(() -> auth.getTopScreen().getView(), "Mountain Eagles");
        auth.getTopScreen().getView().findViewById(R.id.confirm).performClick();
        waitFor(auth::isFinishing);

        // Now the vote asks for confirmation and is sent.
        votePlayer(main.getTopScreen().getView(), "Zaitsev");
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MastercardVotingConfirmationFragment") != null);
        DialogFragment confirmation = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("MastercardVotingConfirmationFragment");
        // The button sits in the dialog's window, so it is looked up through getDialog().
        confirmation.getDialog().findViewById(R.id.confirm).performClick();
        // A later read of the fan: one vote more.
        waitFor(() -> league.fetchCurrentUser().toBlocking().first().getVotes() == votes + 1);
        // The screen shows the player's new count.
        waitFor(() -> "1".equals(votesOf(laidOut(main.getTopScreen().getView()), "Zaitsev")));
    }

    /** The vote count shown beside the player whose name contains the text. */
    private static String votesOf(View screen, String name) {
        View text = find(screen, name);
        View pair = (View) text.getParent();
        // Climbs to the first ancestor holding both sides' counts; a name that is not the left one
        // is read as the right one.
        while (pair.findViewById(R.id.left_player_votes) == null) {
            pair = (View) pair.getParent();
        }
        return ((TextView) pair.findViewById(text.getId() == R.id.left_player_name
                ? R.id.left_player_votes : R.id.right_player_votes)).getText().toString();
    }

    /** What the setup wizard leaves behind, with the tournament its season step chose. */
    private static void selectTournament() {
        // Needs the common data the setup caches, since the tournament id is read from it.
        completeSetup();
        AppComponent.getInstance(RuntimeEnvironment.getApplication()).getTournamentIdProvider()
                .setTournamentId(CommonDataStorage.getCachedCommonData().getCurrentTournamentId());
    }

    private static MastercardClient login(String login, String password) {
        MastercardClient league = AppComponent.getInstance(RuntimeEnvironment.getApplication()).getMastercardClient();
        // Blocks until the login is done, so the client's next calls run as this fan.
        league.loginWithPassword(login, password).await();
        return league;
    }

    /** Taps the voting side of the player whose name contains the text. */
    private static void votePlayer(View screen, String name) {
        View text = find(laidOut(screen), name);
        View pair = (View) text.getParent();
        // The same climb as votesOf, here to the side backgrounds that take the tap.
        while (pair.findViewById(R.id.left_background) == null) {
            pair = (View) pair.getParent();
        }
        pair.findViewById(text.getId() == R.id.left_player_name ? R.id.left_background : R.id.right_background).performClick();
        idle();
    }

    /** Taps the row showing the text. */
    private static void click(View screen, String text) {
        View view = find(laidOut(screen), text);
        // The text has no click listener itself; its first ancestor with one is the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // Matches a text containing the given one, so a surname finds the full name.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown texts of the screen once one of them contains the expected text. */
    private static List<String> awaitText(Supplier<View> screen, String expected) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // 200 rounds, each 50 ms of real sleep plus 50 ms of looper time: about 10 s before
        // failing.
        for (int i = 0; i < 200; i++) {
            texts = texts(laidOut(screen.get()));
            for (String text : texts) {
                if (text.contains(expected)) {
                    return texts;
                }
            }
            // The real sleep gives background work time to answer; idling the main looper then
            // runs what it posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("\"" + expected + "\" not shown in " + texts);
    }
}
