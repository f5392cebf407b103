/*
 * Sends tournament analytics events to AppMetrica, all under one event name with a JSON parameter
 * string: the choice of a tournament, given either by id and looked up in the cached common data
 * or by title, and a press of the skip button.
 */
package ru.vellanix.apps.khl.analytics;

import com.yandex.metrica.YandexMetrica;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

public final class TournamentAnalyticsHelper {
    private static final String EVENT = "Турнир";

    public void reportTournamentSelected(int tournamentId) {
        Tournament tournament = CommonDataStorage.getCachedCommonData().findTournamentById(tournamentId);

        // An id that the cached common data doesn't contain sends nothing.
        if (tournament != null) {
            reportTournamentSelected(tournament.getTitle());
        }
    }

    public void reportTournamentSelected(String title) {
        String params = String.format("{\"Действие\":{\"Выбор турнира\":\"%s\"}}", title);
        report(params);
    }

    public void reportClickSkip() {
        report("{\"Действие\":\"Клик на кнопку Пропустить\"}");
    }

    private static void report(String params) {
        YandexMetrica.reportEvent(EVENT, params);
    }
}
