package ru.vellanix.apps.khl.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.screens.game.AppGameFragment;

/**
 * A4: a link on KhlDeeplinkResolver's own host, opened from outside, reaches MainActivity through
 * the manifest's intent filter and opens the game it names.
 */
@RunWith(RobolectricTestRunner.class)
public class ResolverHostLinkTest extends AppJobTest {

    @Test
    public void aLinkOnTheResolversHostOpensItsGame() throws Exception {
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("https://video.khl.ru/app/events/1002"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(outside, 0);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);

        completeSetup();
        outside.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, outside).setup();
        deliver(controller);
        MainActivity main = controller.get();
        assertTrue(String.valueOf(main.getTopScreen()), main.getTopScreen() instanceof AppGameFragment);
        AppGameFragment game = (AppGameFragment) main.getTopScreen();
        waitFor(() -> game.getGameData() != null);
        assertEquals(1002, game.getEvent().getId());
    }
}
