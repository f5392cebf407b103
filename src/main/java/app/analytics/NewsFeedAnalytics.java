/*
 * Reports a news-feed event on the first onTeamsChanged call and whenever the derived club id
 * changes. club_id is included only when exactly one team is selected.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.Map;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;

import app.common.HasId;

public final class NewsFeedAnalytics {
    private final HasId profile;
    private long lastKhlId = -2147483648L;
    private boolean firstUpdate = true;

    public NewsFeedAnalytics(HasId profile) {
        this.profile = profile;
    }

    private void reportTeam(long khlId) {
        Map params = new androidx.collection.ArrayMap();
        if (khlId != -2147483648L) {
            params.put("club_id", khlId);
        }

        AnalyticsParams.putCommonParams(params, profile);
        YandexMetrica.reportEvent("Хроника", params);
    }

    public void onTeamsChanged(Set teams) {
        // Null, empty and multi-team sets all collapse to the Integer.MIN_VALUE sentinel, so
        // moving from two teams to three sends nothing new.
        long khlId = (teams != null && !teams.isEmpty() && teams.size() <= 1)
                ? ((Team) teams.iterator().next()).getKhlId()
                : -2147483648L;

        if (lastKhlId != khlId || firstUpdate) {
            firstUpdate = false;
            lastKhlId = khlId;
            reportTeam(khlId);
        }
    }
}
