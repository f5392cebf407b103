/*
 * Reports a view of the tradition section as a fixed nested JSON string under the shared league
 * event name.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

public final class TraditionSectionAnalytics {
    private static void reportJson(String json) {
        YandexMetrica.reportEvent("Бесценная лига", json);
    }

    public void reportTraditionSectionView() {
        reportJson("{\"Традиция\":{\"Действие\":\"Просмотр раздела Традиция\"}}");
    }

}
