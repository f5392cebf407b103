/*
 * Loads the standings for the selected tournament and publishes them to subscribers as data
 * notifications. The selected tournament id, replaced by the actual one when none is selected, is
 * resolved against common data. The season's tables are fetched on the io scheduler and combined
 * with the customization team id into TablesData. A behavior relay holds the latest notification
 * and replays it to each new subscriber. A subscription listener is given maybeSubscribeTablesData
 * and the disposer's dispose as its two callbacks, while forceUpdate clears the relay and reloads.
 */
package ru.vellanix.apps.khl.screens.table;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.List;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.PlayoffStage;
import ru.vellanix.apps.khl.model.ResultTables;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.providers.customization.CustomizationProvider;
import ru.vellanix.apps.khl.providers.tournament.TournamentIdProvider;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.utils.rx.SubscriptionDisposer;
import ru.vellanix.apps.khl.utils.rx.SubscriptionListener;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

final class TableModel implements TableContract.Model {

    private final SubscriptionDisposer mTablesDataSubscription = new SubscriptionDisposer();

    /**
     * Seeded with an empty notification, so maybeSubscribeTablesData finds a state to check even
     * before the first load.
     */
    private final BehaviorRelay<DataNotification<TablesData>> mRelay =
            BehaviorRelay.create(DataNotification.empty());

    private final SubscriptionListener mTablesDataSubscriptionListener =
            new SubscriptionListener(this::maybeSubscribeTablesData, mTablesDataSubscription::dispose);

    private final KhlClient mKhlClient;

    private final PlayoffStageHelper mPlayoffStageHelper;

    private final CommonDataProvider mCommonDataProvider;

    private final TournamentIdProvider mTournamentIdProvider;
    private final CustomizationProvider mCustomizationProvider;

    public TableModel(@NonNull KhlClient khlClient,
                      @NonNull PlayoffStageHelper playoffStageHelper,
                      @NonNull CommonDataProvider commonDataProvider,
                      @NonNull TournamentIdProvider tournamentIdProvider,
                      @NonNull CustomizationProvider customizationProvider) {
        mKhlClient = khlClient;
        mPlayoffStageHelper = playoffStageHelper;
        mCommonDataProvider = commonDataProvider;
        mTournamentIdProvider = tournamentIdProvider;
        mCustomizationProvider = customizationProvider;
    }

    @Nullable
    public StageTable findStageTable(@NonNull Season season,
                                     int stageId) {
        StageTable[] stages = season.getStages();
        if (stages != null) {
            return ArraysCompat.search(stages, t -> t.getId() == stageId);
        } else {
            return null;
        }
    }

    public boolean hasNoConferences(@NonNull StageTable stageTable) {
        // True only for stages whose display rule is exactly this string; a null display rule
        // gives false because equals is called on the literal.
        return "playoff_2024".equals(stageTable.getDisplayRule());
    }

    public boolean isEastConferenceTeam(int teamId,
                                        @NonNull Season season) {
        ResultTables tables = season.getTables();
        Team[] east = tables == null ? null : tables.getEast();
        // Gives false when the season has no tables or no east list, so an unknown team counts as
        // not east.
        return east != null && ArraysCompat.contains(east, t -> t.getId() == teamId);
    }

    @NonNull
    public List<PlayoffStage> preparePlayoffStages(@NonNull Season season,
                                                   int teamId,
                                                   @NonNull Conference conference) {
        return mPlayoffStageHelper.preparePlayoffStages(season, teamId, conference);
    }

    @NonNull
    @Override
    public Observable<DataNotification<TablesData>> tablesDataNotification() {
        return mRelay.compose(mTablesDataSubscriptionListener.listen());
    }

    @Override
    public void forceUpdate() {
        // Publishing empty first shows observers the reset state and replaces any stored error, so
        // a later maybeSubscribeTablesData reloads as well; the immediate reload runs only while
        // someone is observing.
        mRelay.call(DataNotification.empty());
        if (mRelay.hasObservers()) {
            subscribeTablesData();
        }
    }

    private void maybeSubscribeTablesData() {
        DataNotification<TablesData> dataNotification = mRelay.getValue();
        // An error notification is kept, so re-subscribing does not reload after a failure; any
        // other state reloads.
        if (dataNotification.getType() != DataNotification.TYPE_ERROR) {
            subscribeTablesData();
        }
    }

    private void subscribeTablesData() {
        // combineLatest emits only after both the tournament-season pair and the team id have
        // emitted, then again whenever either changes; switchMap drops a season request still
        // running for a previous tournament.
        Observable<TablesData> data =
                Observable.combineLatest(selectedTournament().switchMap(tournament -> seasonTable(tournament)
                            .map(season -> Pair.create(tournament, season))),
                        mCustomizationProvider.customizationTeamId(),
                        TableModel::buildTablesData);
        Subscription subscription = data.map(DataNotification::data)
                .onErrorReturn(DataNotification::error)
                .subscribe(mRelay::call, ErrorLogger::onError);
        // Kept in the disposer whose dispose is the listener's second callback.
        mTablesDataSubscription.set(subscription);
    }

    @NonNull
    private static TablesData buildTablesData(@NonNull Pair<Tournament, Season> tournamentAndSeason,
                                              @NonNull Integer customizationTeamId) {
        int teamId = customizationTeamId != Integer.MIN_VALUE ? customizationTeamId : Integer.MIN_VALUE;
        return new TablesData(tournamentAndSeason.first, tournamentAndSeason.second, teamId);
    }

    @NonNull
    private Observable<Season> seasonTable(@NonNull Tournament tournament) {
        String seasonName = tournament.getSeason();
        // Picks the table whose season name equals the tournament's, compared with
        // ObjectsCompat.equals so a null season name does not throw.
        return mKhlClient.tables()
                .map(tables -> ArraysCompat.search(tables, t -> ObjectsCompat.equals(t.getSeason(), seasonName)))
                .subscribeOn(Schedulers.io());
    }

    @NonNull
    private Observable<Tournament> selectedTournament() {
        return mTournamentIdProvider.selectedTournamentId()
                .switchMap(this::actualTournamentIdIfNoSelected)
                .flatMap(this::tournament);
    }

    @NonNull
    private Observable<Tournament> tournament(int tournamentId) {
        return mCommonDataProvider.commonData(false)
                .first()
                .map(commonData -> {
                    Tournament t = commonData.findTournamentById(tournamentId);
                    if (t == null) {
                        t = Tournament.NO_TOURNAMENT;
                    }
                    return t;
                });
    }

    @NonNull
    private Observable<Integer> actualTournamentIdIfNoSelected(int tournamentId) {
        // -1 means that no tournament is selected
        if (tournamentId == -1) {
            // Follows the actual tournament id stream, so the table tracks it while nothing is
            // selected.
            return mTournamentIdProvider.actualTournamentId();
        } else {
            return Observable.just(tournamentId);
        }
    }
}
