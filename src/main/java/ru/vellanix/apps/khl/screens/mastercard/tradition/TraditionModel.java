package ru.vellanix.apps.khl.screens.mastercard.tradition;

import app.content.ContentSource;

import ru.vellanix.apps.khl.api.MastercardClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McSeasonWinners;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;
import rx.android.ReferenceCountedTransformer;

import app.tournament.TournamentIdProvider;

import ym.f_2;
import ym.j_2;
import ym.n_2;

/**
 * Keeps the latest winners-or-error notification in state and loads it for the current
 * tournament's season.
 */
final class TraditionModel implements TraditionModelContract {
    private final MastercardClient api;
    private final TournamentIdProvider tournamentSource;
    private final ContentSource commonDataSource;
    private final ec.a_2 state = ec.a_2.q1();
    private final DisposableBag disposables = new DisposableBag();
    private final ReferenceCountedTransformer reloader;

    public TraditionModel(MastercardClient api, TournamentIdProvider tournamentSource, ContentSource commonDataSource) {
        // disposables is already set by its field initializer, so disposables::cancel binds to
        // that bag.
        reloader = new ReferenceCountedTransformer(this::refresh, disposables::cancel);
        this.api = api;
        this.tournamentSource = tournamentSource;
        this.commonDataSource = commonDataSource;
    }

    /**
     * Takes the first two characters, e.g. "2122" gives "21". A cut season shorter than two
     * characters throws StringIndexOutOfBoundsException.
     */
    private static String shortSeasonCode(Tournament tournament) {
        return tournament.getCutSeason().substring(0, 2);
    }

    private static Boolean isValidTournament(Tournament tournament) {
        // A tournament with id -1 never leads to a fetch.
        return tournament.getId() != -1;
    }

    private static WinnersDataNotification successResult(McSeasonWinners winners) {
        return new WinnersDataNotification(winners, null);
    }

    private static WinnersDataNotification errorResult(Throwable error) {
        return new WinnersDataNotification(null, error);
    }

    /**
     * Falls back to NO_TOURNAMENT when common data has no tournament with this id.
     */
    private static Tournament findTournamentOrDefault(Integer tournamentId, CommonData commonData) {
        Tournament tournament = commonData.findTournamentById(tournamentId);
        if (tournament == null) return Tournament.NO_TOURNAMENT;
        return tournament;
    }

    private void refresh() {
        load(false);
    }

    private void load(boolean forceRefresh) {
        // Loads only when nothing is cached and nothing is running, unless forced
        if ((!state.v1() && !disposables.isSubscribed()) || forceRefresh) {
            // The snapshot can be null or hold only an error.
            WinnersDataNotification stateSnapshot = (WinnersDataNotification) state.t1();
            if (stateSnapshot != null && stateSnapshot.getWinners() != null) {
                // Keeps the cached winners but drops the previous error
                state.d(new WinnersDataNotification(stateSnapshot.getWinners(), null));
            }
            // Tournament, then short season code, then fetch, then success notification. A failure
            // becomes an error notification instead of ending the state stream.
            j_2 winnersStream = observeTournament()
                    .q(t -> shortSeasonCode((Tournament) t))
                    .k(code -> api.fetchNews((String) code))
                    .A(mn.a_2.d())
                    .q((result) -> successResult((McSeasonWinners) result))
                    .u(e -> errorResult((Throwable) e));
            n_2 loadOperation = winnersStream.y(state::d,
                    error -> ErrorLogger.onError((Throwable) error));
            // Kept in the same bag that the reloader's cancel callback clears.
            disposables.replace(loadOperation);
        }
    }

    private f_2 resolveTournament(Integer tournamentId) {
        // An id of -1 skips the common data load entirely.
        if (tournamentId == -1) {
            return f_2.h0(Tournament.NO_TOURNAMENT);
        } else {
            return commonDataSource.load(false)
                    .k0(commonData -> findTournamentOrDefault(tournamentId, (CommonData) commonData));
        }
    }

    @Override
    public f_2 observeState() {
        // Every observer of the state goes through the reloader, which holds the refresh and
        // cancel callbacks.
        return state.p(reloader.asTransformer());
    }

    @Override
    public void reload() {
        // Forced, so it runs even while a load is already in progress.
        load(true);
    }

    public j_2 observeTournament() {
        // Tournament ids are resolved to tournaments, and isValidTournament drops the id -1 ones.
        return tournamentSource.getTournamentFlow()
                .U0(t -> resolveTournament((Integer) t))
                .T(t -> isValidTournament((Tournament) t))
                .U()
                .k1();
    }
}
