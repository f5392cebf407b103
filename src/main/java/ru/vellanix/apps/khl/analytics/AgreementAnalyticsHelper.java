package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

/**
 * Reports licence-agreement screen actions under one event name with a JSON string payload.
 */
public final class AgreementAnalyticsHelper {

    private static final String EVENT  = "Лицензионное соглашение";

    /**
     * Сообщение о нажатии на кнопку "Принять" в лицензионном соглашении
     *
     */
    public void reportClickAccept() {
        // The payload is a hand-written JSON literal, so quotes inside it must stay escaped.
        report("{\"Действие\":\"Клик на кнопку Принять\"}");
    }

    /**
     * Сообщение о показе пользователю лицензионного соглашения
     *
     */
    public void reportShownAgreement() {
        report("{\"Действие\":\"Просмотр лицензионного соглашения\"}");
    }

    private static void report(String report) {
        YandexMetrica.reportEvent(EVENT, report);
    }
}
