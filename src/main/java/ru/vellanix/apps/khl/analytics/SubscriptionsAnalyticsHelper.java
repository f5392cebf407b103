/*
 * Reports subscription screen views and purchase-flow steps to Yandex Metrica. A subscription
 * click stores its event name and parameter map as pending state. Team selection and purchase then
 * reuse that same map, so keys added earlier travel with later reports. All-team clicks report at
 * once, while one-team clicks stay silent until a team is chosen.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.utils.Lists;
import rx.android.ErrorLogger;

import rx.android.schedulers.AndroidSchedulers;

public final class SubscriptionsAnalyticsHelper {

    private static final String SUBSCRIPTIONS_EVENT = "Подписки";
    private final DeviceIdProvider mDeviceIdProvider;
    private final TeamProvider mTeamProvider;

    /**
     * Event name and params of the last subscription click. Both are set together and cleared
     * together after a purchase report; null means no flow is in progress.
     */
    private String mPendingPurchasingEvent;
    private Map<String, Object> mPendingPurchasingEventParams;


    public SubscriptionsAnalyticsHelper(@NonNull DeviceIdProvider deviceIdProvider, @NonNull TeamProvider teamProvider) {
        mDeviceIdProvider = deviceIdProvider;
        mTeamProvider = teamProvider;
    }

    public void reportSubscriptionsShown() {
        final Map<String, Object> params = new ArrayMap<>();
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        YandexMetrica.reportEvent(SUBSCRIPTIONS_EVENT, params);
    }

    public void reportAboutSubscriptionsShown() {
        YandexMetrica.reportEvent(SUBSCRIPTIONS_EVENT, "Все о подписке");
    }

    public void reportPurchaseHistoryShown() {
        YandexMetrica.reportEvent(SUBSCRIPTIONS_EVENT, "История покупок");
    }

    public void reportAllTeamsSeasonSubscriptionClick() {
        reportAllTeamsSubscriptionClick("Купить подписку на все матчи (сезон)");
    }

    public void reportOneTeamSeasonSubscriptionClick() {
        reportOneTeamsSubscriptionClick("Выбор клуба подписки на сезон");
    }

    public void reportAllTeamsMonthlySubscriptionClick() {
        reportAllTeamsSubscriptionClick("Купить подписку на все матчи (месяц)");
    }

    public void reportOneTeamMonthlySubscriptionClick() {
        reportOneTeamsSubscriptionClick("Выбор клуба подписки на месяц");
    }

    private void reportAllTeamsSubscriptionClick(@NonNull String event) {
        final Map<String, Object> params = new ArrayMap<>();
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        YandexMetrica.reportEvent(event, params);
        mPendingPurchasingEvent = event;
        mPendingPurchasingEventParams = params;
    }

    /**
     * Nothing is reported here; reportSubscriptionTeamSelected sends the event once the club is
     * known.
     */
    private void reportOneTeamsSubscriptionClick(@NonNull String event) {
        final Map<String, Object> params = new ArrayMap<>();
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        mPendingPurchasingEvent = event;
        mPendingPurchasingEventParams = params;
    }

    public void reportSubscriptionTeamSelected(int teamId) {
        // The pending values are copied to locals, so the async callback keeps them even if a
        // purchase report clears the fields before the teams arrive.
        final Map<String, Object> params = mPendingPurchasingEventParams;
        final String event = mPendingPurchasingEvent;
        if (params == null || event == null) {
            return;
        }
        // Each emission of allActiveTeams triggers one report on the main thread; errors go to
        // ErrorLogger.
        mTeamProvider
                .allActiveTeams()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teams -> reportSubscriptionTeamSelected(teamId, teams, event, params),
                        ErrorLogger::onError);
    }

    private void reportSubscriptionTeamSelected(int teamId, List<Team> teams, @NonNull String event,
                                                @NonNull Map<String, Object> params) {
        final Team team = Lists.search(teams, t -> t.getId() == teamId);
        if (team != null) {
            // Writes into the stored pending map, so a later purchase report carries the same
            // club_id.
            params.put("club_id", team.getKhlId());
        }
        YandexMetrica.reportEvent(event, params);
    }

    public void reportSubscriptionPurchased() {
        final Map<String, Object> params = mPendingPurchasingEventParams;
        final String event = mPendingPurchasingEvent;
        if (params != null && event != null) {
            // Example: after an all-teams monthly click, that event was already sent with its base
            // params. This adds the purchase key with a null value and sends the same event name
            // again.
            params.put("Успешная покупка", null);
            YandexMetrica.reportEvent(event, params);
        }
        // Cleared even when nothing was pending, so a repeated purchase call without a new click
        // reports nothing.
        mPendingPurchasingEvent = null;
        mPendingPurchasingEventParams = null;
    }
}
