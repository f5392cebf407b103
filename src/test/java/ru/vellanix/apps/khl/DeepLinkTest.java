package ru.vellanix.apps.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;
import ru.vellanix.apps.khl.screens.subscription.subscriptions.SubscriptionsFragment;

/**
 * A link on the video host opened from outside (MainActivity's VIEW intent filter): an event link
 * shows that game on its first tab, a purchases link the subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends AppJobTest {

    @Test
    public void linksOpenTheGameAndTheSubscriptions() throws Exception {
        // The link reaches MainActivity through its intent filter.
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("https://video.hockey.example/app/events/1001"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolves through the manifest as a browser would, with the BROWSABLE category, so the
        // intent filter itself is checked.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(outside, 0).activityInfo.name);

        // Without a finished setup the launcher would hand over to the setup wizard instead of
        // opening the link.
        completeSetup();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                link("https://video.hockey.example/app/events/1001")).setup();
        deliver(controller);
        MainActivity main = controller.get();
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof AppGameFragment);
        AppGameFragment game = (AppGameFragment) main.getTopScreen();
        // The game is loaded from the backend (event_v2) by the id in the link.
        waitFor(() -> game.getGameData() != null);
        // The same id as the link's last path segment.
        assertEquals(1001, game.getEvent().getId());
        // Its first page is shown and its tab marked.
        assertTrue(game.getView().findViewById(R.id.preview_tab).isSelected());

        // The second link reaches the already running activity as a new intent, this time with the
        // khl scheme.
        controller.newIntent(link("khl://video.hockey.example/app/purchases"));
        deliver(controller);
        assertEquals(SubscriptionsFragment.class, main.getTopScreen().getClass());
    }

    /**
     * The class is set explicitly, so these links skip resolution and go straight to MainActivity.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }
}
