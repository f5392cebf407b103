/*
 * Serves team lists, single teams and team web links as Singles. Tournament teams and single teams
 * come from KhlClient on the io scheduler. Active teams, filter teams and the links are read from
 * the first common-data emission of CommonDataProvider. Link lookups search the common-data team
 * array by id and yield Uri.EMPTY when no team matches or its link is empty.
 */
package ru.vellanix.apps.khl.providers.team;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.providers.commondata.CommonDataProvider;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

public final class KhlTeamProvider implements TeamProvider {

    private final KhlClient mClient;
    private final CommonDataProvider mCommonDataProvider;

    public KhlTeamProvider(KhlClient client, CommonDataProvider commonDataProvider) {
        mClient = client;
        mCommonDataProvider = commonDataProvider;
    }

    @Override
    public Single<List<Team>> tournamentTeams() {
        // Takes only the first response, flattens its team holders, unwraps each team and collects
        // them into one list.
        return mClient.teams()
                .first()
                .flatMap(Observable::from)
                .map(TeamHolder::getTeam)
                .toList()
                .toSingle()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<List<Team>> allActiveTeams() {
        return commonData().map(cd -> Lists.from(cd.getTeams()));
    }

    @Override
    public Single<List<Team>> teamsForFilter() {
        return commonData().map(cd -> Lists.from(cd.getTeamsForFilter()));
    }

    @Override
    public Single<Team> team(int teamId) {
        // toSingle() fails the Single if the client emits no team or more than one.
        return mClient.team(teamId)
                .map(TeamHolder::getTeam)
                .toSingle()
                .subscribeOn(Schedulers.io());
    }

    private Single<CommonData> commonData() {
        // first() ends the stream after one emission and fails if the source completes without
        // any.
        return mCommonDataProvider.commonData(false).first().toSingle();
    }

    /**
     * Получить ссылку на страницу о команде
     */
    @Override
    public Single<Uri> aboutTeamPageUri(final int teamId) {
        return commonData().map(cd -> {
            Team team = getTeam(cd, teamId);
            String uri = team == null ? null : team.getAboutTeam();
            // TextUtils.isEmpty covers both null and an empty string, so an unknown team id or a
            // missing link gives Uri.EMPTY instead of an error.
            return TextUtils.isEmpty(uri) ? Uri.EMPTY : Uri.parse(uri);
        });
    }

    /**
     * Получить ссылку на страницу для заказа билетов команде
     */
    @Override
    public Single<Uri> ticketsPageUri(final int teamId) {
        return commonData().map(cd -> {
            Team team = getTeam(cd, teamId);
            String uri = team == null ? null : team.getTicketsSite();
            return TextUtils.isEmpty(uri) ? Uri.EMPTY : Uri.parse(uri);
        });
    }

    private static Team getTeam(CommonData commonData, final int teamId) {
        final Team[] teams = commonData.getTeams();
        // A missing team array gives null, which the callers turn into Uri.EMPTY.
        return teams == null ? null : ArraysCompat.search(teams, team -> team.getId() == teamId);
    }
}
