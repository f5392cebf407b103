package eventbus;

import java.util.List;

import app.eventcache.EventStore;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.StatItem;
import ru.vellanix.apps.khl.providers.playerstats.KhlPlayerStatsProvider;
import ru.vellanix.apps.khl.providers.playerstats.PlayerStatsProvider;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A player's stats in one event, read from the event store and read again on each update of that
 * event; the stats are looked up as KhlPlayerStatsProvider does.
 */
public final class EventStorePlayerStatsProvider implements PlayerStatsProvider {

    private final EventStore eventStore;

    public EventStorePlayerStatsProvider(EventStore eventStore) {
        this.eventStore = eventStore;
    }

    @Override
    public Observable<List<StatItem>> eventPlayerStats(int playerId, int eventId) {
        // Only updates of this event trigger a re-read, and observeOn moves that re-read off the
        // thread that emits updates.
        final Observable<Event> updates = eventStore.observeUpdates()
                .filter(id -> id == eventId)
                .observeOn(Schedulers.io())
                .flatMap(id -> eventStore.getEvent(eventId).toObservable());
        // Emits the stored event once, then again after each update of it; each emission becomes
        // this player's stats.
        return eventStore.getEvent(eventId)
                .toObservable()
                .subscribeOn(Schedulers.io())
                .mergeWith(updates)
                .map(e -> KhlPlayerStatsProvider.statItems(e, playerId));
    }
}
