/*
 * Robolectric tests that fetch a game's event from the local server with KhlClient, hand it to the
 * navigator's showGame as the calendar does, and then drive the resulting AppGameFragment through
 * its tabs, toolbar and dialogs. Every test reaches the screen either through open or through the
 * same steps inline, and both block in awaitGame until the fragment's game data has arrived, so
 * that later taps find the tabs built. Activities the screen starts are not run; their intents are
 * read back from the shadow activity, with played pulling the video URL out of a PlayerActivity
 * intent. Text lookups walk the view tree depth first with findIn, and clickable climbs from a
 * found text to the nearest clickable ancestor.
 */
package ru.vellanix.apps.khl.screens.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.screens.player2.PlayerActivity;
import ru.vellanix.apps.khl.screens.promocode.PromocodeDialogFragment;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;

/**
 * A game's screen as the calendar opens it (the navigator's showGame with the calendar's event):
 * AppGameFragment loads the event (event_v2) and shows its tabs; a played game shares its link and
 * plays its highlights from the Video tab, the live one its broadcast, and a paid coming one offers
 * its tickets and, in the Video tab, the match's pass and a promo code.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends AppJobTest {

    @Test
    public void finishedGameOpensWithItsTabs() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // toBlocking().first() waits for the event fetch synchronously, and EventHolder.unwrap
        // takes the Event out of the response before it is handed to the navigator.
        Event event = EventHolder.unwrap(KhlClient.getInstance(main).event(1001, null).toBlocking().first());
        navigation.Routers.createNavigator(main).showGame(new GameParameters(event, false));
        deliver(controller);

        AppGameFragment game = (AppGameFragment) main.getTopScreen();
        awaitGame(game);
        assertEquals(1001, game.getEvent().getId());
        View view = game.getView();
        // For a played game the first tab carries the game_tab_resume title.
        assertEquals(main.getString(R.string.game_tab_resume), ((TextView) view.findViewById(R.id.preview_tab)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.video_tab).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.toolbar_share).getVisibility());

        // pages and tabs are parallel arrays: tabs[i] is the tab button whose page type is
        // pages[i].
        Class<?>[] pages = {GamePreviewFragment.class, LineUpFragment.class, GameFunFragment.class, GameVideoFragment.class};
        int[] tabs = {R.id.preview_tab, R.id.line_up_tab, R.id.fun_tab, R.id.video_tab};
        assertTrue(shown(game, pages[0]));
        // The tabs are walked from Video (3) back to Preview (0), so each tab, the preview
        // included, is tapped while another page is showing; idle lets the page switch finish
        // before shown checks for a page of that type with a view.
        for (int i = 3; i >= 0; i--) {
            view.findViewById(tabs[i]).performClick();
            idle();
            assertTrue(shown(game, pages[i]));
        }

        view.findViewById(R.id.toolbar_share).performClick();
        idle();
        // The share goes through a chooser, so the link is read from the EXTRA_TEXT of the intent
        // wrapped under EXTRA_INTENT, not from the chooser intent itself.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(server.baseUrl() + "events/1001",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The Video tab's highlights card plays the game's highlights.
        View video = videoTab(game);
        // The found TextView may not take clicks itself, so clickable climbs to the nearest
        // clickable ancestor before the tap.
        clickable(find(video, "Wolves - Bears. Highlights. 02:00")).performClick();
        assertEquals(server.baseUrl() + "videos/6.m3u8", played(main));
    }

    @Test
    public void liveGamePlaysItsBroadcast() {
        MainActivity main = open(1004);
        View video = videoTab((AppGameFragment) main.getTopScreen());
        find(video, main.getString(R.string.translation_watch)).performClick();
        assertEquals(server.baseUrl() + "streams/1004.m3u8", played(main));
    }

    @Test
    public void paidComingGameOffersTicketsAndTakesAPromoCode() throws Exception {
        // The promo code is kept for the device.
        signInToDevice();
        MainActivity main = open(1005);
        AppGameFragment game = (AppGameFragment) main.getTopScreen();
        View tickets = game.getView().findViewById(R.id.toolbar_tickets);
        assertEquals(View.VISIBLE, tickets.getVisibility());
        tickets.performClick();
        idle();
        // Here the dialog's tag is the full class name, while the promo code dialog below is found
        // by its simple name.
        DialogFragment ticketsDialog = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(GameTicketsDialogFragment.class.getName());
        String arena = ((TextView) ticketsDialog.getView().findViewById(R.id.ticket_arena)).getText().toString();
        assertTrue(arena, arena.contains("Zarechye Arena\n5 River Street, Zarechye"));
        ticketsDialog.getView().findViewById(R.id.ticket_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(server.baseUrl() + "tickets/1005", shadowOf(main).getNextStartedActivity().getDataString());
        ticketsDialog.dismissAllowingStateLoss();
        idle();

        // The Video tab offers the match's pass at its price, the subscriptions and a promo code.
        View video = videoTab(game);
        assertTrue(texts(video).toString(), texts(video).contains(main.getString(R.string.translation_buy_subscription)));
        assertTrue(texts(video).toString(), texts(video).stream().anyMatch(text -> text.contains("299")));
        find(video, main.getString(R.string.translation_enter_code)).performClick();
        idle();
        DialogFragment code = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(PromocodeDialogFragment.class.getSimpleName());
        ((EditText) code.getView().findViewById(R.id.promocode_edit)).setText("bears1005");
        code.getView().findViewById(R.id.ok_btn).performClick();
        // The dialog leaving the fragment manager is the only outcome checked; no server state is
        // read back.
        waitFor(() -> !code.isAdded());
    }

    @Test
    public void comingGamePreviewListsEachTeamsLatestNews() throws Exception {
        // River Bears have two news items and Steppe Lynxes one: all three are listed.
        MainActivity main = open(1005);
        AppGameFragment game = (AppGameFragment) main.getTopScreen();
        for (Fragment page : game.getChildFragmentManager().getFragments()) {
            if (page instanceof GamePreviewFragment && page.getView() != null) {
                // The team news rows close the list, under their header; each is bound as the
                // list binds it.
                RecyclerView list = page.getView().findViewById(R.id.recycler_view);
                RecyclerView.Adapter adapter = list.getAdapter();
                List<String> texts = new ArrayList<>();
                // Positions are walked from the last one back and the loop stops once the bound
                // texts include the game_team_news header, so only the trailing team news rows and
                // their header are collected.
                for (int position = adapter.getItemCount() - 1;
                        !texts.contains(main.getString(R.string.game_team_news)); position--) {
                    // Rows are created and bound by hand through the adapter rather than read from
                    // the laid-out list, so rows outside the visible area are covered too.
                    RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
                    adapter.bindViewHolder(row, position);
                    texts.addAll(texts(row.itemView));
                }
                assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                        "Bears fan day", "Wolves take the opener", "Eagles beat Lynxes")));
                return;
            }
        }
        // Reached only when no GamePreviewFragment with a view is among the game's child
        // fragments.
        throw new AssertionError("no preview tab");
    }

    /**
     * The same steps as the start of the first test, for any event id, followed by a layout of the
     * whole window so the tabs and lists have sizes and children before any tap.
     */
    private static MainActivity open(int eventId) {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        Event event = EventHolder.unwrap(KhlClient.getInstance(main).event(eventId, null).toBlocking().first());
        navigation.Routers.createNavigator(main).showGame(new GameParameters(event, false));
        deliver(controller);
        awaitGame((AppGameFragment) main.getTopScreen());
        laidOut(main.getWindow().getDecorView());
        return main;
    }

    /** The Video tab's list, once its cards are bound. */
    private static View videoTab(AppGameFragment game) {
        game.getView().findViewById(R.id.video_tab).performClick();
        idle();
        for (Fragment page : game.getChildFragmentManager().getFragments()) {
            if (page instanceof GameVideoFragment && page.getView() != null) {
                View list = page.getView().findViewById(R.id.recycler_view);
                try {
                    // Each pass lays out the decor view and looks up the first recycler_view in
                    // the whole window, not in the page; once that list has children, the page's
                    // own list is returned.
                    waitFor(() -> ((RecyclerView) laidOut(game.getActivity().getWindow().getDecorView())
                            .findViewById(R.id.recycler_view)).getChildCount() > 0);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return list;
            }
        }
        throw new AssertionError("no video tab");
    }

    /** The video the player the app started was given. */
    private static String played(MainActivity main) {
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The next started intent is consumed here, so a second call returns the one started after
        // it.
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        return Parameters.fromIntent(next, VideoPlayerParameters.class).getVideoUrl();
    }

    private static View find(View view, String text) {
        View found = findIn(view, text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(view));
        }
        return found;
    }

    private static View findIn(View view, String text) {
        // contentEquals compares the whole text, so a text that only contains the wanted string
        // does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // A leaf view fails the instanceof check and skips the loop; children are searched in
        // order and the first match found depth first is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findIn(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        View at = view;
        // If no view up the chain is clickable, the loop stops at the topmost view, whose parent
        // is not a View, and returns it.
        while (!at.isClickable() && at.getParent() instanceof View) {
            at = (View) at.getParent();
        }
        return at;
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
        // The wait is bounded by ten seconds of wall-clock time, running the main looper and
        // sleeping 20 ms each pass; the final idle runs tasks queued by the data's arrival, and
        // assertNotNull fails the test if the data never came.
        long until = System.currentTimeMillis() + 10000;
        while (game.getGameData() == null && System.currentTimeMillis() < until) {
            idle();
            SystemClock.sleep(20);
        }
        idle();
        assertNotNull(game.getGameData());
    }
}
