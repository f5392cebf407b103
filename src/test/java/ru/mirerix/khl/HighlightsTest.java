package ru.mirerix.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.mirerix.khl.activities.GameDetailActivity;
import ru.mirerix.khl.activities.HighlightsActivity;
import ru.mirerix.khl.activities.VideoPlayerActivity;
import ru.mirerix.khl.provider.KHLContract;

/**
 * On a finished game's page a tap on the highlights button opens HighlightsActivity, which asks the
 * device's IP and then the video server for the game's clips; the clip is listed, and a tap on it
 * starts the player on the clip's stream.
 */
@RunWith(RobolectricTestRunner.class)
public class HighlightsTest extends OldAppTest {
    @Test
    public void highlightTapStartsPlayerWithItsStream() throws Exception {
        OldAppRun.launch();
        Intent open = new Intent(Intent.ACTION_VIEW, KHLContract.Games.buildGameDetailUri("1001"));
        GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, open).setup().get();
        OldAppRun.idle();
        // The page's highlights button, enabled once the game's clips are known.
        View button = detail.findViewById(R.id.game_info_highlights);
        // The button stays disabled until the game's clips are known. Poll for up to 10 s.
        for (int i = 0; i < 100 && !button.isEnabled(); i++) {
            Thread.sleep(100);
            OldAppRun.idle();
        }
        assertTrue(button.isEnabled());
        button.performClick();
        // The start is only recorded, so the list is built by hand from the intent.
        Intent highlights = shadowOf(detail).getNextStartedActivity();
        assertEquals(HighlightsActivity.class.getName(), highlights.getComponent().getClassName());

        HighlightsActivity list = Robolectric.buildActivity(HighlightsActivity.class, highlights).setup().get();
        // Wait on the whole highlights table, because that is where the clips are stored, not
        // under the game's URI.
        for (int i = 0; i < 100 && OldAppRun.count(KHLContract.Highlights.CONTENT_URI) == 0; i++) {
            OldAppRun.idle();
            Thread.sleep(100);
        }
        // The clips are stored under highlights/; Android tells the list's cursor (highlights/game/1001)
        // of that change, Robolectric only observers registered on the changed URI or above it.
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(KHLContract.Highlights.buildHighlightsGameUri("1001"), null);
        assertNotNull(OldAppRun.waitForText(list, "Wolves - Bears. Highlights"));
        assertTrue(OldAppRun.clickRow(list.getWindow().getDecorView(), "Wolves - Bears. Highlights"));
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        String stream = play.getStringExtra(VideoPlayerActivity.VIDEO_URL);
        // The stream URL points at the local server: its base URL followed by the video host and
        // path.
        assertEquals(server.baseUrl() + "video.hockey-app.example/media/quote-6.m3u8", stream);

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.surface_view);
        assertEquals(stream, shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // Fetch the stream itself. An HLS playlist must begin with the line #EXTM3U.
        HttpURLConnection media = (HttpURLConnection) new URL(stream).openConnection();
        assertEquals(200, media.getResponseCode());
        try (InputStream in = media.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("#EXTM3U"));
        }
    }
}
