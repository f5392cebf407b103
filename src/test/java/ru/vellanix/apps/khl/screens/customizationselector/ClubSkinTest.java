package ru.vellanix.apps.khl.screens.customizationselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.di.AppComponent;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.customization.SendCustomizationWorker;
import ru.vellanix.apps.khl.screens.FragmentType;
import ru.vellanix.apps.khl.screens.settings.AppSettingsFragment;

/**
 * The club skin chosen in Settings → team theme (CustomizationSelectorFragment): the choice closes
 * the screen, the rest of the app follows the club (the statistics show its players), and the
 * background work (SendCustomizationWorker) sends it to the backend (customer_settings).
 */
@RunWith(RobolectricTestRunner.class)
public class ClubSkinTest extends AppJobTest {

    @Test
    public void chosenSkinShowsInTheAppAndReachesTheBackend() throws Exception {
        signInToDevice();
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // Signed in with the app's client, and the common data reloaded, as the login form does.
        assertTrue(AppComponent.getInstance(main).getApiClient()
                .fetchPair("fan@example.org", "puck2024").toBlocking().first().isSignedIn());
        // Blocks until the common data has loaded before Settings opens.
        AppComponent.getInstance(main).getContentSource().load(true).toBlocking().first();
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.SETTINGS, 2));
        deliver(controller);
        View settings = main.getTopScreen().getView();
        // The row appears only once the settings list is laid out, so the test waits for it.
        waitFor(() -> findShown(laidOut(settings), main.getString(R.string.settings_list_team_customization)) != null);
        rowOf(findShown(settings, main.getString(R.string.settings_list_team_customization))).performClick();
        deliver(controller);
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof CustomizationSelectorFragment);
        View selector = main.getTopScreen().getView();
        waitFor(() -> findShown(laidOut(selector), "River Bears") != null);

        // The choice closes the selector, back to the settings.
        rowOf(findShown(selector, "River Bears")).performClick();
        deliver(controller);
        // The choice must close only the selector, not finish the activity.
        assertFalse(main.isFinishing());
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof AppSettingsFragment);

        // The statistics follow the club: its leaders only.
        main.startActivity(MainActivity.createFragmentIntent(main, FragmentType.STATISTICS, 2));
        deliver(controller);
        View statistics = main.getTopScreen().getView();
        waitFor(() -> findShown(laidOut(statistics), "Pavel Orlov") != null);
        // Ivan Petrov is not a River Bears player, so with the club chosen he must not appear.
        assertTrue(texts(statistics).toString(), findShown(statistics, "Ivan Petrov") == null);

        // The choice reaches the backend through the background work, once the device is online.
        goOnline();
        // Integer.equals also takes null, so nothing stored yet just keeps the wait going.
        waitFor(() -> Integer.valueOf(2).equals(server.clubSkin("fan@example.org")));

        // The next start of the app (a new process: new providers) finds the skin sent and
        // schedules no new send: the finished send stays the only one.
        waitFor(() -> sends().get(0).getState() == WorkInfo.State.SUCCEEDED);
        List<WorkInfo> sends = sends();
        // The field names "instances" and "INSTANCES" must match these classes; a rename fails
        // here with NoSuchFieldException. Clearing them makes the next activity build new
        // components, as a new process would.
        for (Class<?> owner : new Class<?>[] {KhlProvidersFactory.class, AppComponent.class}) {
            Field instances = owner.getDeclaredField(owner == AppComponent.class ? "instances" : "INSTANCES");
            instances.setAccessible(true);
            ((Map<?, ?>) instances.get(null)).clear();
        }
        deliver(Robolectric.buildActivity(MainActivity.class).setup());
        // Equal WorkInfo lists mean no new send was queued and the finished one is unchanged.
        assertEquals(sends, sends());
    }

    /** The background sends of the club skin that WorkManager holds. */
    private static List<WorkInfo> sends() {
        try {
            // get() blocks on WorkManager's future; any failure there is turned into a test
            // failure.
            return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosByTag(SendCustomizationWorker.class.getName()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
