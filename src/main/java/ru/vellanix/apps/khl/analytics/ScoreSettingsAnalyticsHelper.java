/*
 * Reports the show-score and hide-score toggles to Yandex Metrica under the main-menu event. Each
 * click becomes nested single-entry maps, from the action to the settings click to the
 * score-setting item, with the chosen toggle text as the innermost value.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.annotation.NonNull;

import com.yandex.metrica.YandexMetrica;

import java.util.Collections;

public final class ScoreSettingsAnalyticsHelper {

    private static final String EVENT = "Основное меню";
    private static final String ACTION = "Действие";
    private static final String SETTINGS_CLICK = "Клик на пункт меню Настройки";
    private static final String SCORE_SETTINGS_CLICK = "Клик на пункт \"Скрыть счет\"";
    private static final String SHOW_SCORE = "Включение отображения счета";
    private static final String HIDE_SCORE = "Включение скрытия счета";

    public void reportShowScoreClick() {
        report(SHOW_SCORE);
    }

    public void reportHideScoreClick() {
        report(HIDE_SCORE);
    }

    /**
     * Collections.singletonMap returns immutable maps, so the nested payload cannot be extended
     * after it is built.
     */
    private void report(@NonNull Object action) {
        YandexMetrica.reportEvent(EVENT, Collections.singletonMap(ACTION,
                Collections.singletonMap(SETTINGS_CLICK,
                        Collections.singletonMap(SCORE_SETTINGS_CLICK,
                                action))));
    }
}
