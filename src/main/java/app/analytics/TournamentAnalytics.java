/*
 * Reports tournament-screen events as JSON strings under one event name. There are two kinds: a
 * skip click, and a chosen tournament whose title is looked up by id in the cached common data.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

public final class TournamentAnalytics {

    private static void reportTournamentAction(String action) {
        YandexMetrica.reportEvent("Турнир", action);
    }

    public void reportSkipClick() {
        reportTournamentAction("{\"Действие\":\"Клик на кнопку Пропустить\"}");
    }

    public void trackTournamentSelected(int tournamentId) {
        CommonData commonData = CommonDataStorage.getCachedCommonData();
        // An id that is absent from the cached data reports nothing.
        Tournament tournament = commonData.findTournamentById(tournamentId);
        if (tournament != null) {
            reportTournamentChosen(tournament.getTitle());
        }
    }

    public void reportTournamentChosen(String title) {
        // The title replaces %s as the value of the choice key, which sits inside the action key.
        reportTournamentAction(
                String.format("{\"Действие\":{\"Выбор турнира\":\"%s\"}}", title)
        );
    }
}
