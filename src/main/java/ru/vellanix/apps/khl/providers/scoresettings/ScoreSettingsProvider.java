/*
 * Contract for reading and toggling score visibility as an observable flag.
 */
package ru.vellanix.apps.khl.providers.scoresettings;

import rx.Observable;

public interface ScoreSettingsProvider {
    void setScoreVisible(boolean isScoreVisible);
    Observable<Boolean> isScoreVisible();
}
