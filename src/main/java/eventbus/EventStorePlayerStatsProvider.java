package eventbus;

import java.util.Collections;
import java.util.List;

import app.eventcache.EventStore;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.providers.playerstats.PlayerStatsProvider;
import ru.vellanix.apps.khl.utils.ArraysCompat;
import ru.vellanix.apps.khl.utils.Lists;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A player's stats in one event, read from the event store and read again on each update of that
 * event.
 */
public final class EventStorePlayerStatsProvider implements PlayerStatsProvider {

    private final EventStore eventStore;

    public EventStorePlayerStatsProvider(EventStore eventStore) {
        this.eventStore = eventStore;
    }

    @Override
    public Observable<List<StatItem>> eventPlayerStats(int playerId, int eventId) {
        final Observable<Event> updates = eventStore.observeUpdates()
                .filter(id -> id == eventId)
                .observeOn(Schedulers.io())
                .flatMap(id -> eventStore.getEvent(eventId).toObservable());
        return eventStore.getEvent(eventId)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .mergeWith(updates)
                .map(e -> statItems(e, playerId));
    }

    /**
     * Looks for the player in team A, then team B; an empty list when the player, a team or the
     * stats are absent.
     */
    private static List<StatItem> statItems(Event event, int playerId) {
        Player player = null;

        final Team teamA = event.getTeamA();
        final Player[] teamAPlayers = teamA == null ? null : teamA.getPlayers();
        if (teamAPlayers != null) {
            player = ArraysCompat.search(teamAPlayers, p -> p.getId() == playerId);
        }

        if (player == null) {
            final Team teamB = event.getTeamB();
            final Player[] teamBPlayers = teamB == null ? null : teamB.getPlayers();
            if (teamBPlayers != null) {
                player = ArraysCompat.search(teamBPlayers, p -> p.getId() == playerId);
            }
        }

        return player != null && player.getMatchStats() != null ?
                Lists.from(player.getMatchStats()) : Collections.emptyList();
    }
}
