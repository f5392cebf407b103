/*
 * Turns an event's data into one player's match statistics. It emits once from the initial event
 * load and again each time the event provider reports that event id as updated. statItems looks up
 * the player by id in team A, then in team B, and returns that player's match stats as a list.
 */
package ru.vellanix.apps.khl.providers.playerstats;

import java.util.Collections;
import java.util.List;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.event.EventProvider;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class KhlPlayerStatsProvider implements PlayerStatsProvider {

    private EventProvider mEventProvider;

    public KhlPlayerStatsProvider(EventProvider eventProvider) {
        mEventProvider = eventProvider;
    }

    @Override
    public Observable<List<StatItem>> eventPlayerStats(int playerId, int eventId) {
        // Only ids equal to eventId pass the filter, and each match re-fetches the full event on
        // the io scheduler.
        final Observable<Event> updates = mEventProvider.updatedEventIds()
            .filter(i -> i == eventId)
            .observeOn(Schedulers.io())
            .flatMapSingle(mEventProvider::event);
        return mEventProvider.event(eventId)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .mergeWith(updates)
            .map(e -> statItems(e, playerId));
    }

    public static List<StatItem> statItems(Event event, int playerId) {
        Player player = null;

        final Team teamA = event.getTeamA();
        final Player[] teamAPlayers = teamA == null ? null : teamA.getPlayers();

        if (teamAPlayers != null) {
            player = ArraysCompat.search(teamAPlayers, p -> p.getId() == playerId);
        }

        // Team B is searched only when team A lacks the player; for example, id 17 present only in
        // team B yields team B's entry. A missing team, player or stats array gives an empty list.
        if (player == null) {
            final Team teamB = event.getTeamB();
            final Player[] teamBPlayer = teamB == null ? null : teamB.getPlayers();
            if (teamBPlayer != null) {
                player = ArraysCompat.search(teamBPlayer, p -> p.getId() == playerId);
            }
        }

        return player != null && player.getMatchStats() != null ?
                Lists.from(player.getMatchStats()) : Collections.emptyList();
    }

}
