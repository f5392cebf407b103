/*
 * Reports a calendar event carrying the selected tournament's getKhlId value and, when it is
 * found, the club's getKhlId value. onTournamentIdsChanged decides whether to report: it does so
 * when the first id differs from the last one seen, or when markLongSession flagged the time since
 * markResumed as over a second. loadTournament takes the current tournament from
 * observeTournament, drops the no-tournament case and zips it with the club id looked up in the
 * team list. reportCalendar then sends the event. Integer.MIN_VALUE stands for "no team" or "not
 * found" throughout.
 */
package app.analytics;

import android.os.SystemClock;
import android.util.Pair;

import com.yandex.metrica.YandexMetrica;

import java.util.List;
import java.util.Map;

import app.team.TeamSource;

import app.common.HasId;

import app.content.ContentSource;

import app.tournament.TournamentIdProvider;

import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Observable;
import rx.Single;

import rx.android.ErrorLogger;

public final class CalendarTracker {
    private final HasId profile;
    private final TeamSource api;
    private final TournamentIdProvider tournamentRepository;
    private final ContentSource commonDataStorage;

    private boolean sessionLong;
    /**
     * Starting at -1000 makes elapsedRealtime minus this value exceed 1000 as soon as the clock is
     * above zero. So markLongSession sets the flag even if markResumed was never called.
     */
    private long lastResumeTime = -1000L;
    private int lastTournamentId = Integer.MIN_VALUE;

    public CalendarTracker(HasId profile, TeamSource api, TournamentIdProvider tournamentRepository, ContentSource commonDataStorage) {
        this.profile = profile;
        this.api = api;
        this.tournamentRepository = tournamentRepository;
        this.commonDataStorage = commonDataStorage;
    }

    private static long findKhlIdByTeamId(List teams, int teamId) {
        Team found = (Team) ListUtils.findFirst(teams, team -> matchesTeamId(teamId, (Team) team));

        // -2147483648L equals Integer.MIN_VALUE widened to long, and reportCalendar leaves out
        // club_id for it.
        return found == null ? -2147483648L : found.getKhlId();
    }

    private static boolean matchesTeamId(int teamId, Team team) {
        return team.getId() == teamId;
    }

    private static Boolean isTournamentSelected(Tournament tournament) {
        return tournament != Tournament.NO_TOURNAMENT;
    }

    private static Long findKhlIdForTeam(int teamId, List teams) {
        return findKhlIdByTeamId(teams, teamId);
    }

    private void onTournamentLoaded(Pair pair) {
        reportCalendar((Tournament) pair.first, (Long) pair.second);
    }

    private static Tournament findTournament(Integer tournamentId, CommonData commonData) {
        Tournament tournament = commonData.findTournamentById(tournamentId);
        return tournament == null ? Tournament.NO_TOURNAMENT : tournament;
    }

    private static Tournament fallbackTournament(Throwable throwable) {
        return Tournament.NO_TOURNAMENT;
    }

    private void loadTournament(final int teamId) {
        // take(1) uses only the current tournament. The filter drops NO_TOURNAMENT, so nothing
        // reaches the zip and no event is sent. When teamId is Integer.MIN_VALUE, the team list is
        // not fetched and the sentinel is zipped in directly. Errors go to ErrorLogger.
        observeTournament()
                .take(1)
                .filter(tournament -> isTournamentSelected((Tournament) tournament))
                .zipWith((teamId == Integer.MIN_VALUE
                        ? Single.just(Long.valueOf(-2147483648L))
                        : api.teams()
                                .map(teams -> findKhlIdForTeam(teamId, (List) teams)))
                        .toObservable(), (first, second) -> Pair.create(first, second))
                .subscribe(pair -> onTournamentLoaded((Pair) pair),
                        throwable -> ErrorLogger.onError((Throwable) throwable));
    }

    private void reportCalendar(Tournament tournament, long clubId) {
        if (tournament == Tournament.NO_TOURNAMENT) {
            return;
        }

        Map params = new androidx.collection.ArrayMap();
        params.put("stage_id", tournament.getKhlId());
        AnalyticsParams.putCommonParams(params, profile);

        if (clubId != -2147483648L) {
            params.put("club_id", clubId);
        }

        YandexMetrica.reportEvent("Календарь", params);
    }

    private Observable resolveTournament(Integer tournamentId) {
        // An id of -1 short-circuits to NO_TOURNAMENT. Otherwise an id absent from the common data
        // and a load error both become NO_TOURNAMENT too.
        if (tournamentId.intValue() == -1) {
            return Observable.just(Tournament.NO_TOURNAMENT);
        } else {
            return commonDataStorage.load(false)
                    .map(commonData -> findTournament(tournamentId, commonData))
                    .onErrorReturn(throwable -> fallbackTournament(throwable));
        }
    }

    public Observable observeTournament() {
        // switchMap drops the lookup for an older id as soon as a newer id arrives.
        return tournamentRepository.getTournamentFlow().switchMap(tournamentId -> resolveTournament(tournamentId));
    }

    public void markResumed() {
        lastResumeTime = SystemClock.elapsedRealtime();
    }

    public void markLongSession() {
        if (SystemClock.elapsedRealtime() - lastResumeTime > 1000L) {
            sessionLong = true;
        }
    }

    public void reportMatchNotifications(Event event) {
        Map params = new androidx.collection.ArrayMap();
        params.put("match_id", event.getKhlId());
        AnalyticsParams.putCommonParams(params, profile);
        YandexMetrica.reportEvent("Установка уведомлений на матч", params);
    }

    public void onTournamentIdsChanged(int[] ids) {
        // Only the first id is used, and it is passed to loadTournament as the team id; a null or
        // empty array becomes Integer.MIN_VALUE. The long-session flag is cleared here whether or
        // not a report follows. Example: {5} after {5} reports nothing, unless markLongSession ran
        // more than 1000 ms after markResumed in between.
        int tournamentId = (ids != null && ids.length != 0) ? ids[0] : Integer.MIN_VALUE;
        boolean sessionWasLong = sessionLong;
        sessionLong = false;

        if (sessionWasLong || lastTournamentId != tournamentId) {
            lastTournamentId = tournamentId;
            loadTournament(tournamentId);
        }
    }
}
