/*
 * Declares the calendar data contract: initial and paged loads, mapping load or refresh failures
 * into calendar items, and assembling display items from events, subscriptions, teams, loyalty
 * state and games.
 */
package ru.vellanix.apps.khl.screens.calendar2;

import app.loyalty.LoyaltyState;

import java.util.List;

public interface CalendarRepository {

    CalendarItem loadInitial();
    CalendarItem loadMore();

    CalendarItem mapRefreshError(Throwable throwable);
    CalendarItem mapLoadError(Throwable throwable);

    List buildItems(List events,
                    List subscriptions,
                    List selectedTeams,
                    LoyaltyState quiz,
                    List games,
                    boolean favoritesMode);
}
