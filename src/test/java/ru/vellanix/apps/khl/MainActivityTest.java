package ru.vellanix.apps.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import app.nav.AppScreen;
import navigation.Navigator;
import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.player.model.entities.VideoType;
import ru.vellanix.apps.khl.router.Routers;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.about.AppAboutKhlFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.DefaultMastercardAuthRouter;
import ru.vellanix.apps.khl.screens.auth.mastercard.MastercardAuthActivity;
import ru.vellanix.apps.khl.screens.auth.mastercard.learnmore.MastercardLearnMoreFragment;
import ru.vellanix.apps.khl.screens.calendar2.CalendarFragment;
import ru.vellanix.apps.khl.screens.club.ClubFragment;
import ru.vellanix.apps.khl.screens.datepicker.DatePickerDialogFragment;
import ru.vellanix.apps.khl.screens.datepicker.DatePickerDialogParameters;
import ru.vellanix.apps.khl.screens.club.stats.ClubStats;
import ru.vellanix.apps.khl.screens.policies.dataprocessingpolicy.DataProcessingPolicyFragment;
import ru.vellanix.apps.khl.screens.promocode.PromocodeDialogFragment;
import ru.vellanix.apps.khl.screens.scoresettings.ScoreSettingsFragment;
import ru.vellanix.apps.khl.screens.service.ServiceScreen;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;
import ru.vellanix.apps.khl.screens.singlefragment.SingleFragmentActivity;
import ru.vellanix.apps.khl.screens.start.SetupActivity;
import ru.vellanix.apps.khl.screens.tickets.TicketsParameters;
import ru.vellanix.apps.khl.screens.player2.PlayerActivity;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * The new app's start and hosts: MainActivity with KhlApplication and the servers pointed at the
 * local replacement; the first run goes to the setup wizard, later starts show the calendar, and
 * the screens open from the routers' calls (KhlRouter, NavigatorImpl, FragmentType, AppScreen).
 * Not covered: screens.mastercard.prizes.PrizesFragment (doesn't compile yet) and
 * screens.update.UpdateScreen (its launcher has no caller and the local data names no newer version).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppJobTest {

    @Test
    public void firstRunOpensTheSetupWizard() {
        // No completeSetup here, so this is a first run.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), next.getComponent().getClassName());
        // The launcher finishes after handing over, so Back from the wizard does not return to it.
        assertTrue(launcher.isFinishing());

        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, next).setup().get();
        idle();
        assertNotNull(setup.getTopScreen());
    }

    @Test
    public void launcherShowsTheCalendar() throws Exception {
        completeSetup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // openDefaultScreen -> openCalendar starts MainActivity (singleTask) again with the calendar;
        // the first start offers the score settings over it.
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof ScoreSettingsFragment);
        // Back closes the score settings and leaves the calendar beneath them.
        main.onBackPressed();
        idle();

        Fragment calendar = main.getTopScreen();
        assertTrue(String.valueOf(calendar), calendar instanceof CalendarFragment);
        // The calendar's view sits directly in root_container, the activity's screen container.
        assertEquals(R.id.root_container, ((View) calendar.getView().getParent()).getId());
        // Bound views: MainActivity through MainActivity_ViewBinding and the calendar through
        // CalendarFragment_ViewBinding, both ButterKnife 8+ binders. The $$ViewBinder (7.x) calendar,
        // screens.calendar.AppCalendarFragment, is not routed (FragmentType.CALENDAR is calendar2)
        // and does not compile yet, so this start does not cover that binder generation.
        assertNotNull(main.mRootContainer);
        assertNotNull(main.mDrawerLayout);
        // The fields are private, so they are read by reflection; renaming either field in
        // CalendarFragment breaks these checks.
        assertNotNull(field(calendar, "mRecyclerView"));
        assertNotNull(field(calendar, "mToolbarLayout"));
    }

    @Test
    public void screensOpenFromTheirRouterCalls() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();

        // A LinkedHashMap keeps the calls in insertion order, so each screen opens over the
        // previous one and the top screen is checked after each call.
        Map<Class<?>, Consumer<MainActivity>> calls = new LinkedHashMap<>();
        calls.put(AppSettingsFragment.class, a -> a.startActivity(MainActivity.createFragmentIntent(a, FragmentType.SETTINGS, 2)));
        calls.put(ScoreSettingsFragment.class, a -> Routers.getMainRouter(a).openScoreSettings());
        calls.put(AppAboutKhlFragment.class, a -> a.startActivity(MainActivity.createFragmentIntent(a, FragmentType.ABOUT, 2)));
        // As SettingsAdapter opens it (the hidden tap sequence on the about row).
        calls.put(ServiceScreen.class, a -> a.onFragmentVisibilityChanged(new ServiceScreen(), true));
        for (Map.Entry<Class<?>, Consumer<MainActivity>> call : calls.entrySet()) {
            call.getValue().accept(main);
            deliver(controller);
            assertEquals(call.getKey(), main.getTopScreen().getClass());
        }
        // The same screens through the navigator's AppScreen.
        for (AppScreen screen : new AppScreen[] {AppScreen.SETTINGS, AppScreen.ABOUT, AppScreen.SCORE_SETTINGS}) {
            main.startActivity(MainActivity.createScreenIntent(main, screen, 0));
            deliver(controller);
            assertEquals(screen.getFragmentClass(), main.getTopScreen().getClass());
        }
        // A club page as ClubsFragment opens it; its fourth tab is the club's stats.
        Team team = CommonDataStorage.getCachedCommonData().getTeams()[0];
        main.onFragmentVisibilityChanged(new ClubFragment.Builder(team).create(), true);
        idle();
        ViewGroup tabs = main.getTopScreen().getView().findViewById(R.id.conference_selector);
        // The selector hands its children their click listener when measured.
        tabs.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        tabs.getChildAt(3).performClick();
        idle();
        // The stats tab's content is placed in club_tabs, not on top of the activity's screens.
        assertEquals(ClubStats.class, main.getSupportFragmentManager().findFragmentById(R.id.club_tabs).getClass());

        // The navigator comes from navigation.Routers, a different class from the imported
        // ru.vellanix.apps.khl.router.Routers, hence the full name.
        Navigator navigator = navigation.Routers.createNavigator(main);
        navigator.showScoreSettings();
        deliver(controller);
        assertEquals(ScoreSettingsFragment.class, main.getTopScreen().getClass());

        // Promo code dialogs: KhlRouter's PromocodeScreen and the navigator's PromocodeDialogFragment.
        Routers.getMainRouter(main).openPromocodeActivation(Event.from(1));
        idle();
        // Both routes show the same dialog class, but under different tags: "PromocodeScreen"
        // here, the class's simple name below.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("PromocodeScreen") instanceof PromocodeDialogFragment);
        navigator.showPromocodeDialog(Event.from(1));
        idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(PromocodeDialogFragment.class.getSimpleName()));

        // The birth date picker (BirthDatePickerDialog in the job list) as the registration form
        // opens it over its screen.
        DatePickerDialogFragment.show(main.getTopScreen(), 1, new DatePickerDialogParameters(2000, 1, 1));
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("DatePickerDialogFragment") instanceof DatePickerDialogFragment);

        // Hosts started by the routers.
        Routers.getMainRouter(main).openUrl("file:///privacy_policy");
        SingleFragmentActivity single = start(main, SingleFragmentActivity.class);
        assertTrue(single.getSupportFragmentManager().findFragmentById(R.id.root_view) instanceof DataProcessingPolicyFragment);

        // Started only: the player's own screen (ExoPlayerFragment) is not built here.
        Routers.getMainRouter(main).openVideoPlayer(VideoPlayerParameters.builder()
                .setVideoType(VideoType.MP4).setVideoUrl(server.baseUrl() + "video.mp4").build());
        idle();
        // Only the started intent is checked; PlayerActivity itself is never built.
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Routers.getMainRouter(main).openMastercardAuthorization();
        MastercardAuthActivity auth = start(main, MastercardAuthActivity.class);
        // This router is tied to the auth activity, so the learn-more screen opens on that
        // activity's stack.
        DefaultMastercardAuthRouter.getInstance(auth).openLearnMoreAboutLeague();
        idle();
        assertTrue(auth.getTopScreen() instanceof MastercardLearnMoreFragment);
    }

    @Test
    public void ticketsPageStaysUpWhenASubResourceFails() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        Intent intent = MainActivity.createFragmentIntent(main, FragmentType.TICKETS, 2);
        // The tickets page address is the local server's, written into the fragment's intent by
        // TicketsParameters.
        new TicketsParameters(server.baseUrl() + "tickets").toIntent(intent);
        main.startActivity(intent);
        deliver(controller);
        View screen = main.getTopScreen().getView();
        WebView page = screen.findViewById(R.id.webview);
        // A missing image of a loaded page: no error banner over the page.
        shadowOf(page).getWebViewClient().onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(server.baseUrl() + "favicon.ico"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new LinkedHashMap<>(); }
        }, null);
        assertEquals(View.GONE, screen.findViewById(R.id.error_messenger).getVisibility());
    }

    private static <T extends Activity> T start(FragmentActivity from, Class<T> type) {
        // Lets the posted start run before the next started activity is read.
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built with the started intent so its extras reach the activity; the second idle lets its
        // first screen settle.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, so a field
        // inherited from a superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
