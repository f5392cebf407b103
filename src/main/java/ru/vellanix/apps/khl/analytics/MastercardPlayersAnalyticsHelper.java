/*
 * Sends one analytics event when the players section is viewed. reportPlayersShown builds a fixed
 * JSON string keyed by the section, and report passes it to YandexMetrica under the shared league
 * event name.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

public final class MastercardPlayersAnalyticsHelper {

    private static final String EVENT = "Бесценная лига";

    public MastercardPlayersAnalyticsHelper() {

    }

    public void reportPlayersShown() {

        final String json = "{"
                + "\"Игроки\":{"
                + "\"Действие\":\"Просмотр раздела Игроки\""
                + "}"
                + "}";
        report(json);
    }

    private static void report(String json) {

        YandexMetrica.reportEvent(EVENT, json);
    }
}
