package ru.vellanix.apps.khl.screens.auth.mastercard.team;

import app.content.ContentSource;
import app.team.TeamSource;
import app.tournament.TournamentIdProvider;

import rxutils.DisposableBag;
import rxutils.ErrorLogger;
import rxutils.LazyObservable;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.utils.ArrayUtils;

import ym.f_2;
import ym.j_2;
import ym.n_2;

/**
 * Caches the team and tournament in replaying subjects and loads each lazily on first observation.
 */
final class MastercardTeamRepositoryImpl implements MastercardTeamRepository {

    private final ContentSource tournamentLoader;

    private final MastercardClient api;

    private final TeamSource teamSelectorApi;

    private final TournamentIdProvider scheduler;

    private final ec.a_2 teamSubject = ec.a_2.q1();

    private final LazyObservable teamObservable = new LazyObservable(this::fetchTeamIfNeeded);

    private final DisposableBag teamDisposables = new DisposableBag();

    private final ec.a_2 tournamentSubject = ec.a_2.q1();

    private final LazyObservable tournamentObservable = new LazyObservable(this::fetchTournamentIfNeeded);

    private final DisposableBag tournamentDisposables = new DisposableBag();

    public MastercardTeamRepositoryImpl(ContentSource tournamentLoader,
                                        MastercardClient mastercardClient,
                                        TeamSource teamSource,
                                        TournamentIdProvider scheduler) {

        this.tournamentLoader = tournamentLoader;
        this.api = mastercardClient;
        this.teamSelectorApi = teamSource;
        this.scheduler = scheduler;
    }

    private static Tournament findTournament(final int tournamentId, CommonData commonData) {
        return ArrayUtils.findFirstOrDefault(
                commonData.getTournaments(),
                t -> isTournamentWithId(tournamentId, t),
                Tournament.NO_TOURNAMENT
        );
    }

    /**
     * The isActive check prevents a second concurrent load while one is running.
     */
    private void loadTournamentIfMissing() {

        if (!tournamentDisposables.isActive()) {

            // Takes the first tournament id that resolves to a known tournament, then ends; a
            // failure becomes an error notification instead of an error on the stream.
            j_2 tournamentObservable = this.scheduler.observeTournamentId()
                    .W(tournamentId -> loadTournament((Integer) tournamentId))
                    .T(tournament -> isTournamentPresent((Tournament) tournament))
                    .W0(1)
                    .k1()
                    .q(tournament -> toTournamentNotification((Tournament) tournament))
                    .u(error -> toErrorNotification((Throwable) error));

            n_2 subscription = tournamentObservable.y(tournamentSubject::d,
                    error -> ErrorLogger.log((Throwable) error));

            tournamentDisposables.add(subscription);
        }
    }

    private void loadTeamIfMissing() {
        if (!teamDisposables.isActive()) {

            // Users without a favourite team, or whose team is not found, produce NO_TEAM.
            n_2 subscription = api.fetchCurrentUser()
                    .T(user -> hasFavouriteTeam((McUser) user))
                    .W(user -> loadFavouriteTeam((McUser) user))
                    .z(Team.NO_TEAM)
                    .R0(mn.a_2.d())
                    .O0(team -> onTeamLoaded((Team) team), error -> onTeamError((Throwable) error));

            teamDisposables.add(subscription);
        }
    }

    // Runs on subscription: loads the team only when none has been stored yet.
    private void fetchTeamIfNeeded() {

        // The subject's current value is null before anything has been emitted.
        TeamNotification notification = (TeamNotification) teamSubject.t1();
        Team team = notification == null ? null : notification.getTeam();

        // NO_TEAM triggers a reload, so a team stored later still takes precedence.
        if (team == null || team == Team.NO_TEAM) {
            loadTeamIfMissing();
        }
    }

    private void fetchTournamentIfNeeded() {

        TournamentNotification notification = (TournamentNotification) tournamentSubject.t1();

        if (notification == null || notification.getTournament() == null) {
            loadTournamentIfMissing();
        }
    }

    private void onTeamError(Throwable error) {
        // Clearing marks the load finished so a later observation can start a new one.
        teamDisposables.clear();
        teamSubject.d(new TeamNotification(null, error));
    }

    private void onTeamLoaded(Team team) {
        teamDisposables.clear();
        teamSubject.d(new TeamNotification(team, null));
    }

    private f_2 loadTeam(final int teamId) {

        f_2 fallback = teamSelectorApi.team(teamId)
                .G();

        // Searches the current teams for the id; on error, or when nothing matches, falls back to
        // fetching the team by id.
        return teamSelectorApi.currentTeam()
                .m(teams -> f_2.c0((Iterable) teams))
                .T(t -> isTeamWithId(teamId, (Team) t))
                .v0(error -> fallbackTo(fallback, (Throwable) error))
                .T0(fallback);
    }

    private f_2 loadTournament(int tournamentId) {
        return tournamentLoader.load(true)
                .U()
                .k0(data -> findTournament(tournamentId, (CommonData) data));
    }

    private static Boolean isTournamentPresent(Tournament tournament) {
        return tournament != Tournament.NO_TOURNAMENT;
    }

    private static TournamentNotification toTournamentNotification(Tournament tournament) {
        return new TournamentNotification(tournament, null);
    }

    private static TournamentNotification toErrorNotification(Throwable error) {
        return new TournamentNotification(null, error);
    }

    private static Boolean hasFavouriteTeam(McUser user) {
        return user.getFavouriteTeam() != null;
    }

    private f_2 loadFavouriteTeam(McUser user) {
        return this.loadTeam(user.getFavouriteTeam().getKhlId());
    }

    private static Boolean isTeamWithId(int teamId, Team team) {
        return team.getId() == teamId;
    }

    private static f_2 fallbackTo(f_2 fallback, Throwable throwable) {
        return fallback;
    }

    private static boolean isTournamentWithId(int tournamentId, ru.vellanix.apps.khl.model.Tournament nextItem) {
        return nextItem.getId() == tournamentId;
    }

    @Override
    public f_2 observeTournament() {
        // Each subscription triggers the lazy load check and then replays the latest value.
        return tournamentSubject.u0().p(tournamentObservable.trigger());
    }

    @Override
    public f_2 observeTeam() {
        return teamSubject.u0().p(teamObservable.trigger());
    }

    @Override
    public ym.a_2 saveFavouriteTeam(Team newTeam) {
        return api.fetchGames(newTeam.getId())
                .F();
    }

    @Override
    public void storeTeam(Team newTeam) {
        // Stops any running load so it cannot overwrite the team chosen here.
        teamDisposables.clear();
        teamSubject.d(new TeamNotification(newTeam, null));
    }
}
