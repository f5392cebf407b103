package app.settings;

import lombok.NonNull;
import stream.StateStream;

/**
 * Read and change whether match scores are shown.
 */
public interface ScoreSettings {
    @NonNull
    StateStream<Boolean> getVisibilityState();

    void setScoreVisible(boolean visible);
}
