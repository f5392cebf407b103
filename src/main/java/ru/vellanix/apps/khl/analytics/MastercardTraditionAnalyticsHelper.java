/*
 * Reports two actions in the tradition section: viewing it and tapping the vote button. Both
 * methods use the same outer section key and differ only in the action value. Each sends through
 * report under the shared league event name, and the methods keep no state.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

public final class MastercardTraditionAnalyticsHelper {

    private static final String EVENT = "Бесценная лига";

    public MastercardTraditionAnalyticsHelper() {

    }

    public void reportVoteClick() {

        final String json = "{"
                + "\"Традиция\":{"
                + "\"Действие\":\"Клик на кнопку Голосовать\""
                + "}"
                + "}";

        report(json);
    }

    public void reportTraditionShown() {

        final String json = "{"
                + "\"Традиция\":{"
                + "\"Действие\":\"Просмотр раздела Традиция\""
                + "}"
                + "}";

        report(json);
    }

    private static void report(String json) {

        YandexMetrica.reportEvent(EVENT, json);
    }
}
