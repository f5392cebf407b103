/*
 * Serves team data from two places. teams, teamsForFilter, ticketsUri and aboutUri map the first
 * CommonData emitted by session.load(false), while currentTeam and team query KhlApi and subscribe
 * on the io scheduler. The URI methods find a team by id in the common data and fall back to
 * Uri.EMPTY when the team or its link is absent.
 */
package app.team;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import app.content.ContentSource;

import rx.schedulers.Schedulers;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.utils.ListUtils;

import rx.Observable;
import rx.Single;

public final class TeamSourceImpl implements TeamSource {

    private final ContentSource session;
    private final KhlApi api;

    public TeamSourceImpl(KhlApi api, ContentSource session) {
        this.api = api;
        this.session = session;
    }

    @Override
    public Single teams() {
        return loadCommonData().map(data -> teamList((CommonData) data));
    }

    @Override
    public Single teamsForFilter() {
        return loadCommonData().map(data -> teamsForFilterList((CommonData) data));
    }

    // Unpacks the team holders from the API into a single list of teams.
    @Override
    public Single currentTeam() {
        // Only the first emission of the cached status is taken, so later updates don't reach
        // subscribers; an empty holders array gives an empty list.
        return this.api.fetchStatusCached().first().flatMap(holders -> Observable.from((Object[]) holders))
                .map(holder -> ((TeamHolder) holder).getTeam()).toList().toSingle()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single ticketsUri(int teamId) {
        return loadCommonData().map(data -> parseTicketsUri(teamId, (CommonData) data));
    }

    @Override
    public Single team(int teamId) {
        return api.fetchByCode(teamId).map(holder -> holder.getTeam()).toSingle()
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Single aboutUri(int teamId) {
        return loadCommonData().map(data -> parseAboutUri(teamId, (CommonData) data));
    }

    private Single loadCommonData() {
        // Takes only the first CommonData the session emits, so each call works on one snapshot.
        return session.load(false).first().toSingle();
    }

    private static Team findTeam(final CommonData data, final int teamId) {
        final Team[] teams = data.getTeams();
        // A null teams array means no match, not an error.
        if (teams == null) {
            return null;
        }
        return ArrayUtils.findFirst(teams, team -> hasId(teamId, team));
    }

    private static Uri parseAboutUri(int teamId, CommonData source) {
        Team team = findTeam(source, teamId);
        String uri = (team == null) ? null : team.getAboutTeam();
        // A null or empty link becomes Uri.EMPTY rather than null.
        return TextUtils.isEmpty(uri) ? Uri.EMPTY : Uri.parse(uri);
    }

    private static List teamList(CommonData data) {
        return ListUtils.listOf(data.getTeams());
    }

    private static boolean hasId(int teamId, Team team) {
        return team.getId() == teamId;
    }

    private static List teamsForFilterList(CommonData data) {
        return ListUtils.listOf(data.getTeamsForFilter());
    }

    private static Uri parseTicketsUri(int teamId, CommonData source) {
        Team team = findTeam(source, teamId);
        String uri = (team == null) ? null : team.getTicketsSite();
        return TextUtils.isEmpty(uri) ? Uri.EMPTY : Uri.parse(uri);
    }
}
