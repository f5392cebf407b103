package listeners;

/**
 * Told when the video view should pause and when it may resume.
 */
public interface ViewListener {

    /**
     * Called when the video view should stop playback; onResume undoes it.
     */
    void onPause();
    void onResume();
}
