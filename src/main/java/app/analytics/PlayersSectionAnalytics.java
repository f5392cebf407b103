/*
 * Reports a view of the players section as a fixed nested JSON string under the shared league
 * event name.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

public final class PlayersSectionAnalytics {
    private static void reportJson(String json) {
        YandexMetrica.reportEvent("Бесценная лига", json);
    }

    public void reportPlayersSectionView() {
        reportJson("{\"Игроки\":{\"Действие\":\"Просмотр раздела Игроки\"}}");
    }
}
