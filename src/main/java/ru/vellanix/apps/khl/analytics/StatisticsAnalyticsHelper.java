/*
 * Sends a statistics event carrying the selected club whenever the single selected team changes,
 * and remembers the last reported KHL id to skip repeats.
 */
package ru.vellanix.apps.khl.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;

public final class StatisticsAnalyticsHelper {

    private static final String EVENT = "Статистика";

    // Идентификатор самой первой отсылки
    private long mLastKhlTeamId = Integer.MIN_VALUE;
    /**
     * Makes the very first call report even when its id equals the initial Integer.MIN_VALUE.
     */
    private boolean mFirstTeamsReport = true;

    private final DeviceIdProvider mDeviceIdProvider;

    public StatisticsAnalyticsHelper(@NonNull DeviceIdProvider deviceIdProvider) {
        mDeviceIdProvider = deviceIdProvider;
    }

    public void onSelectedTeamsChanged(@Nullable List<Team> selectedTeams) {
        // Если выбрана не ровно одна команда, репортим Integer.MIN_VALUE
        final long teamId = (selectedTeams != null && !selectedTeams.isEmpty() && selectedTeams.size() <= 1)
                ? selectedTeams.get(0).getKhlId()
                : Integer.MIN_VALUE;
        // Example: a first call with null reports without club_id; a second null call is skipped;
        // one team with KHL id 42 reports club_id 42; a two-team list maps back to
        // Integer.MIN_VALUE and reports again.
        if (mLastKhlTeamId != teamId || mFirstTeamsReport) {
            mFirstTeamsReport = false;
            mLastKhlTeamId = teamId;
            reportTeamTeamChange(teamId);
        }
    }

    private void reportTeamTeamChange(long khlTeamId) {
        final Map<String, Object> params = new ArrayMap<>();
        if (khlTeamId != Integer.MIN_VALUE) {
            params.put("club_id", khlTeamId);
        }
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        YandexMetrica.reportEvent(EVENT, params);
    }

}
