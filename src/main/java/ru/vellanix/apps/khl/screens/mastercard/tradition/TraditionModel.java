/*
 * Loads the winners result for the screen and holds it in a BehaviorRelay. The current tournament
 * is resolved from the tournament id flow and common data, and its season code is sent to the
 * MastercardClient. The outcome, winners or error, is pushed into the relay as a
 * WinnersDataNotification. observeState exposes the relay through a transformer built with refresh
 * and disposables.cancel, while reload forces a new request even when a result is cached.
 */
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

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;
import com.jakewharton.rxrelay.BehaviorRelay;

final class TraditionModel implements TraditionContract.Model {
    private final MastercardClient api;
    private final TournamentIdProvider tournamentSource;
    private final ContentSource commonDataSource;
    /**
     * Holds the last WinnersDataNotification and hands it to each new subscriber at once, so a
     * result outlives any single subscriber.
     */
    private final BehaviorRelay state = BehaviorRelay.create();
    private final DisposableBag disposables = new DisposableBag();
    private final ReferenceCountedTransformer reloader;

    public TraditionModel(MastercardClient api, TournamentIdProvider tournamentSource, ContentSource commonDataSource) {
        reloader = new ReferenceCountedTransformer(this::refresh, disposables::cancel);
        this.api = api;
        this.tournamentSource = tournamentSource;
        this.commonDataSource = commonDataSource;
    }

    private static String shortSeasonCode(Tournament tournament) {
        // Takes the first two characters of the cut season. A shorter string throws, and the load
        // chain turns that into an error result.
        return tournament.getCutSeason().substring(0, 2);
    }

    private static Boolean isValidTournament(Tournament tournament) {
        return tournament.getId() != -1;
    }

    private static WinnersDataNotification successResult(McSeasonWinners winners) {
        return new WinnersDataNotification(winners, null);
    }

    private static WinnersDataNotification errorResult(Throwable error) {
        return new WinnersDataNotification(null, error);
    }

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
        if ((!state.hasValue() && !disposables.isSubscribed()) || forceRefresh) {
            WinnersDataNotification stateSnapshot = (WinnersDataNotification) state.getValue();
            // Only a snapshot that has winners is re-sent; an error-only snapshot stays until the
            // new request ends.
            if (stateSnapshot != null && stateSnapshot.getWinners() != null) {
                // Keeps the cached winners but drops the previous error
                state.call(new WinnersDataNotification(stateSnapshot.getWinners(), null));
            }
            // Any failure in the chain, including no valid tournament, ends as an error
            // notification, so subscribers see failures as a value rather than a stream error.
            Single winnersStream = observeTournament()
                    .map(t -> shortSeasonCode((Tournament) t))
                    .flatMap(code -> api.fetchNews((String) code))
                    .subscribeOn(Schedulers.io())
                    .map((result) -> successResult((McSeasonWinners) result))
                    .onErrorReturn(e -> errorResult((Throwable) e));
            Subscription loadOperation = winnersStream.subscribe(state::call,
                    error -> ErrorLogger.onError((Throwable) error));
            // Stores the request so that disposables.cancel, passed to the reloader, can stop it.
            disposables.replace(loadOperation);
        }
    }

    private Observable resolveTournament(Integer tournamentId) {
        // An id of -1 skips the common data lookup.
        if (tournamentId == -1) {
            return Observable.just(Tournament.NO_TOURNAMENT);
        } else {
            return commonDataSource.load(false)
                    .map(commonData -> findTournamentOrDefault(tournamentId, commonData));
        }
    }

    @Override
    public Observable observeState() {
        return state.compose(reloader.asTransformer());
    }

    @Override
    public void reload() {
        load(true);
    }

    /**
     * switchMap drops the lookup for an older tournament id when a new id arrives. first takes the
     * first valid tournament, and if the flow ends with none, the single fails.
     */
    public Single observeTournament() {
        return tournamentSource.getTournamentFlow()
                .switchMap(t -> resolveTournament(t))
                .filter(t -> isValidTournament((Tournament) t))
                .first()
                .toSingle();
    }
}
