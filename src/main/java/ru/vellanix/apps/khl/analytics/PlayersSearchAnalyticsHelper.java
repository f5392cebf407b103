/*
 * Reports changes to the team filter on the players search screen. onSelectedTeamsChanged reduces
 * the selection to one club id, or NO_TEAM when no team or several teams are chosen. It sends an
 * event only when that value differs from the last one sent, and always on the first call.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;

public final class PlayersSearchAnalyticsHelper {

    private static final String EVENT = "Игроки";
    // Marker for "no single team selected"
    private static final long NO_TEAM = Integer.MIN_VALUE;

    private final DeviceIdProvider mDeviceIdProvider;
    private long mLastKhlTeamId = NO_TEAM;
    /**
     * Forces the first call to report even when its value equals the initial NO_TEAM.
     */
    private boolean mFirstTeamsReport = true;

    public PlayersSearchAnalyticsHelper(DeviceIdProvider deviceIdProvider) {
        mDeviceIdProvider = deviceIdProvider;
    }

    public void onSelectedTeamsChanged(List<Team> teams) {

        final long khlId;

        // A non-empty list with size at most 1 has exactly one team. Null, empty or two teams all
        // give NO_TEAM.
        if (teams != null && !teams.isEmpty() && teams.size() <= 1) {
            khlId = teams.get(0).getKhlId();
        } else {
            khlId = NO_TEAM;
        }

        // Example: switching from two selected teams to three maps both to NO_TEAM, so no second
        // event is sent.
        if (mLastKhlTeamId != khlId || mFirstTeamsReport) {

            mFirstTeamsReport = false;
            mLastKhlTeamId = khlId;

            reportTeamTeamChange(khlId);
        }
    }

    private void reportTeamTeamChange(long khlId) {

        final Map<String, Object> attrs = new ArrayMap<>();

        // With no single team the event carries only the device id, if the provider has one.
        if (khlId != NO_TEAM) {
            attrs.put("club_id", khlId);
        }

        AnalyticsUtils.putDeviceIdIfExist(attrs, mDeviceIdProvider);

        final String event = EVENT;

        YandexMetrica.reportEvent(event, attrs);
    }
}
