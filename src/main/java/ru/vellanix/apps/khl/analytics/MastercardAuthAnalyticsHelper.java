/*
 * Reports taps on the join button at two sign-up steps, email entry and confirmation-code entry.
 * Each public method builds a fixed three-level JSON string and passes it to report, so both taps
 * share one event name and differ only in the innermost value.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

public final class MastercardAuthAnalyticsHelper {

    private static final String EVENT = "Бесценная лига - Присоединиться";

    public MastercardAuthAnalyticsHelper() {

    }

    public void reportClickSubmitEmail() {

        // The outer keys match those in reportClickSubmitCode, so the two steps can be compared by
        // the last value alone.
        final String json = "{"
                + "\"Присоединиться\":{"
                + "\"Действие\":{"
                + "\"Клик кнопку Присоединиться\":\"Ввод email\""
                + "}"
                + "}"
                + "}";

        report(json);
    }

    public void reportClickSubmitCode() {

        final String json = "{"
                + "\"Присоединиться\":{"
                + "\"Действие\":{"
                + "\"Клик кнопку Присоединиться\":\"Ввод кода подтверждения\""
                + "}"
                + "}"
                + "}";

        report(json);
    }

    private static void report(String json) {

        YandexMetrica.reportEvent(EVENT, json);
    }
}
