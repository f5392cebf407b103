/*
 * Reports subscription events and remembers the last purchase event name with its parameter map so
 * a later call can resend it. trackPurchase reports at once and remembers; storePendingPurchase
 * only remembers. reportPendingPurchaseSuccess resends the remembered event with a success key and
 * then clears it. reportPendingWithClub loads the team list and resends the event with club_id,
 * leaving the remembered state in place.
 */
package app.analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.Map;

import app.team.TeamSource;

import app.common.HasId;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.android.ErrorLogger;
import rx.android.schedulers.AndroidSchedulers;

public final class SubscriptionAnalytics {
    private final HasId profile;
    private final TeamSource api;
    /**
     * lastEvent and lastParams are set and cleared together; both being null means nothing is
     * pending.
     */
    private String lastEvent;
    private Map lastParams;

    public SubscriptionAnalytics(HasId profile, TeamSource api) {
        this.profile = profile;
        this.api = api;
    }

    private void reportWithClub(int teamId, String eventName, Map params, List teams) {
        putClubAndReport(teamId, teams, eventName, params);
    }

    private static boolean matchesTeamId(int teamId, Team team) {
        return team.getId() == teamId;
    }

    private void trackPurchase(String eventName) {
        Map params = new androidx.collection.ArrayMap();
        AnalyticsParams.putCommonParams(params, profile);
        YandexMetrica.reportEvent(eventName, params);
        lastEvent = eventName;
        // The very map that was just reported is kept, so a later success report adds to that map
        // and sends it again.
        lastParams = params;
    }

    private void storePendingPurchase(String eventName) {
        Map params = new androidx.collection.ArrayMap();
        AnalyticsParams.putCommonParams(params, profile);
        lastEvent = eventName;
        lastParams = params;
    }

    private void putClubAndReport(int teamId, List teams, String eventName, Map params) {
        Team team = (Team) ListUtils.findFirst(teams, candidate -> matchesTeamId(teamId, (Team) candidate));

        if (team != null) {
            params.put("club_id", team.getKhlId());
        }

        YandexMetrica.reportEvent(eventName, params);
    }

    public void trackMonthSubscription() {
        trackPurchase("Купить подписку на все матчи (месяц)");
    }

    public void trackSeasonSubscription() {
        trackPurchase("Купить подписку на все матчи (сезон)");
    }

    public void storeMonthClubChoice() {
        storePendingPurchase("Выбор клуба подписки на месяц");
    }

    public void storeSeasonClubChoice() {
        storePendingPurchase("Выбор клуба подписки на сезон");
    }

    public void reportPurchaseHistory() {
        YandexMetrica.reportEvent("Подписки", "История покупок");
    }

    public void reportPendingPurchaseSuccess() {
        Map params = lastParams;
        String eventName = lastEvent;

        if (params != null && eventName != null) {
            // The success key carries a null value and acts only as a marker. Because the state is
            // cleared below, a second call without a new store sends nothing.
            params.put("Успешная покупка", null);
            YandexMetrica.reportEvent(eventName, params);
        }

        lastEvent = null;
        lastParams = null;
    }

    public void reportPendingWithClub(int teamId) {
        Map params = lastParams;
        String eventName = lastEvent;

        if (params != null && eventName != null) {
            // Teams are delivered on the main thread. The remembered map itself gets club_id
            // added, so a later success report includes it. If the team is not found, the event
            // goes out without club_id.
            api.teams()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(teams -> reportWithClub(teamId, eventName, params, (List) teams),
                            throwable -> ErrorLogger.onError((Throwable) throwable));
        }
    }

    public void reportSubscriptions() {
        Map params = new androidx.collection.ArrayMap();
        AnalyticsParams.putCommonParams(params, profile);
        YandexMetrica.reportEvent("Подписки", params);
    }
}
