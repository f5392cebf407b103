/*
 * Loads everything the winners screen needs from KhlClient and combines it into one Result.
 * Season, regular and playoff winners are requested separately, and a failure in any of them
 * becomes null instead of an error. Fans are paired with their favourite teams by zipping the fan
 * and team requests. The final zip emits a Result only when all four sources have emitted, and the
 * whole chain is subscribed on the io scheduler.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.TeamHolder;
import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUsers;
import ru.vellanix.apps.khl.model.mastercard.McWinners;
import ru.vellanix.apps.khl.utils.Searcher;

import rx.Observable;
import rx.schedulers.Schedulers;

final class WinnersDataHelper {

    /**
     * Number of fans requested for the top-fans list.
     */
    private static final int FANS_COUNT = 100;

    /**
     * Passed as the tournament id of the playoff winners request.
     */
    private static final int ID_PLAYOFF_TOURNAMENT = 0;
    /**
     * Slots in the two-element array returned by getMastercardTournaments.
     */
    private static final int INDEX_TOURNAMENT_REGULAR = 0;
    private static final int INDEX_TOURNAMENT_PLAYOFF = 1;

    private final KhlClient mClient;

    WinnersDataHelper(@NonNull final KhlClient client) {
        super();
        mClient = client;
    }

    @NonNull KhlClient getClient() {
        return mClient;
    }

    Observable<Result> createObservable(@NonNull final CommonData commonData) {
        // Null when no MasterCard-enabled stage resolves to a regular tournament, in which case
        // the regular stream emits null.
        Tournament regularTournament = getMastercardTournaments(commonData)[INDEX_TOURNAMENT_REGULAR];

        Observable<McWinners[][]> regularWinnersObservable = createRegularObservable(regularTournament);
        Observable<McWinners[][]> playoffWinnersObservable = createPlayoffObservable();
        Observable<McWinners> seasonWinnersObservable = mClient.tournamentsWinnersOfSeason()
                .map(mcWinners -> mcWinners.toBuilder().club(mcWinners.getPlayer().getClub()).build())
                .onErrorResumeNext(Observable.just(null));

        Observable<TeamHolder[]> teamsObservable = mClient.allTeamsWithoutFilteringByStageId();
        Observable<McUser[]> favoriteUsersObservable = mClient.fans(FANS_COUNT)
                .map(McUsers::getUsers);
        // Each fan list is paired with a team list; the error of either request is not caught, so
        // it ends the final zip with an error.
        Observable<Fan[]> topFansObservable = Observable.zip(favoriteUsersObservable, teamsObservable, WinnersDataHelper::createFans);

        return Observable.zip(
                seasonWinnersObservable,
                regularWinnersObservable,
                playoffWinnersObservable,
                topFansObservable,
                (seasonWinners, regularWinners, playoffWinners, fans) -> createResult(seasonWinners, regularWinners, playoffWinners, fans)
        ).subscribeOn(Schedulers.io());
    }

    private Observable<McWinners[][]> createRegularObservable(@Nullable final Tournament tournament) {
        return tournament != null ?
                mClient.tournamentWinners(tournament.getId())
                        .filter(new RegularWinnersSort(WinnersTeamComparator.INSTANCE))
                        .onErrorResumeNext(Observable.just(null)) :
                Observable.just(null);
    }

    private Observable<McWinners[][]> createPlayoffObservable() {
        return mClient.tournamentWinners(ID_PLAYOFF_TOURNAMENT).onErrorResumeNext(Observable.just(null));
    }

    /**
     * Sorts the enabled stages into the regular and playoff slots by type; ids that match no
     * tournament, and other types, are skipped, a later stage of the same type replaces an earlier
     * one, and a slot with no match stays null.
     */
    private static Tournament[] getMastercardTournaments(@NonNull final CommonData commonData) {
        Tournament[] tournaments = new Tournament[2];
        int[] stageIds = commonData.getMastercardEnabledStageIds();
        for (int id : stageIds) {
            Tournament tournament = commonData.findTournamentById(id);
            if (tournament == null)
                continue;

            final Tournament.Type type = tournament.getType();
            if (type == Tournament.Type.PLAYOFF) {
                tournaments[INDEX_TOURNAMENT_PLAYOFF] = tournament;
            } else if (type == Tournament.Type.REGULAR) {
                tournaments[INDEX_TOURNAMENT_REGULAR] = tournament;
            }
        }
        return tournaments;
    }

    /**
     * Ranks follow the server order starting at 1, so the third user gets position 3; each fan's
     * team is looked up by the user's favourite team id.
     */
    private static Fan[] createFans(@NonNull final McUser[] mcUsers, @NonNull final TeamHolder[] teams) {
        List<Fan> items = new ArrayList<>(mcUsers.length + 1);
        int position = 1;
        for (McUser mcUser : mcUsers) {
            final Team favoriteTeam = Searcher.findTeam(teams, mcUser.getFavouriteTeamId());
            items.add(new Fan(mcUser, position, false, favoriteTeam, false));
            position += 1;
        }
        return items.toArray(new Fan[items.size()]);
    }

    /**
     * Any of the three winner arguments can arrive as null, because the error handlers above
     * substitute null for a failed request.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    private static Result createResult(@NonNull final McWinners seasonWinners,
                                       @Nullable final McWinners[][] regularWinners,
                                       @NonNull final McWinners[][] playoffWinners,
                                       final Fan[] fans) {
        return new Result(seasonWinners, regularWinners, playoffWinners, fans);
    }

    /**
     * Immutable bundle passed to the screen, holding the season winner, regular and playoff rows,
     * and the ranked fans.
     */
    static final class Result {
        final McWinners seasonWinners;
        final McWinners[][] regularWinners;
        final McWinners[][] playoffWinners;
        final Fan[] topFans;

        @ConstructorProperties({"seasonWinners", "regularWinners", "playoffWinners", "topFans"})
        public Result(final McWinners seasonWinners, final McWinners[][] regularWinners,
                      final McWinners[][] playoffWinners, final Fan[] topFans) {
            this.seasonWinners = seasonWinners;
            this.regularWinners = regularWinners;
            this.playoffWinners = playoffWinners;
            this.topFans = topFans;
        }
    }
}
