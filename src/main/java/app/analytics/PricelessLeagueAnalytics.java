/*
 * Reports league events under one shared event name. The player vote and the tradition subsection
 * view are sent as fixed JSON strings, and the league start as a map of common user parameters
 * built from userInfo.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import app.common.HasId;
import java.util.HashMap;

public final class PricelessLeagueAnalytics {
    private final HasId userInfo;

    private static void reportJson(String json) {
        YandexMetrica.reportEvent("Бесценная лига", json);
    }

    public void reportVoteForPlayer() {
        reportJson("{\"Действие\":\"Отдал голос за игрока\"}");
    }

    public void reportTraditionSectionView() {
        reportJson("{\"Традиция\":{\"Действие\":\"Просмотр подраздела Традиция\"}}");
    }

    /**
     * The payload holds only what AnalyticsParams adds for userInfo.
     */
    public void reportLeagueStart() {
        HashMap data = new HashMap();
        AnalyticsParams.putCommonParams(data, userInfo);
        YandexMetrica.reportEvent("Бесценная лига", data);
    }

    public PricelessLeagueAnalytics(HasId userInfo) {
        this.userInfo = userInfo;
    }
}
