package ru.vellanix.apps.khl.screens.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.vellanix.apps.khl.AppJobTest;
import ru.vellanix.apps.khl.MainActivity;
import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.player.model.entities.Video;
import ru.vellanix.apps.khl.player.model.entities.VideoType;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;

/**
 * The video player as the newer screens start it through their navigator (a replay from the feed, a playlist
 * or a game page): the player opens with the video's title and hands its stream to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutedPlayerTest extends AppJobTest {

    @Test
    public void navigatorOpensThePlayerWithTheVideo() throws Exception {
        MainActivity main = startMain().get();
        // The address is compared unchanged with what the player receives.
        String url = server.baseUrl() + "videos/1.m3u8";
        Intent next = showPlayer(main, url);
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());

        // Under Robolectric the navigator's start is only recorded, so the player is built from
        // that recorded intent.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, next).setup().get();
        Fragment screen = player.getSupportFragmentManager().findFragmentById(R.id.root_view);
        assertTrue(String.valueOf(screen), screen instanceof ExoPlayerFragment);
        // video(screen) gives null until the fragment has made its player, so the test polls.
        waitFor(() -> video(screen) != null);
        assertEquals(url, video(screen).getUrl());
        assertEquals("Replay", player.getTitle().toString());

        // Closing the screen (as its error dialog does) leaves for the parent screen.
        ((PlayerContract.Router) screen).close();
        idle();
        assertTrue(player.isFinishing());
        // After close, the next recorded start is MainActivity, the screen's parent.
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newIntentWithoutVideoLeavesThePlayer() throws Exception {
        MainActivity main = startMain().get();
        String url = server.baseUrl() + "videos/1.m3u8";
        Intent next = showPlayer(main, url);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, next).setup();

        // An intent with no video and no cast session: the screen leaves for the parent screen.
        controller.newIntent(new Intent(main, PlayerActivity.class));
        idle();
        assertTrue(controller.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The intent that the navigator starts for a replay of the given stream. */
    private static Intent showPlayer(MainActivity main, String url) {
        navigation.Routers.createNavigator(main).showPlayer(VideoPlayerParameters.builder()
                .setId(1).setTitle("Replay").setVideoType(VideoType.HLS).setVideoUrl(url).build());
        idle();
        // Null if the navigator started nothing; the callers then fail reading its component.
        return shadowOf(main).getNextStartedActivity();
    }

    /** The video the screen's player was given. */
    private static Video video(Fragment screen) {
        try {
            // The fields are read by name; renaming mPlayer or mVideo turns every call into an
            // AssertionError.
            java.lang.reflect.Field control = screen.getClass().getDeclaredField("mPlayer");
            control.setAccessible(true);
            Object player = control.get(screen);
            // Not created yet: null lets waitFor keep polling.
            if (player == null) {
                return null;
            }
            java.lang.reflect.Field video = player.getClass().getDeclaredField("mVideo");
            video.setAccessible(true);
            return (Video) video.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
