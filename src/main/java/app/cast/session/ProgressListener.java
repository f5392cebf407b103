/*
 * Receives the playback updates that ProgressCallbackAdapter forwards, plus a finish signal.
 */
package app.cast.session;

public interface ProgressListener {
    void onFinished();

    void onPlaybackUpdate(String key, long firstValue, int intValue, long secondValue, long thirdValue);
}
