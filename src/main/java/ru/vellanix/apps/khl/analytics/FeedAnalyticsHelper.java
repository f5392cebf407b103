/*
 * Reports the feed's team filter under the "Хроника" event. Exactly one selected team adds its
 * getKhlId value as club_id, while zero or several teams add none. A report is sent on the first
 * call and afterwards only when that value changes.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.util.Map;
import java.util.Set;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;

public final class FeedAnalyticsHelper {

    private static final String EVENT = "Хроника";

    private final DeviceIdProvider mDeviceIdProvider;

    private long mLastKhlTeamId = Integer.MIN_VALUE;
    private boolean mFirstTeamsReport = true;

    public FeedAnalyticsHelper(DeviceIdProvider deviceIdProvider) {
        mDeviceIdProvider = deviceIdProvider;
    }

    public void onSelectedTeamsChanged(Set<Team> teams) {
        // {A} gives A's id, while {A, B} gives the same marker as an empty set, so switching from
        // no teams to two teams sends nothing.
        long teamId = teams == null || teams.isEmpty() || teams.size() > 1
                ? Integer.MIN_VALUE : teams.iterator().next().getKhlId();
        // mFirstTeamsReport forces the first report even though the initial marker already equals
        // the value for no single team.
        if (mLastKhlTeamId != teamId || mFirstTeamsReport) {
            mFirstTeamsReport = false;
            mLastKhlTeamId = teamId;
            reportTeamTeamChange(teamId);
        }
    }

    private void reportTeamTeamChange(long khlTeamId) {
        Map<String, Object> reportData = new ArrayMap<>();
        if (khlTeamId != Integer.MIN_VALUE) {
            reportData.put("club_id", khlTeamId);
        }
        AnalyticsUtils.putDeviceIdIfExist(reportData, mDeviceIdProvider);
        YandexMetrica.reportEvent(EVENT, reportData);
    }
}
