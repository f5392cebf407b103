/*
 * Drives MainActivity and the sign-up activity under Robolectric with native graphics against the
 * local server the base test supplies, and checks where each tap leads. Each test starts from a
 * prepared device: signed in, set up, or with the current season chosen. It answers the
 * advertising-id request when a first start shows one, then walks menu rows, routers and screens
 * by their shown texts, waiting on the main looper until views settle. Private helpers find a
 * side-menu row by scrolling the menu's list, pick the league screen's own tabs and club rows, and
 * save PNG screenshots under target.
 */
package ru.vellanix.apps.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.di.AppComponent;
import localserver.LocalServer;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.messaging.firebase.MessagingService;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.auth.AppAuthorizationFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthActivity;
import ru.vellanix.apps.khl.screens.auth.mastercard.signup.code.MastercardSignUpCodeFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.signup.phone.MastercardSignUpPhoneFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.teamselector.MastercardTeamChooserFragment;
import ru.vellanix.apps.khl.screens.calendar2.CalendarFragment;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.screens.mastercard.league.MastercardLeagueFragment;
import ru.vellanix.apps.khl.screens.mastercard.players.MastercardPlayersFragment;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;
import ru.vellanix.apps.khl.screens.statistics.StatisticsFragment;
import ru.vellanix.apps.khl.screens.statistics.teamselector.StatisticsTeamSelectorFragment;
import ru.vellanix.apps.khl.screens.subscription.subscriptions.SubscriptionsFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * Getting around the app from MainActivity: screens opened over another one hand their choice back
 * to it and a login returns where it was opened from; the side menu's current row follows the
 * screen shown; its Subscriptions and Priceless League rows; the league's players route, and a
 * club's players that fail to load, retried; the league's phone sign-up with a chosen team; the
 * advertising id request of a start; a marketing push that links to a game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationJobsTest extends AppJobTest {

    /**
     * Three round trips start from MainActivity: settings to the login and back, statistics to the
     * club selector and back, and the feed to its filters and back. Each return must land on the
     * very same fragment instance and leave that screen's menu row activated.
     */
    @Test
    public void screensOpenedOverAnotherHandTheirChoiceBack() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        answerAdIdRequest(main);
        // The score settings the first start offers over the calendar: Back leaves the calendar,
        // whose row is then the current one, and the Settings row answers a tap.
        main.onBackPressed();
        idle();
        // The top fragment goes into the message, so a failure names the screen that did show.
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof CalendarFragment);
        assertTrue(menuRow(main, R.string.main_menu_calendar).isActivated());
        assertFalse(menuRow(main, R.string.main_menu_settings).isActivated());
        tapMenuRow(controller, R.string.main_menu_settings);
        Fragment settings = main.getTopScreen();
        assertTrue(String.valueOf(settings), settings instanceof AppSettingsFragment);

        // The login row of the settings opens the login over them; a login returns there, the
        // app staying open.
        View list = laidOut(main.getWindow().getDecorView());
        rowOf(findShown(list, main.getString(R.string.settings_list_auth_sing_in))).performClick();
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof AppAuthorizationFragment);
        View form = main.getTopScreen().getView();
        ((EditText) form.findViewById(R.id.email)).setText("fan@example.org");
        ((EditText) form.findViewById(R.id.password)).setText("puck2024");
        form.findViewById(R.id.submit_button).performClick();
        // A failed wait is rethrown with the top screen and its texts attached, so whatever the
        // login form shows instead of returning appears in the report.
        try {
            waitFor(() -> main.getTopScreen() instanceof AppSettingsFragment);
        } catch (AssertionError e) {
            throw new AssertionError(main.getTopScreen() + " " + texts(main.getTopScreen().getView()), e);
        }
        // assertSame rather than instanceof: a settings screen rebuilt by the return would be a
        // different object and fail here.
        assertSame(settings, main.getTopScreen());
        assertFalse(main.isFinishing());
        assertTrue(menuRow(main, R.string.main_menu_settings).isActivated());

        // The statistics' club button opens the club selector over them; the chosen club comes
        // back to the same screen, which then shows that club's leaders.
        tapMenuRow(controller, R.string.main_menu_stat);
        Fragment statistics = main.getTopScreen();
        assertTrue(String.valueOf(statistics), statistics instanceof StatisticsFragment);
        statistics.getView().findViewById(R.id.team_button).performClick();
        deliver(controller);
        // Exact class equality here, so a subclass of the selector would not pass.
        assertEquals(StatisticsTeamSelectorFragment.class, main.getTopScreen().getClass());
        View selector = main.getTopScreen().getView();
        waitFor(() -> findShown(laidOut(selector), "River Bears") != null);
        // The club is marked by tapping its row, then confirmed by the toolbar's OK button; only
        // after that must the statistics be on top again.
        rowOf(findShown(selector, "River Bears")).performClick();
        idle();
        selector.findViewById(R.id.toolbar_ok).performClick();
        deliver(controller);
        assertSame(statistics, main.getTopScreen());
        View shown = statistics.getView();
        // Both checks share one wait: the chosen club's leader must appear and the other club's
        // leader must be gone, so a list that still shows the old club does not pass.
        waitFor(() -> findShown(laidOut(shown), "Pavel Orlov") != null && findShown(shown, "Ivan Petrov") == null);
        assertTrue(menuRow(main, R.string.main_menu_stat).isActivated());

        // The feed's filters open over the feed; a chosen club goes back to the same feed.
        tapMenuRow(controller, R.string.main_menu_feed);
        Fragment feed = main.getTopScreen();
        feed.getView().findViewById(R.id.toolbar_filters).performClick();
        deliver(controller);
        View filters = main.getTopScreen().getView();
        // The filters screen is recognised only by its class's simple name.
        assertEquals("Filters", main.getTopScreen().getClass().getSimpleName());
        waitFor(() -> findShown(laidOut(filters), "River Bears") != null);
        rowOf(findShown(filters, "River Bears")).performClick();
        idle();
        filters.findViewById(R.id.toolbar_ok).performClick();
        deliver(controller);
        assertSame(feed, main.getTopScreen());
        // The feed now follows that club: its club button turns into the club's badge.
        View clubButton = feed.getView().findViewById(R.id.my_club_btn_holder);
        // The badge is read through the Robolectric shadow of the button's background, which
        // records the drawable resource it was created from; the wait ends once that is
        // button_circle.
        waitFor(() -> shadowOf(clubButton.getBackground()).getCreatedFromResId() == R.drawable.button_circle);
        assertTrue(menuRow(main, R.string.main_menu_feed).isActivated());
    }

    /**
     * Covers the Subscriptions row, whose screen goes back to the settings, and the league screen:
     * its five tabs, the players route selecting tab 3, a club expanded in place, and the last tab
     * holding the season's ratings.
     */
    @Test
    public void menuShowsSubscriptionsAndTheLeagueWithItsRatings() throws Exception {
        // The season is chosen before MainActivity starts, so the league screens open on the
        // season the cached common data marks as current.
        chooseTheCurrentSeason();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        answerAdIdRequest(main);
        // Back dismisses the score settings a first start puts over the calendar, as in the first
        // test.
        main.onBackPressed();
        idle();

        tapMenuRow(controller, R.string.main_menu_subscriptions);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof SubscriptionsFragment);
        // Subscriptions' own row is the current one, not that of the settings beneath: the Settings
        // row opens them; Back from the subscriptions also leads to them.
        assertTrue(menuRow(main, R.string.main_menu_subscriptions).isActivated());
        tapMenuRow(controller, R.string.main_menu_settings);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof AppSettingsFragment);
        tapMenuRow(controller, R.string.main_menu_subscriptions);
        main.onBackPressed();
        idle();
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof AppSettingsFragment);
        assertTrue(menuRow(main, R.string.main_menu_settings).isActivated());

        tapMenuRow(controller, R.string.main_menu_priceless_league);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof MastercardLeagueFragment);
        TabLayout tabs = tabsOf(main.getTopScreen());
        // Five tabs, positions 0 to 4: the players' ratings at 3 and the season's at 4, as checked
        // below.
        assertEquals(5, tabs.getTabCount());
        assertTrue(menuRow(main, R.string.main_menu_priceless_league).isActivated());

        // The league's players route (a player's card goes back by it) opens the players' ratings.
        Routers.getMainRouter(main).openPricelessLeaguePlayers();
        deliver(controller);
        Fragment league = main.getTopScreen();
        assertTrue(String.valueOf(league), league instanceof MastercardLeagueFragment);
        // The tab's content lives in the league fragment's child fragment manager, in
        // fragment_placeholder, not in the activity's.
        Fragment tab = league.getChildFragmentManager().findFragmentById(R.id.fragment_placeholder);
        assertTrue(String.valueOf(tab), tab instanceof MastercardPlayersFragment);
        TabLayout leagueTabs = tabsOf(league);
        assertEquals(3, leagueTabs.getSelectedTabPosition());
        // Its rows: the season's clubs; the second one opens with its players.
        RecyclerView rows = tab.getView().findViewById(R.id.content_view);
        // laidOut runs inside the condition so each poll lays the list out again before the club
        // rows are counted. Its result is only tested against null. At least two rows are needed
        // because the second, index 1, is tapped.
        waitFor(() -> laidOut(league.getView()) != null && teamRows(rows).size() > 1);
        // This is the row count before the tap. Opening a club adds its players as rows, so a
        // larger count afterwards marks the load as finished.
        int clubsOnly = rows.getAdapter().getItemCount();
        teamRows(rows).get(1).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() > clubsOnly && laidOut(league.getView()) != null);
        // Written to target/league-players.png.
        screenshot(main, "league-players.png");
        assertTrue(texts(league.getView()).toString(), texts(league.getView()).contains("Pavel Orlov"));

        // The season's ratings: the last tab.
        ((View) leagueTabs.getTabAt(4).view).performClick();
        idle();
        // The season tab's fragment is recognised only by "Season" appearing in its class's simple
        // name.
        assertTrue(league.getChildFragmentManager().findFragmentById(R.id.fragment_placeholder).getClass()
                .getSimpleName().contains("Season"));
    }

    /**
     * Stops the local server while a club row is tapped, waits for the error view, and restarts
     * the server on the same port. It then checks that a click on the error view loads the club's
     * players and hides the error.
     */
    @Test
    public void leaguePlayersOfAClubThatFailToLoadOfferARetry() throws Exception {
        chooseTheCurrentSeason();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        answerAdIdRequest(main);
        main.onBackPressed();
        idle();
        tapMenuRow(controller, R.string.main_menu_priceless_league);
        Routers.getMainRouter(main).openPricelessLeaguePlayers();
        deliver(controller);
        Fragment league = main.getTopScreen();
        Fragment tab = league.getChildFragmentManager().findFragmentById(R.id.fragment_placeholder);
        RecyclerView rows = tab.getView().findViewById(R.id.content_view);
        waitFor(() -> laidOut(league.getView()) != null && teamRows(rows).size() > 1);

        // The connection drops as a club is opened: the failed load is told, with a retry.
        View error = tab.getView().findViewById(R.id.error_messenger);
        // The port is kept so the restarted server answers at the same base URL the app already
        // uses.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            teamRows(rows).get(1).performClick();
            waitFor(() -> error.getVisibility() == View.VISIBLE);
        } finally {
            server = LocalServer.start(port);
        }
        // Back online, the retry brings the club's players.
        error.performClick();
        waitFor(() -> laidOut(league.getView()) != null && texts(league.getView()).contains("Pavel Orlov"));
        assertEquals(View.GONE, error.getVisibility());
    }

    /**
     * Opens the sign-up activity by an explicit intent with its action, fills the phone form and
     * picks a team on the chooser. It then requires the same form instance, with a rebuilt view,
     * to be back on top, accepts the agreement, signs, and asks the loyalty server whether the
     * user now exists.
     */
    @Test
    public void phoneSignUpWithAChosenTeamReturnsToTheFormAndCompletes() throws Exception {
        chooseTheCurrentSeason();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MastercardAuthActivity.class)
                .setAction("ru.mirerix.khl.action.OPEN_AUTHORIZATION");
        MastercardAuthActivity auth = Robolectric.buildActivity(MastercardAuthActivity.class, intent).setup().get();
        // idleFor 100 ms rather than a plain idle, so main-looper tasks posted with a short delay
        // during the start also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        auth.getTopScreen().getView().findViewById(R.id.register).performClick();
        idle();
        // On the register screen R.id.phone is the phone sign-up choice; on the form below the
        // same id names the phone field.
        auth.getTopScreen().getView().findViewById(R.id.phone).performClick();
        idle();
        Fragment signUp = auth.getTopScreen();
        assertTrue(String.valueOf(signUp), signUp instanceof MastercardSignUpPhoneFragment);
        View form = signUp.getView();
        ((EditText) form.findViewById(R.id.first_name)).setText("Oleg");
        ((EditText) form.findViewById(R.id.second_name)).setText("Smirnov");
        ((EditText) form.findViewById(R.id.phone)).setText("+7 916 555-44-33");
        form.findViewById(R.id.choose_team).performClick();
        idle();

        assertTrue(String.valueOf(auth.getTopScreen()), auth.getTopScreen() instanceof MastercardTeamChooserFragment);
        View chooser = auth.getTopScreen().getView();
        waitFor(() -> findShown(laidOut(chooser), "River Bears") != null);
        rowOf(findShown(chooser, "River Bears")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Back on the form (its view made again), with the team.
        assertSame(signUp, auth.getTopScreen());
        // The view is read again because the form's view is recreated on return, so the earlier
        // form reference would point at a discarded view.
        View filled = signUp.getView();
        assertEquals(View.VISIBLE, filled.findViewById(R.id.team_logo).getVisibility());
        assertEquals(View.GONE, filled.findViewById(R.id.choose_team).getVisibility());
        // The agreement is clicked before the sign button's enabled state is checked.
        filled.findViewById(R.id.agreement).performClick();
        idle();
        assertTrue(filled.findViewById(R.id.sign).isEnabled());
        filled.findViewById(R.id.sign).performClick();
        waitFor(() -> auth.getTopScreen() instanceof MastercardSignUpCodeFragment);

        // The loyalty server now knows the fan.
        String url = System.getProperty("khl.mastercard_server_url") + "users/exists?email_hash=" + md5("79165554433");
        try (InputStream in = new URL(url).openStream()) {
            // The raw JSON text is searched for "exists":true rather than parsed.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"exists\":true"));
        }
    }

    /**
     * A first start shows the dialog with no stored answer (null). The negative button stores
     * FALSE and removes the dialog, and a second MainActivity then adds no dialog.
     */
    @Test
    public void adIdRequestIsOfferedOnceAndItsAnswerKept() throws Exception {
        MainActivity main = startMain().get();
        assertNull(KhlProvidersFactory.getInstance(main).adIdProvider().isAdIdUsageApproved());
        DialogFragment request = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AdIdRequestDialogFragment");
        assertNotNull(request);
        screenshot(request.getDialog().getWindow().getDecorView(), "ad-id-request.png");
        // The second answer: no.
        request.getDialog().findViewById(android.R.id.button2).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("AdIdRequestDialogFragment") == null);
        assertEquals(Boolean.FALSE, KhlProvidersFactory.getInstance(main).adIdProvider().isAdIdUsageApproved());

        // A second activity started in the same test must read the kept answer and not add the
        // request again.
        MainActivity next = startMain().get();
        assertNull(next.getSupportFragmentManager().findFragmentByTag("AdIdRequestDialogFragment"));
    }

    /**
     * Feeds a data-only message to the messaging service and takes the content intent of the
     * notification it posts. It replays the activity chain that intent leads to until MainActivity
     * is built, and requires the game named by the link's last path segment to open.
     */
    @Test
    public void marketingPushLinkingToAGameOpensIt() throws Exception {
        completeSetup();
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("origin", "YMKT");
        data.put("title", "Highlights");
        data.put("body", "The derby's goals");
        data.put("deeplinkTarget", "https://media.league.example/app/events/1002");
        // onMessageReceived is called directly on the created service instead of through delivery
        // by Firebase.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is taken; with none posted, get(0) throws.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);

        // The tap: the trampoline, then what it starts, as the system hands it on.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity trampoline = Robolectric.buildActivity(Activity.class).get();
        Intent next = tap;
        ActivityController<MainActivity> controller = null;
        // At most three hops. Each pass either builds MainActivity from the current intent or
        // starts the named activity and takes the intent it starts next. If MainActivity is never
        // reached, controller stays null and the assertion after the loop fails.
        for (int i = 0; i < 3 && controller == null; i++) {
            Application app = RuntimeEnvironment.getApplication();
            // Each hop works on a copy, so the intent saved in the notification or recorded by the
            // shadow is not altered by resolving it.
            next = new Intent(next);
            if (next.getComponent() == null) {
                // An implicit intent gets its component from the package manager's resolution, as
                // the system would pick it.
                next.setComponent(next.resolveActivity(app.getPackageManager()));
            }
            assertNotNull(String.valueOf(next), next.getComponent());
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                controller = Robolectric.buildActivity(MainActivity.class, next).setup();
            } else {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                trampoline = Robolectric.buildActivity(type, next).setup().get();
                next = shadowOf(trampoline).getNextStartedActivity();
            }
        }
        assertNotNull(controller);
        deliver(controller);
        MainActivity main = controller.get();
        Fragment game = main.getTopScreen();
        assertTrue(String.valueOf(game), game instanceof AppGameFragment);
        waitFor(() -> ((AppGameFragment) game).getGameData() != null);
        // 1002 is the event id at the end of the link's path.
        assertEquals(1002, ((AppGameFragment) game).getGameData().event.getId());
    }

    /** The setup, its season step having chosen the current season (the league's). */
    private static void chooseTheCurrentSeason() {
        completeSetup();
        AppComponent.getInstance(RuntimeEnvironment.getApplication()).getTournamentIdProvider()
                .setTournamentId(CommonDataStorage.getCachedCommonData().getCurrentTournamentId());
    }

    /** Answers the request a first start offers, so the screens beneath take taps. */
    private static void answerAdIdRequest(MainActivity main) {
        DialogFragment request = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AdIdRequestDialogFragment");
        // No dialog, for example when an answer is kept from an earlier start: nothing to do.
        if (request != null) {
            // button1 is the dialog's positive button, so usage is approved.
            request.getDialog().findViewById(android.R.id.button1).performClick();
            idle();
        }
    }

    /** The side menu's row with the title. */
    private static TextView menuRow(MainActivity main, int title) {
        // A RecyclerView only has views for rows on screen, so the loop scrolls to each position
        // and lays the window out again before looking for the title. The texts seen along the way
        // go into the failure message.
        RecyclerView menu = main.findViewById(R.id.menu_content_view);
        laidOut(main.getWindow().getDecorView());
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            laidOut(main.getWindow().getDecorView());
            View row = findShown(menu, main.getString(title));
            if (row != null) {
                // The matched view itself is returned; its activated state is what the tests check
                // as the current row.
                return (TextView) row;
            }
            seen.addAll(texts(menu));
        }
        // Reached only when no position showed the title.
        throw new AssertionError(main.getString(title) + " in " + seen);
    }

    /** Taps the side menu's row, as the drawer shows it. */
    private static void tapMenuRow(ActivityController<MainActivity> controller, int title) {
        rowOf(menuRow(controller.get(), title)).performClick();
        deliver(controller);
    }

    private static void screenshot(MainActivity main, String name) throws Exception {
        screenshot(main.getWindow().getDecorView(), name);
    }

    private static void screenshot(View view, String name) throws Exception {
        laidOut(view);
        // A fixed 1080×1920 ARGB_8888 bitmap; whatever the view draws beyond these bounds is cut
        // off.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file goes under target, relative to the working directory. The quality 100 is
        // ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps the leading zero and prints a negative byte as its unsigned value. For
            // example 0x0a gives "0a" and -1 gives "ff", so the 16-byte digest always yields 32
            // lowercase characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The shown club rows of the league's players list. */
    private static List<View> teamRows(RecyclerView rows) {
        List<View> teams = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only attached children are examined, so clubs scrolled off screen are not returned.
            // Club rows are told apart by their view holder's simple class name, and other rows
            // are left out.
            if (rows.getChildViewHolder(rows.getChildAt(i)).getClass().getSimpleName().equals("TeamItemViewHolder")) {
                teams.add(rows.getChildAt(i));
            }
        }
        return teams;
    }

    /** The league screen's own tabs (a tab's content may hold another view of the same id). */
    private static TabLayout tabsOf(Fragment league) {
        // Only direct children of the fragment's root are searched, so a TabLayout nested in a
        // tab's content is skipped; the first match wins.
        ViewGroup view = (ViewGroup) league.getView();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TabLayout) {
                return (TabLayout) view.getChildAt(i);
            }
        }
        throw new AssertionError("no tabs in " + league);
    }
}
