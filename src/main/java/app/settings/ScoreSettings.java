/*
 * Contract for a boolean score-visibility flag that is read as an Observable stream and written by
 * a setter.
 */
package app.settings;

import lombok.NonNull;
import rx.Observable;

public interface ScoreSettings {
    @NonNull
    Observable<Boolean> getVisibilityState();

    void setScoreVisible(boolean visible);
}
