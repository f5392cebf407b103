/*
 * Sends views of two fan-rating subsections to AppMetrica under one fixed event name. Each payload
 * is a nested JSON string, section then subsection then action, so reports group by subsection.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

public final class MastercardFanAnalyticsHelper {

    private static final String EVENT = "Бесценная лига/Бесценный болельщик";

    public void reportMyClubShown() {
        report("{\"Бесценный игрок\":{\"Мой клуб\":{\"Действие\":\"Просмотр подраздела Мой клуб\"}}}");
    }

    public void reportCurrentMonthShown() {
        report("{\"Бесценный игрок\":{\"Текущий месяц\":{\"Действие\":\"Просмотр подраздела Текущий месяц\"}}}");
    }

    private static void report(final String val) {
        YandexMetrica.reportEvent(EVENT, val);
    }
}
