/*
 * Drives MainActivity through the players search, a player card, the clubs list with a club page
 * and the tournament chooser. Each test opens its screen through the same drawer intent and then
 * waits in waitLoaded. That wait uses real sleeps so background loads from the local servers can
 * finish, and it advances the main looper and forces a full layout. Screen content is checked as
 * the list of shown texts. A fresh activity controller is built before every test, so no screen
 * state carries between tests.
 */
package ru.vellanix.apps.khl.screens.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.di.AppComponent;
import app.nav.AppScreen;
import app.tournament.TournamentIdProvider;
import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.gamer.GamerFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * Players search, a player's card, clubs with a club page, and the tournament chooser, each opened
 * in MainActivity as the drawer opens it (FragmentType) against the local servers.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest extends AppJobTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void openMain() {
        controller = startMain();
    }

    @Test
    public void playersSearchFindsByName() throws Exception {
        View view = open(FragmentType.PLAYERS);
        List<String> all = texts(view);
        assertTrue(all.toString(), all.containsAll(Arrays.asList("Ivan Petrov", "Oleg Smirnov", "Ilya Frolov", "Steppe Lynxes")));

        ((TextView) view.findViewById(R.id.search_view)).setText("petrov");
        // The filtered list arrives asynchronously, so the search text alone does not change the
        // shown rows until the wait has run. The lowercase query is expected to match "Ivan
        // Petrov".
        waitLoaded();
        List<String> found = texts(view);
        assertTrue(found.toString(), found.contains("Ivan Petrov"));
        assertFalse(found.toString(), found.contains("Oleg Smirnov"));

        // The team button opens the team filter.
        view.findViewById(R.id.team_button).performClick();
        deliver(controller);
        assertEquals(AppScreen.PLAYERS_TEAM_SELECTOR.getFragmentClass(), controller.get().getTopScreen().getClass());
    }

    @Test
    public void playerCardFromTheSearch() throws Exception {
        View view = open(FragmentType.PLAYERS);
        ((RecyclerView) view.findViewById(R.id.content_view)).getChildAt(0).performClick();
        deliver(controller);
        waitLoaded();
        assertEquals(GamerFragment.class, controller.get().getTopScreen().getClass());
        List<String> card = texts(controller.get().getTopScreen().getView());
        assertTrue(card.toString(), card.containsAll(Arrays.asList("Ivan Petrov", "№17", "14.03.1998", "183", "86", "Northern Wolves")));
    }

    @Test
    public void clubsListOpensAClubPage() throws Exception {
        View view = open(FragmentType.CLUBS);
        List<String> west = texts(view);
        assertTrue(west.toString(), west.containsAll(Arrays.asList("West division", "Northern Wolves", "River Bears")));
        assertFalse(west.toString(), west.contains("Mountain Eagles"));

        // Row 0 is the division header.
        ((RecyclerView) view.findViewById(R.id.clubs_content_view)).getChildAt(1).performClick();
        deliver(controller);
        waitLoaded();
        assertEquals(ClubFragment.class, controller.get().getTopScreen().getClass());
        List<String> club = texts(controller.get().getTopScreen().getView());
        assertTrue(club.toString(), club.containsAll(Arrays.asList("Northern Wolves", "Seversk Ice Arena", "1957",
                "Ivan Petrov", "Oleg Smirnov", "Mikko Laine", "Инфо", "Игроки", "Календарь", "Статистика")));

        // The arena's page shows its address and phone, and its map button opens the arena in a maps app.
        MainActivity main = controller.get();
        // Registers an activity with a VIEW filter for the geo scheme in Robolectric's package
        // manager, so a geo: intent resolves to something here.
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MapActivity");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(maps, geo);
        View page = main.getTopScreen().getView();
        // The first tap on right_btn is expected to show the arena details within the same view
        // tree. The later tap on the same id is expected to start the map intent.
        page.findViewById(R.id.right_btn).performClick();
        waitLoaded();
        assertTrue(texts(page).toString(), texts(page).stream().anyMatch(text ->
                text.startsWith("1 Ice Avenue, Seversk\n") && text.contains("+7 3822 10-17-01")));
        page.findViewById(R.id.right_btn).performClick();
        idle();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The same coordinate pair is expected both as the geo point and as the q query.
        assertEquals("geo:56.603199,84.880898?q=56.603199,84.880898", map.getDataString());

        // The Calendar tab lists the club's matches, here the one against River Bears.
        tab(page, "Календарь").performClick();
        idle();
        // Polled because the tab's fragment is attached and filled asynchronously; calendar
        // returns null until it is there.
        waitFor(() -> calendar(main) != null && texts(calendar(main)).contains("River Bears"));
    }

    private static View calendar(MainActivity main) {
        // Forces a layout first, so the tab's views exist before the fragment is looked up.
        laidOut(main.getWindow().getDecorView());
        androidx.fragment.app.Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.club_tabs);
        // Returns null while the tab container holds another tab's fragment or none at all.
        return tab instanceof ru.vellanix.apps.khl.screens.club.calendar.ClubCalendarFragment ? tab.getView() : null;
    }

    /**
     * Depth-first search for the first TextView, in child order, whose text equals the given
     * string exactly. Returns null when no view matches.
     */
    private static View tab(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup skips
        // the loop and falls through to null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = tab(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tournamentChoiceIsStored() throws Exception {
        TournamentIdProvider store = AppComponent.getInstance(RuntimeEnvironment.getApplication()).getTournamentIdProvider();
        View view = open(FragmentType.TOURNAMENT);
        assertTrue(texts(view).containsAll(Arrays.asList("Regular season", "25/26")));

        view.findViewById(R.id.current_layout).performClick();
        idle();
        // first() blocks until the flow emits, and the cast unboxes that value so the comparison
        // is numeric. The expected id comes from the cached common data.
        assertEquals(CommonDataStorage.getCachedCommonData().getCurrentTournamentId(),
                (int) store.getTournamentFlow().toBlocking().first());
    }

    private View open(FragmentType type) throws Exception {
        MainActivity main = controller.get();
        // The fragment type travels in an intent sent to the running activity, and deliver then
        // hands it to the activity.
        main.startActivity(MainActivity.createFragmentIntent(main, type, 2));
        deliver(controller);
        waitLoaded();
        return main.getTopScreen().getView();
    }

    private void waitLoaded() throws Exception {
        // Twenty rounds of a 100 ms real sleep plus 100 ms of looper time give background work
        // about two seconds to post its results to the main thread.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = controller.get().getWindow().getDecorView();
        // An exact 1080 by 1920 measure and layout makes lists create their rows, so the text
        // checks see them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
    }
}
