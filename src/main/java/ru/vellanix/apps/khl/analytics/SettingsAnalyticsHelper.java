/*
 * Reports a click on the score-hiding item in the settings menu to Yandex Metrica as a nested map:
 * the action, then the settings click, with the item text as the leaf value.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.annotation.NonNull;

import com.yandex.metrica.YandexMetrica;

import java.util.Collections;

public final class SettingsAnalyticsHelper {

    private static final String EVENT = "Основное меню";
    private static final String ACTION = "Действие";
    private static final String SETTINGS_CLICK = "Клик на пункт меню Настройки";
    private static final String SCORE_SETTINGS_CLICK = "Клик на пункт \"Скрыть счет\"";

    public void reportClickScoreSetting() {
        report("Клик на пункт \"Скрыть счет\"");
    }

    private void report(@NonNull Object action) {
        YandexMetrica.reportEvent(EVENT, Collections.singletonMap(ACTION,
                Collections.singletonMap(SETTINGS_CLICK,
                        action)));
    }
}
