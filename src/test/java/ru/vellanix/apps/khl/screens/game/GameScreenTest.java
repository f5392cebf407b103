package ru.vellanix.apps.khl.screens.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.EventHolder;
import ru.vellanix.apps.khl.screens.game.fun.GameFunFragment;
import ru.vellanix.apps.khl.screens.game.lineup.LineUpFragment;
import ru.vellanix.apps.khl.screens.game.review.GamePreviewFragment;
import ru.vellanix.apps.khl.screens.game.video.GameVideoFragment;

/**
 * A game's screen as the calendar opens it (the navigator's showGame with the calendar's event):
 * AppGameFragment loads the event (event_v2) and shows its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends AppJobTest {

    @Test
    public void finishedGameOpensWithItsTabs() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        Event event = EventHolder.unwrap(KhlClient.getInstance(main).event(1001, null).toBlocking().first());
        navigation.Routers.createNavigator(main).showGame(new GameParameters(event, false));
        deliver(controller);

        AppGameFragment game = (AppGameFragment) main.getTopScreen();
        awaitGame(game);
        assertEquals(1001, game.getEvent().getId());
        View view = game.getView();
        assertEquals(main.getString(R.string.game_tab_resume), ((TextView) view.findViewById(R.id.preview_tab)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.video_tab).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.toolbar_share).getVisibility());

        Class<?>[] pages = {GamePreviewFragment.class, LineUpFragment.class, GameFunFragment.class, GameVideoFragment.class};
        int[] tabs = {R.id.preview_tab, R.id.line_up_tab, R.id.fun_tab, R.id.video_tab};
        assertTrue(shown(game, pages[0]));
        for (int i = 3; i >= 0; i--) {
            view.findViewById(tabs[i]).performClick();
            idle();
            assertTrue(shown(game, pages[i]));
        }
    }

    private static boolean shown(AppGameFragment game, Class<?> type) {
        for (Fragment page : game.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page) && page.getView() != null) {
                return true;
            }
        }
        return false;
    }

    private static void awaitGame(AppGameFragment game) {
        long until = System.currentTimeMillis() + 10000;
        while (game.getGameData() == null && System.currentTimeMillis() < until) {
            idle();
            SystemClock.sleep(20);
        }
        idle();
        assertNotNull(game.getGameData());
    }
}
