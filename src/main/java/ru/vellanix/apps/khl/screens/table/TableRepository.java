/*
 * Loads standings data for the selected tournament and publishes it through a BehaviorRelay that
 * starts with an empty notification. Callers observe through observeData, whose
 * ReferenceCountedTransformer gets checkAndLoad as its start action and the bag's cancel as its
 * stop action. A load turns the tournament id into a Tournament from the content source and
 * fetches the season list from the API on the io scheduler. It picks the season named like the
 * tournament's, then joins that pair with the customization team id into TablesData. Results and
 * failures reach the relay as data or error notifications.
 */
package ru.vellanix.apps.khl.screens.table;

import android.util.Pair;

import app.content.ContentSource;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import customization.CustomizationProvider;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;
import rx.android.ReferenceCountedTransformer;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.ResultTables;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.ArrayUtils;

import androidx.core.util.ObjectsCompat;

import app.tournament.TournamentIdProvider;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

final class TableRepository implements TableDataSource {

    private final ReferenceCountedTransformer loader;
    private final KhlApi api;
    private final PlayoffStageBuilder tableProvider;
    private final ContentSource tournamentRepository;
    private final TournamentIdProvider tournamentIdSource;
    private final CustomizationProvider settings;
    private final DisposableBag subscriptions = new DisposableBag();
    /**
     * Holds the latest notification for late subscribers; starting as empty means the first
     * checkAndLoad sees no error and loads.
     */
    private final BehaviorRelay<DataNotification<TablesData>> notificationSubject = BehaviorRelay.create(DataNotification.empty());

    public TableRepository(KhlApi api,
                           PlayoffStageBuilder tableProvider,
                           ContentSource tournamentRepository,
                           TournamentIdProvider tournamentIdSource,
                           CustomizationProvider settings) {
        this.loader = new ReferenceCountedTransformer(() -> checkAndLoad(), subscriptions::cancel);
        this.api = api;
        this.tableProvider = tableProvider;
        this.tournamentRepository = tournamentRepository;
        this.tournamentIdSource = tournamentIdSource;
        this.settings = settings;
    }


    @Override
    public Observable<DataNotification<TablesData>> observeData() {
        return notificationSubject.compose(loader.asTransformer());
    }

    @Override
    public boolean isPlayoffTable(StageTable stageTable) {
        // Equality is checked on the literal, so a null display rule simply gives false.
        return "playoff_2024".equals(stageTable.getDisplayRule());
    }

    @Override
    public StageTable findStageTable(Season season, int stageId) {
        StageTable[] stages = season.getStages();
        // Null when the season has no stages array; otherwise the result is whatever findFirst
        // returns for the id match.
        return stages != null ? ArrayUtils.findFirst(stages, stageTable -> hasStageId(stageId, stageTable)) : null;
    }

    @Override
    public void refresh() {
        // Resetting to empty first lets current observers see the reset. It also clears a kept
        // error, so if nobody is observing now, the next observation's checkAndLoad will load.
        notificationSubject.call(DataNotification.empty());
        if (notificationSubject.hasObservers()) {
            load();
        }
    }

    @Override
    public List getStandings(Season season, int stage, Conference conference) {
        return tableProvider.getStages(season, stage, conference);
    }

    @Override
    public boolean hasTeam(int teamId, Season season) {
        ResultTables tables = season.getTables();
        // Only the east array of the season's tables is searched; null tables or a null east array
        // give false.
        Team[] tableItemTeams = tables == null ? null : tables.getEast();
        return tableItemTeams != null && ArrayUtils.anyMatch(tableItemTeams, value -> hasTeamId(teamId, value));
    }

    private void checkAndLoad() {
        DataNotification<TablesData> data = notificationSubject.getValue();
        // An error notification is kept; any other type, such as empty or data, triggers a load.
        if (data.getType() != DataNotification.TYPE_ERROR) {
            load();
        }
    }

    private void load() {
        Observable<TablesData> source;
        // combineLatest emits once both sources have emitted, then again on each new value from
        // either, so a team id change rebuilds TablesData without refetching the season.
        source = Observable.combineLatest(
                        tournamentIdStream().switchMap(data -> loadTournamentTables(data)),
                        settings.customizationTeamId(),
                        (pair, teamId) -> {
                            int customizationTeamId;
                            if (teamId != Integer.MIN_VALUE) {
                                customizationTeamId = teamId;
                            } else {
                                customizationTeamId = Integer.MIN_VALUE;
                            }
                            return new TablesData(pair.first, pair.second, customizationTeamId);
                        });

        // onErrorReturn turns a failure into one error notification and ends the chain;
        // checkAndLoad then keeps that error, and only refresh clears it. ErrorLogger sees only
        // errors raised past that point.
        Subscription disposable = source
                .map(data -> DataNotification.data(data))
                .onErrorReturn(throwable -> DataNotification.error(throwable))
                .subscribe(notificationSubject::call, ErrorLogger::onError);
        // The new subscription goes into the bag through replace; the transformer's stop action
        // cancels that bag.
        subscriptions.replace(disposable);
    }

    private Observable<Tournament> tournamentIdStream() {
        // switchMap drops a pending actual-tournament lookup when a new id arrives. flatMap lets
        // tournament loads for successive ids overlap and emit in completion order.
        return tournamentIdSource.getTournamentFlow()
                .switchMap(id -> resolveTournamentId(id))
                .flatMap(id -> loadTournament(id));
    }

    private Observable<Integer> resolveTournamentId(int tournamentId) {
        // -1 asks for the actual tournament
        return tournamentId == -1
                ? tournamentIdSource.getActualTournamentFlow()
                : Observable.just(Integer.valueOf(tournamentId));
    }

    private Observable<Tournament> loadTournament(final int tournamentId) {
        // Only the first emission of the content source is used. An unknown id maps to
        // Tournament.NO_TOURNAMENT, so findSeason always gets an object to call getSeason on.
        return tournamentRepository.load(false)
                .first()
                .map(data -> {
                    final Tournament tournament = data.findTournamentById(tournamentId);
                    return tournament != null ? tournament : Tournament.NO_TOURNAMENT;
                });
    }

    private Observable<Pair<Tournament, Season>> loadTournamentTables(Tournament tournament) {
        return findSeason(tournament).map(data -> Pair.create(tournament, data));
    }

    private Observable<Season> findSeason(final Tournament tournament) {
        final String tournamentSeason = tournament.getSeason();
        // The API emits an array of seasons; the one whose name equals the tournament's season is
        // kept, and subscribeOn runs the request on the io scheduler.
        Observable<Season> seasons = api.fetchStatus().map(data -> findSeasonByName(tournamentSeason, data));
        return seasons.subscribeOn(Schedulers.io());
    }

    private static Season findSeasonByName(final String seasonName, Season[] seasons) {
        return ArrayUtils.findFirst(seasons, data -> hasSeasonName(seasonName, data));
    }


    private static boolean hasSeasonName(String seasonName, Season item) {
        // ObjectsCompat.equals treats two nulls as equal, so a tournament with no season name
        // matches a season with no name.
        return ObjectsCompat.equals(item.getSeason(), seasonName);
    }

    private static boolean hasStageId(int stageId, final StageTable data) {
        return data.getId() == stageId;
    }

    private static boolean hasTeamId(int teamId, final Team data) {
        return data.getId() == teamId;
    }
}
