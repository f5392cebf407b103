/*
 * Declares a stream of one player's statistic items within one event.
 */
package ru.vellanix.apps.khl.providers.playerstats;

import java.util.List;

import ru.vellanix.apps.khl.model.StatItem;

import rx.Observable;

public interface PlayerStatsProvider {

    Observable<List<StatItem>> eventPlayerStats(int playerId, int eventId);

}
