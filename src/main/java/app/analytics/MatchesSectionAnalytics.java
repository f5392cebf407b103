/*
 * Reports a view of the matches section as a fixed nested JSON string under the shared league
 * event name.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

public final class MatchesSectionAnalytics {

    private static void reportJson(String json) {
        YandexMetrica.reportEvent("Бесценная лига", json);
    }

    public void reportMatchesSectionView() {
        reportJson("{\"Матчи\":{\"Действие\":\"Просмотр раздела Матчи\"}}");
    }


}
