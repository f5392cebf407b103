/*
 * Sends clicks on the two final-series broadcast buttons to AppMetrica under one fixed event name,
 * each with a JSON string naming the action.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

public final class FinalSeriesAnalyticsHelper {

    private static final String EVENT = "Финал в 360";

    public void reportClickTranslation() {
        report("{\"Действие\":\"Клик на кнопку Смотреть трансляцию\"}");
    }

    public void reportClickDetails() {
        report("{\"Действие\":\"Клик на кнопку Подробнее о трансляции\"}");
    }

    private static void report(final String val) {
        YandexMetrica.reportEvent(EVENT, val);
    }
}
