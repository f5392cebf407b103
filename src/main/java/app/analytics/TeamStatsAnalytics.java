/*
 * Reports a statistics event on the first setTeams call and whenever the derived club id changes.
 * club_id is included only when exactly one team is given.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Team;

import app.common.HasId;

public final class TeamStatsAnalytics {
    private final HasId profile;
    private long lastKhlId = -2147483648L;
    private boolean firstUpdate = true;

    public TeamStatsAnalytics(HasId profile) {
        this.profile = profile;
    }

    private void reportClub(long clubId) {
        Map params = new androidx.collection.ArrayMap();
        if (clubId != -2147483648L) {
            params.put("club_id", clubId);
        }

        AnalyticsParams.putCommonParams(params, profile);
        YandexMetrica.reportEvent("Статистика", params);
    }

    public void setTeams(List teams) {
        // A null, empty or multi-team list gives the Integer.MIN_VALUE sentinel, so moving between
        // such lists reports nothing.
        long khlId = (teams != null && !teams.isEmpty() && teams.size() <= 1)
                ? ((Team) teams.get(0)).getKhlId()
                : -2147483648L;

        if (lastKhlId != khlId || firstUpdate) {
            firstUpdate = false;
            lastKhlId = khlId;
            reportClub(khlId);
        }
    }
}
