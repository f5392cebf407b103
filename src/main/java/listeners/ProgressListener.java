package listeners;

/**
 * Told on each playback progress update.
 */
public interface ProgressListener {

    /**
     * Carries no position or duration; it only signals that progress changed.
     */
    void onProgress();
}
