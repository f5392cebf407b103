/*
 * Reports calendar screen views with the selected tournament stage and club, without repeating a
 * report each time the same filter is delivered again. onScreenShown and onScreenHidden measure
 * the gap between hiding and showing; after a gap of more than a second, the next
 * onTeamsFilterUpdated reports even if the team is unchanged, and otherwise only a team change
 * reports. Each report resolves the selected tournament once and maps the local team id to its
 * getKhlId value through the active team list. Nothing is sent when no tournament is selected.
 */
package ru.vellanix.apps.khl.analytics;

import android.os.SystemClock;
import android.util.Pair;

import androidx.collection.ArrayMap;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.Map;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.deviceid.DeviceIdProvider;
import ru.vellanix.apps.khl.providers.team.TeamProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.utils.Lists;
import rx.android.ErrorLogger;

import rx.Observable;
import rx.Single;

public final class CalendarAnalyticsHelper {

    private static final long SESSION_DURATION_MS = 1000L;

    private final DeviceIdProvider mDeviceIdProvider;
    private final TeamProvider mTeamProvider;
    private final TournamentIdProvider mTournamentIdProvider;
    private final CommonDataProvider mCommonDataProvider;

    /**
     * Starting at minus one session length makes the first onScreenShown force a report whenever
     * elapsedRealtime is above zero.
     */
    private long mLastHideTimeMs = -SESSION_DURATION_MS;
    /**
     * Integer.MIN_VALUE marks "no team" here, in the lookup result and in the club_id check.
     */
    private int mTeamId = Integer.MIN_VALUE;
    private boolean mForceTeamChangeReport;

    public CalendarAnalyticsHelper(DeviceIdProvider deviceIdProvider,
                                   TeamProvider teamProvider,
                                   TournamentIdProvider tournamentIdProvider,
                                   CommonDataProvider commonDataProvider) {
        mDeviceIdProvider = deviceIdProvider;
        mTeamProvider = teamProvider;
        mTournamentIdProvider = tournamentIdProvider;
        mCommonDataProvider = commonDataProvider;
    }

    public void onScreenShown() {
        long elapsedMs = SystemClock.elapsedRealtime();
        // Hidden at 5000 ms and shown at 5800 ms gives 800, so there is no forced report; shown at
        // 6500 ms gives 1500, so one is forced.
        if (elapsedMs - mLastHideTimeMs > SESSION_DURATION_MS) {
            mForceTeamChangeReport = true;
        }
    }

    public void onScreenHidden() {
        mLastHideTimeMs = SystemClock.elapsedRealtime();
    }

    public void onTeamsFilterUpdated(int[] teams) {
        // Only the first filter entry is used; a null or empty filter becomes the no-team marker.
        int teamId = teams == null || teams.length == 0 ? Integer.MIN_VALUE : teams[0];
        boolean force = mForceTeamChangeReport;
        // The flag is cleared before any reporting, so one show forces at most one report.
        mForceTeamChangeReport = false;
        if (force) {
            mTeamId = teamId;
            reportScreenShownWithTeamsFilter(teamId);
        } else if (mTeamId != teamId) {
            mTeamId = teamId;
            reportScreenShownWithTeamsFilter(teamId);
        }
    }

    public void onSubscribeToMatchNotifications(Event event) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("match_id", event.getKhlId());
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        YandexMetrica.reportEvent("Установка уведомлений на матч", params);
    }

    private void reportScreenShownWithTeamsFilter(int teamId) {
        // take(1) reports only the tournament selected now, not later switches. NO_TOURNAMENT is
        // filtered out before the zip, so that case ends with no report. Lookup errors go to
        // ErrorLogger.
        currentTournament()
                .take(1)
                .filter(t -> t != Tournament.NO_TOURNAMENT)
                .zipWith((teamId == Integer.MIN_VALUE ? Single.just((long) Integer.MIN_VALUE) :
                        mTeamProvider.allActiveTeams().map(teams -> khlTeamId(teams, teamId))).toObservable(), Pair::create)
                .subscribe(tournamentWithTeam -> reportScreenShownWithTeamsFilter(tournamentWithTeam.first,
                        tournamentWithTeam.second), ErrorLogger::onError);
    }

    private void reportScreenShownWithTeamsFilter(Tournament tournament, long khlTeamId) {
        if (tournament == Tournament.NO_TOURNAMENT) {
            return;
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("stage_id", tournament.getKhlId());
        AnalyticsUtils.putDeviceIdIfExist(params, mDeviceIdProvider);
        // The no-team marker, whether from the filter or from a failed lookup, leaves club_id out
        // of the payload.
        if (khlTeamId != Integer.MIN_VALUE) {
            params.put("club_id", khlTeamId);
        }
        YandexMetrica.reportEvent("Календарь", params);
    }

    private static long khlTeamId(List<Team> teams, int teamId) {
        Team team = Lists.search(teams, t -> t.getId() == teamId);
        // A team missing from the active list maps to the marker, so the report is sent without
        // club_id.
        return team == null ? Integer.MIN_VALUE : team.getKhlId();
    }

    public Observable<Tournament> currentTournament() {
        // switchMap drops the lookup for an earlier selection when the selected id changes.
        return mTournamentIdProvider.selectedTournamentId().switchMap(this::tournament);
    }

    private Observable<Tournament> tournament(Integer tournamentId) {
        // An id of -1 means no selection and short-circuits the data load.
        if (tournamentId == -1) {
            return Observable.just(Tournament.NO_TOURNAMENT);
        }

        return mCommonDataProvider
                .commonData(false)
                .map(commonData -> {
                    Tournament tournament = commonData.findTournamentById(tournamentId);
                    return tournament == null ? Tournament.NO_TOURNAMENT : tournament;
                })
                .onErrorReturn(throwable -> Tournament.NO_TOURNAMENT);
    }
}
