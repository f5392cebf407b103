/*
 * Player contract that adds to MediaController's playback controls. It covers setting the data
 * source and output surface, asking whether the stream is live, and releasing the player. It also
 * has setters for the completion, ad, buffering, play/pause, general, error and prepared
 * listeners.
 */
package player;

import android.view.Surface;
import android.widget.MediaController;

import ru.vellanix.apps.khl.player.listeners.AdListener;
import ru.vellanix.apps.khl.player.listeners.OnBufferingListener;
import ru.vellanix.apps.khl.player.listeners.OnCompletionListener;
import ru.vellanix.apps.khl.player.listeners.OnErrorListener;
import ru.vellanix.apps.khl.player.listeners.OnPlayPauseListener;
import ru.vellanix.apps.khl.player.listeners.OnPreparedListener;
import ru.vellanix.apps.khl.player.listeners.VideoListener;
import ru.vellanix.apps.khl.player.model.entities.Video;

public interface VideoPlayerControl extends MediaController.MediaPlayerControl {
    void setCompletionListener(OnCompletionListener listener);

    boolean isLive();

    /**
     * The format comes in as a separate string alongside the video.
     */
    void setDataSource(Video dataSource, String format);

    void setSurface(Surface surface);

    /**
     * release takes a looping flag, and what it does is left to each implementation.
     */
    void release(boolean looping);

    void setAdPlaybackListener(AdListener listener);

    void setBufferingListener(OnBufferingListener listener);

    void setPlayPauseListener(OnPlayPauseListener listener);

    void setPlayerListener(VideoListener listener);

    void setErrorListener(OnErrorListener listener);

    void setPreparedListener(OnPreparedListener listener);
}
