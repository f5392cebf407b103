/*
 * Checks that on a device without Google Play services, casting degrades quietly. The player
 * activity still starts for a tweet's clip and keeps its cast menu item, even though no cast
 * context is available. A mini controller fragment added to a bare host stays hidden, and its
 * play/pause click neither shows it nor starts an activity. Firebase apps are process-wide, so
 * they are cleared after the test for the next application start.
 */
package ru.vellanix.apps.khl.cast.minicontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.mirerix.khl.R;
import ru.vellanix.apps.khl.cast.CastHelper;
import ru.vellanix.apps.khl.screens.feed.entities.TweetItemData;
import ru.vellanix.apps.khl.screens.player2.PlayerActivity;
import ru.vellanix.apps.khl.screens.player2.VideoPlayerParameters;

/**
 * With no cast device (and no Google Play services), the player still opens with its cast button in
 * the menu, and the mini controller stays hidden; its play/pause button does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CastWithoutDeviceTest {

    @After
    public void clearProcessState() {
        FirebaseApp.clearInstancesForTest();
    }

    @Test
    public void castButtonAndMiniControllerRunWithoutDevice() {
        // The player as PlayerScreen.play starts it for a tweet's video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        VideoPlayerParameters.create(new TweetItemData.MediaItem(null, "http://127.0.0.1:9/clip.mp4"))
                .toIntent(intent);
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        // Runs the work that setup posted to the main looper, so the player is checked after its
        // start-up has finished.
        shadowOf(Looper.getMainLooper()).idle();
        Activity playerActivity = player.get();
        assertFalse(playerActivity.isFinishing());
        // Without Play services the cast context comes back null rather than throwing, yet the
        // menu still carries the cast item.
        assertNull(CastHelper.getCastContextSafely(playerActivity));
        assertNotNull(shadowOf(playerActivity).getOptionsMenu().findItem(R.id.cast));

        // The mini controller in a host activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CastMiniControllerFragment miniController = new CastMiniControllerFragment();
        // commitNow attaches the fragment synchronously, so getView below already returns its
        // view.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, miniController)
                .commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        View view = miniController.getView();
        assertEquals(View.GONE, view.getVisibility());
        // The click is followed by an idle, so any reaction it posts has run before the view and
        // the started activities are checked.
        view.findViewById(R.id.play_pause_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.getVisibility());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
