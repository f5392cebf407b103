package player;

import android.view.Surface;
import android.widget.MediaController;

import listeners.CompletionListener;
import listeners.ErrorListener;
import listeners.PlaybackControls;
import listeners.PlayerListener;
import listeners.ProgressListener;
import listeners.SubtitleListener;
import listeners.ViewListener;
import media.MediaSource;

/**
 * Media player control that extends MediaController.MediaPlayerControl with readiness, source,
 * surface, looping and event hooks. Each setter's parameter type is exactly as declared; the types
 * do not follow the method names.
 */
public interface VideoPlayerControl extends MediaController.MediaPlayerControl {
    void setOnVideoSizeListener(CompletionListener listener);

    /**
     * Callers can check this before starting playback.
     */
    boolean isReady();

    /**
     * The format string goes along with the source.
     */
    void setDataSource(MediaSource dataSource, String format);

    void setSurface(Surface surface);

    void setLooping(boolean looping);

    void setOnStateListener(SubtitleListener listener);

    void setOnCompletionListener(PlaybackControls listener);

    void setOnErrorListener(ViewListener listener);

    void setOnInfoListener(PlayerListener listener);

    void setOnBufferingListener(ErrorListener listener);

    void setOnSeekListener(ProgressListener listener);
}
