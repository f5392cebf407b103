package ru.vellanix.apps.khl.screens.statistics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.team.TeamSource;
import ym.f_2;
import ym.j_2;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.LeadersNomination;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.ListUtils;

final class StatisticsModel implements LifecycleObserver {

    private final mm.k_2 statisticsDisposables = new mm.k_2();
    private final mm.k_2 leadersDisposables = new mm.k_2();

    private final KhlApi api;

    private final ec.a_2 leadersState = ec.a_2.q1();
    private final ec.a_2 statisticsState = ec.a_2.q1();
    private final ec.a_2 teamsState = ec.a_2.q1();
    private final StatisticsSettingsProvider preferences;
    private final TeamSource teamsRepository;

    private Set selectedTeamIds = Collections.emptySet();
    private Set selectedNominations = Collections.emptySet();

    private boolean started;

    public StatisticsModel(final KhlApi api, final StatisticsSettingsProvider preferences, final TeamSource teamsRepository) {
        this.api = api;
        this.preferences = preferences;
        this.teamsRepository = teamsRepository;
        statisticsState.d(new LeadersNotification(null, null));
        leadersState.d(new Nominations(null, Collections.emptySet()));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        started = true;
        loadData();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        started = false;
        leadersDisposables.a();
    }

    public void refresh() {
        if (started) {
            if (!leadersDisposables.b()) {
                loadData();
            } else {
                loadStatistics(selectedTeamIds, ((Nominations) leadersState.t1()).getSelectedNominations());
            }
        }
    }

    private void loadData() {
        if (!leadersDisposables.b()) {
            final ym.n_2 disposable = f_2.k(
                preferences.observeSelectedTeams().a0(
                    given -> filterTeams((Set) given)
                ),
                selectedTeamsStream(),
                (first, second) -> new Snapshot((Selection) first, (Set) second)
            ).q0(
                mm.f_2.b()
            ).O0(
                given -> onStatisticsLoaded((Snapshot) given),
                given -> onLeadersError((Throwable) given)
            );
            leadersDisposables.c(disposable);
        }
    }

    private f_2 selectedTeamsStream() {
        return leadersState.k0(
            given -> ((Nominations) given).getSelectedNominations()
        ).I();
    }

    private j_2 filterTeams(final Set teamIds) {
        return teamsRepository.teams().s(
            mn.a_2.a()
        ).m(
            given -> f_2.c0((Iterable) given)
        ).T(
            given -> teamInSet(teamIds, (Team) given)
        ).j1().k1(
        ).q(
            all -> newSelection(teamIds, (List) all)
        );
    }

    private void onStatisticsLoaded(final Snapshot snapshot) {
        final Set selectedIds = snapshot.state.teamIds;
        final boolean withoutSelection = ((LeadersNotification) statisticsState.t1()).getLeaders() == null;
        final boolean teamsChanged = selectedIds.size() != this.selectedTeamIds.size() || (!selectedIds.containsAll(this.selectedTeamIds));
        final boolean teamsUpdated = this.selectedNominations.size() != snapshot.teamIds.size() || !this.selectedNominations.containsAll(snapshot.teamIds);

        if (teamsChanged || teamsUpdated || withoutSelection) {
            this.selectedNominations = snapshot.teamIds;
            this.selectedTeamIds = snapshot.state.teamIds;
            teamsState.d(snapshot.state.items);
            loadStatistics(snapshot.state.teamIds, snapshot.teamIds);
        }
    }

    private void onLeadersError(final Throwable e) {
        leadersDisposables.a();
        statisticsDisposables.a();
        statisticsState.d(new LeadersNotification(null, e));
        updateLeaders(null);
    }

    private void updateLeaders(final List all) {
        final Set selected = ((Nominations) leadersState.t1()).getSelectedNominations();
        final Nominations newState = new Nominations(all, selected);
        leadersState.d(newState);
    }

    public f_2 getTeamsState() {
        return teamsState;
    }

    public void setSelectedTeams(final Set nominations) {
        updateSelectedTeams(nominations);
    }

    private void updateSelectedTeams(final Set nominations) {
        final Nominations state = (Nominations) leadersState.t1();
        final Set selected = state.getSelectedNominations();
        final int selectedSize = selected == null ? 0 : selected.size();
        final int nominationsSize = nominations == null ? 0 : nominations.size();
        if (selectedSize != nominationsSize || !nominations.containsAll(selected)) {
            final List findings = state.getAllNominations();
            final Nominations newState = new Nominations(findings, nominations);
            leadersState.d(newState);
        }
    }

    private void loadStatistics(
            final Set teamIds,
            final Set nominations
    ) {
        final Set ids = teamIds.isEmpty() ? null : teamIds;
        statisticsState.d(new LeadersNotification(null, null));

        final ym.n_2 disposable = api.fetchByIds(ids)
                .R0(mn.a_2.d())
                .k0(given -> buildResultFor(nominations, (LeadersNomination[]) given))
                .q0(mm.f_2.b())
                .O0(
                        given -> onNominationsLoaded((NominationsResult) given),
                        given -> onStatisticsError((Throwable) given)
                );
        statisticsDisposables.c(disposable);
    }

    private void onStatisticsError(Throwable throwable) {
        statisticsDisposables.a();
        final LeadersNotification notification = new LeadersNotification(
        null,
        throwable);
        statisticsState.d(notification);
        updateLeaders(null);
    }

    private void onNominationsLoaded(final NominationsResult nominations) {
        statisticsDisposables.a();
        final LeadersNotification notification = new LeadersNotification(
                nominations.filtered,
                null);
        statisticsState.d(notification);
        updateLeaders(nominations.all);
    }

    public f_2 getStatisticsState() {
        return statisticsState;
    }

    private NominationsResult buildResultFor(
            final Set selected,
            final LeadersNomination[] allPlayers
    ) {
        return buildResult(allPlayers, selected);
    }


    private NominationsResult buildResult(
            final LeadersNomination[] allNominations,
            final Set selectedNominations
    ) {
        final List findings = nominationNames(allNominations);
        final List filteredNominations = filterNominations(allNominations, selectedNominations);
        return new NominationsResult(filteredNominations, findings);
    }

    private static List nominationNames(final LeadersNomination[] allNominations) {
        return (List) f_2.d0(allNominations
                )
                .k0(given -> ((LeadersNomination) given).getName())
                .G()
                .j1()
                .h1()
                .e();
    }

    private static List filterNominations(
            final LeadersNomination[] allNominations,
            final Set selectedNominations
    ) {
        final List filtered;
        final boolean nominationsSelected = selectedNominations != null && !selectedNominations.isEmpty();
        if (nominationsSelected) {
            final f_2 matching = f_2.d0(allNominations).T(
                    given -> containsNomination(selectedNominations, (LeadersNomination) given)
            );
            filtered = (List) matching.j1().h1().e();
        } else {
            filtered = ListUtils.listOf(allNominations);
        }
        return filtered;
    }

    private static Boolean containsNomination(
            final Set selectedNominations,
            final LeadersNomination nomination
    ) {
        return selectedNominations.contains(nomination.getName());
    }

    private static boolean nominationMatches(final String name, final LeadersNomination nomination) {
        return d0.c_2.a(nomination.getName(), name);
    }

    private static boolean playerIdMatches(final long playerId, final Player player) {
        return player.getId() == playerId;
    }

    private static Boolean teamInSet(
            final Set teamIds,
            final Team team
    ) {
        return teamIds.contains(team.getId());
    }

    private static Selection newSelection(
            final Set teamIds,
            final List value2
    ) {
        return new Selection(teamIds, value2);
    }

    public f_2 getLeadersState() {
        return leadersState;
    }

    public Player findPlayer(final List allLeaders, final String key, final long id) {
        final LeadersNomination nomination = (LeadersNomination) ListUtils.findFirst(allLeaders,
                it -> nominationMatches(key, (LeadersNomination) it)
        );
        if (nomination == null) return null;
        return (Player) ArrayUtils.findFirst(nomination.getPlayers(),
                it -> playerIdMatches(id, (Player) it)
        );
    }

    private final static class Snapshot {
        final Selection state;
        final Set teamIds;

        public Snapshot(final Selection state, final Set teamIds) {
            this.state = state;
            this.teamIds = teamIds;
        }
    }

    private static class Selection {
        Set teamIds;
        List items;

        public Selection(final Set teamIds, final List items) {
            this.teamIds = teamIds;
            this.items = items;
        }
    }

    private final static class NominationsResult {
        final List filtered;
        final List all;

        public NominationsResult(final List value1, final List value2) {
            this.filtered = value1;
            this.all = value2;
        }
    }
}
