package listeners;

/**
 * Player state hook passed to VideoPlayerControl.setOnStateListener; no player calls it yet.
 */
public interface SubtitleListener {
}
