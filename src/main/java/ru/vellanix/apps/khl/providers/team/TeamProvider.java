package ru.vellanix.apps.khl.providers.team;

import android.net.Uri;

import java.util.List;

import ru.vellanix.apps.khl.model.Team;

import rx.Single;

/**
 * In KhlTeamProvider, the link methods return Uri.EMPTY instead of null when the team or its link
 * is absent.
 */
public interface TeamProvider {

    Single<List<Team>> tournamentTeams();

    Single<List<Team>> allActiveTeams();

    Single<List<Team>> teamsForFilter();

    Single<Team> team(int teamId);

    /**
     * Получить ссылку на страницу о команде
     */
    Single<Uri> aboutTeamPageUri(int teamId);

    /**
     * Получить ссылку на страницу для заказа билетов команде
     */
    Single<Uri> ticketsPageUri(int teamId);
}
