package ru.vellanix.apps.khl.screens.table;

import android.util.Pair;

import app.content.ContentSource;

import ec.a_2;

import java.util.List;

import prefs.SettingsProvider;

import reactive.DisposableBag;
import reactive.ErrorLogger;
import reactive.Loader;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.Conference;
import ru.vellanix.apps.khl.model.DataNotification;
import ru.vellanix.apps.khl.model.ResultTables;
import ru.vellanix.apps.khl.model.Season;
import ru.vellanix.apps.khl.model.StageTable;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.utils.ArrayUtils;

import text.StringUtils;

import app.tournament.TournamentIdProvider;

import ym.f_2;
import ym.n_2;

/**
 * Source of table data for the table screen: the selected tournament, its season from the status
 * call, and the customization team id, pushed as notifications.
 */
final class TableRepository implements TableDataSource {

    private final Loader loader;
    private final KhlApi api;
    private final PlayoffStageBuilder tableProvider;
    private final ContentSource tournamentRepository;
    private final TournamentIdProvider tournamentIdSource;
    private final SettingsProvider settings;
    private final DisposableBag subscriptions = new DisposableBag();
    /**
     * Starts holding an empty notification, so checkAndLoad sees a non-data type and loads on
     * first bind.
     */
    private final a_2<DataNotification<TablesData>> notificationSubject = a_2.r1(DataNotification.empty());

    public TableRepository(KhlApi api,
                           PlayoffStageBuilder tableProvider,
                           ContentSource tournamentRepository,
                           TournamentIdProvider tournamentIdSource,
                           SettingsProvider settings) {
        // The loader runs checkAndLoad when bound and clears all load subscriptions when released.
        this.loader = new Loader(() -> checkAndLoad(), subscriptions::clear);
        this.api = api;
        this.tableProvider = tableProvider;
        this.tournamentRepository = tournamentRepository;
        this.tournamentIdSource = tournamentIdSource;
        this.settings = settings;
    }


    @Override
    public f_2<DataNotification<TablesData>> observeData() {
        return notificationSubject.p(loader.bind());
    }

    @Override
    public boolean isPlayoffTable(StageTable stageTable) {
        // Only a stage whose display rule is exactly "playoff_2024" counts as a playoff table; a
        // null rule gives false.
        return "playoff_2024".equals(stageTable.getDisplayRule());
    }

    @Override
    public StageTable findStageTable(Season season, int stageId) {
        StageTable[] stages = season.getStages();
        // A season with no stages array yields null rather than failing.
        return stages != null ? ArrayUtils.findFirst(stages, stageTable -> hasStageId(stageId, stageTable)) : null;
    }

    @Override
    public void refresh() {
        // Resets to empty first, so observers see the reset and a later checkAndLoad will reload.
        notificationSubject.d(DataNotification.empty());
        // Loads only while the subject reports observers; otherwise the next bind loads through
        // checkAndLoad.
        if (notificationSubject.u1()) {
            load();
        }
    }

    @Override
    public List getStandings(Season season, int stage, Conference conference) {
        List stageItemsPo = tableProvider.getStages(season, stage, conference);
        return stageItemsPo;
    }

    @Override
    public boolean hasTeam(int teamId, Season season) {
        ResultTables tables = season.getTables();
        // Only the east table is searched; a null tables object or east array means the team is
        // not found.
        Team[] tableItemTeams = tables == null ? null : tables.getEast();
        return tableItemTeams != null && ArrayUtils.anyMatch(tableItemTeams, value -> hasTeamId(teamId, value));
    }

    private void checkAndLoad() {
        DataNotification<TablesData> data = notificationSubject.t1();
        // Type 1 is taken as already holding data; any other type, such as empty or error,
        // triggers a load.
        if (data.getType() != 1) {
            load();
        }
    }

    private void load() {
        f_2<TablesData> source;
        // Combines each tournament's tables with the latest customization team id, so a change to
        // either emits a new TablesData.
        source = f_2.k(
                        tournamentIdStream().U0(data -> loadTournamentTables(data)),
                        settings.observeCustomizationTeamId(),
                        (pair, teamId) -> {
                            int customizationTeamId;
                            // Both branches give the same value; Integer.MIN_VALUE passes through
                            // as the "no team" marker.
                            if (teamId != Integer.MIN_VALUE) {
                                customizationTeamId = teamId;
                            } else {
                                customizationTeamId = Integer.MIN_VALUE;
                            }
                            return new TablesData(pair.first, pair.second, customizationTeamId);
                        });

        n_2 disposable = source
                .k0(data -> DataNotification.data(data))
                .x0(throwable -> DataNotification.error(throwable))
                .O0(notificationSubject::d, ErrorLogger::log);
        // Kept so the loader's release can dispose this load.
        subscriptions.add(disposable);
    }

    private f_2<Tournament> tournamentIdStream() {
        // Each new tournament id switches to the matching tournament and drops the previous
        // lookup.
        return tournamentIdSource.getTournamentFlow()
                .U0(id -> resolveTournamentId(id))
                .W(id -> loadTournament(id));
    }

    private f_2<Integer> resolveTournamentId(int tournamentId) {
        // -1 asks for the actual tournament
        return tournamentId == -1
                ? tournamentIdSource.getActualTournamentFlow()
                : f_2.h0(Integer.valueOf(tournamentId));
    }

    private f_2<Tournament> loadTournament(final int tournamentId) {
        // Takes the content source's first emission only; an unknown id maps to
        // Tournament.NO_TOURNAMENT instead of null.
        return tournamentRepository.load(false)
                .U()
                .k0(data -> {
                    final Tournament tournament = data.findTournamentById(tournamentId);
                    return tournament != null ? tournament : Tournament.NO_TOURNAMENT;
                });
    }

    private f_2<Pair<Tournament, Season>> loadTournamentTables(Tournament tournament) {
        return findSeason(tournament).k0(data -> Pair.create(tournament, data));
    }

    private f_2<Season> findSeason(final Tournament tournament) {
        final String tournamentSeason = tournament.getSeason();
        // The season is chosen by name match against the tournament's season string.
        f_2<Season> seasons = api.fetchStatus().k0(data -> findSeasonByName(tournamentSeason, data));
        return seasons.R0(mn.a_2.d());
    }

    private static Season findSeasonByName(final String seasonName, Season[] seasons) {
        // Returns whatever findFirst gives when no season name matches.
        return ArrayUtils.findFirst(seasons, data -> hasSeasonName(seasonName, data));
    }


    private static boolean hasSeasonName(String seasonName, Season item) {
        return StringUtils.areEqual(item.getSeason(), seasonName);
    }

    private static boolean hasStageId(int stageId, final StageTable data) {
        return data.getId() == stageId;
    }

    private static boolean hasTeamId(int teamId, final Team data) {
        return data.getId() == teamId;
    }
}
