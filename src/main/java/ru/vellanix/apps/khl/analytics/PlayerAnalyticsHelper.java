/*
 * Reports a player profile view once per helper instance. onPlayerDataReceived sends either a
 * plain or a match player event with device, player and club ids. Which one depends on whether a
 * match id was given. It can then also send a fixed league event. mShowReported stops later data
 * deliveries from reporting again.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.util.Map;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;

public final class PlayerAnalyticsHelper {

    private final DeviceIdProvider mDeviceIdProvider;
    private final boolean mReportToMastercard;
    /**
     * Null means the profile was opened outside a match. The value only chooses the event name and
     * is not added to the attributes.
     */
    private final Integer mMatchId;
    private boolean mShowReported;

    public PlayerAnalyticsHelper(DeviceIdProvider deviceIdProvider, Integer matchId, boolean reportToMastercard) {

        mDeviceIdProvider = deviceIdProvider;
        mReportToMastercard = reportToMastercard;
        mMatchId = matchId;
    }

    public void onPlayerDataReceived(Player player, Team team) {

        // Later calls return at once, so only the first player and team delivered are reported.
        if (mShowReported) {
            return;
        }

        // Set before reporting, so even if a report throws, no repeat happens on the next
        // delivery.
        mShowReported = true;

        if (mMatchId == null) {
            reportPlayerShown(player, team);
        } else {
            reportMatchPlayerShown(player, team, mMatchId);
        }

        // Sent in addition to the player event, not instead of it.
        if (mReportToMastercard) {
            reportMastercardPlayerShown();
        }
    }

    private void reportPlayerShown(Player player, Team team) {

        final Map<String, Object> attrs = new ArrayMap<>();
        // The device id is added only when the provider has one. player and team must be non-null,
        // or the getKhlId calls throw.
        AnalyticsUtils.putDeviceIdIfExist(attrs, mDeviceIdProvider);
        attrs.put("player_id", player.getKhlId());
        attrs.put("club_id", team.getKhlId());

        final String event = "Игрок";

        YandexMetrica.reportEvent(event, attrs);
    }

    private void reportMatchPlayerShown(Player player, Team team, int matchId) {

        final Map<String, Object> attrs = new ArrayMap<>();
        AnalyticsUtils.putDeviceIdIfExist(attrs, mDeviceIdProvider);
        attrs.put("player_id", player.getKhlId());
        attrs.put("club_id", team.getKhlId());

        final String event = "Игрок (Матч)";

        YandexMetrica.reportEvent(event, attrs);
    }

    private void reportMastercardPlayerShown() {

        final String json = "{"
                + "\"Бесценный игрок\":{"
                + "\"Мой клуб\":{"
                + "\"Действие\":\"Просмотр профиля игрока\""
                + "}"
                + "}"
                + "}";

        YandexMetrica.reportEvent("Бесценная лига", json);
    }
}
