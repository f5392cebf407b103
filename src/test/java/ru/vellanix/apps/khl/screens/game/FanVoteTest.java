package ru.vellanix.apps.khl.screens.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.di.AppComponent;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.game.fun.GameFunFragment;

/**
 * The fan vote for the better team of a live match in the game's Fun tab: a fan logged in with the
 * authorization screen taps the left (home) team, the local server records the vote under the
 * fan's session (the device id) and the tab shows the result with the fan's choice.
 */
@RunWith(RobolectricTestRunner.class)
public class FanVoteTest extends AppJobTest {

    @Test
    public void loggedInFanVotesForTheHomeTeam() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();

        // The app login (the login tab of the authorization screen).
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.AUTHORIZATION, 2));
        deliver(controller);
        Fragment authorization = main.getTopScreen();
        View form = authorization.getView();
        ((EditText) form.findViewById(R.id.email)).setText("fan@example.org");
        ((EditText) form.findViewById(R.id.password)).setText("puck2024");
        form.findViewById(R.id.submit_button).performClick();
        // A successful login says so and closes the screen.
        waitFor(() -> main.getTopScreen() != authorization);
        assertEquals(main.getString(R.string.authorization_success_message), ShadowToast.getTextOfLatestToast());

        // The live match, opened as the calendar opens it; its Fun tab.
        Event event = EventHolder.unwrap(KhlClient.getInstance(main).event(1004, null).toBlocking().first());
        navigation.Routers.createNavigator(main).showGame(new GameParameters(event, false));
        deliver(controller);
        AppGameFragment game = (AppGameFragment) main.getTopScreen();
        waitFor(() -> game.getGameData() != null);
        game.getView().findViewById(R.id.fun_tab).performClick();
        idle();
        View fun = null;
        for (Fragment page : game.getChildFragmentManager().getFragments()) {
            if (page instanceof GameFunFragment) {
                fun = page.getView();
            }
        }
        View tab = fun;
        waitFor(() -> laidOut(tab).findViewById(R.id.vote_left) != null);
        tab.findViewById(R.id.vote_left).performClick();
        // Until the result replaces them, the vote buttons take no further tap.
        assertFalse(tab.findViewById(R.id.vote_right).isEnabled());
        waitFor(() -> laidOut(tab).findViewById(R.id.left_thumbs_up) != null);

        assertEquals(View.VISIBLE, tab.findViewById(R.id.left_thumbs_up).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.right_thumbs_up).getVisibility());
        assertEquals("100%", ((TextView) tab.findViewById(R.id.left_team_vote_percent)).getText().toString());
        // A later read of the server's votes for this device's session.
        Vote vote = AppComponent.getInstance(main).getApiClient().fetchStatsById(1004).toBlocking().first();
        assertEquals(Vote.Side.A, vote.getVotedFor());
        assertEquals(1, vote.getTeamA().getVotes());
        assertNotNull(vote.getTeamB());
    }
}
