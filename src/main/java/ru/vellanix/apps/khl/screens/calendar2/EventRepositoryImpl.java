package ru.vellanix.apps.khl.screens.calendar2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.content.ContentSource;
import app.eventcache.EventStore;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.utils.DateUtils2;
import rx.Observable;

/**
 * Serves the calendar screen's event queries from the event store and its common data from the
 * content source.
 */
final class EventRepositoryImpl implements EventRepository, CommonDataProvider {

	private static final Event[] EMPTY_EVENTS = new Event[0];

	private final EventStore store;
	private final ContentSource content;
	private final ThreadLocal calendars;

	public EventRepositoryImpl(EventStore store, ContentSource content, ThreadLocal calendars) {
		this.store = store;
		this.content = content;
		this.calendars = calendars;
	}

	/**
	 * Keeps only events whose type id is 18 or 24, in their original order; an empty input returns
	 * the shared empty array.
	 */
	private static Event[] filterRelevant(Event[] events) {
		if (events.length == 0) {
			return EMPTY_EVENTS;
		}
		final List result = new ArrayList<>(events.length);
		for (Event event : events) {
			if (event.getTypeId() == 18 || event.getTypeId() == 24) {
				result.add(event);
			}
		}
		return (Event[]) result.toArray(new Event[result.size()]);
	}

	private Observable fetchEventsPublisher(long from, long to, int[] tournamentIds, Integer page) {
		return store
				.fetchEventsSorted(from, to, tournamentIds, null, page)
				.toObservable();
	}

	/**
	 * A page with fewer than 16 events is taken to be the last one, which ends paging.
	 */
	private static Boolean hasFewEvents(Event[] events) {
		return events.length < 16;
	}

	private static Event[] concatEvents(Event[] first, Event[] second) {
		final Event[] result = new Event[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	@Override
	public Event[] getEventsByIds(long... ids) {
		return store
			.getEventsByIds(ids)
			.map(events -> filterRelevant(events))
			.toBlocking()
			.value();
	}

	@Override
	public CommonData getCommonData() {
		return content
			.load(true)
			.toBlocking()
			.first();
	}

	@Override
	public Event[] getEventsByTournament(int[] tournamentIds, long timestamp) {
		final Calendar cal = (Calendar) calendars.get();
		final long from = DateUtils2.startOfDay(cal, timestamp);
		final long to = DateUtils2.endOfDay(cal, timestamp);
		return (Event[]) Observable
				.range(1, Integer.MAX_VALUE)
				.concatMap(page -> fetchEventsPublisher(from, to, tournamentIds, page))
				.takeUntil(events -> hasFewEvents((Event[]) events))
				.map(events -> filterRelevant((Event[]) events))
				.reduce((first, second) -> concatEvents((Event[]) first, (Event[]) second))
				.toBlocking()
				.single();
	}

	@Override
	public Event[] getEventsInRange(int[] tournamentIds, Long from, Long to) {
		final OrderDirection dir;
		if (from != null && to != null) {
			dir = null;
		} else if (from != null) {
			dir = OrderDirection.ASC;
		} else if (to != null) {
			dir = OrderDirection.DESC;
		} else {
			dir = null;
		}
		return (Event[]) store
			.fetchEventsSorted(from, to, tournamentIds, dir, null)
			.map(events -> filterRelevant((Event[]) events))
			.toBlocking()
			.value();
	}

	@Override
	public Observable getEventsPublisher() {
		return store.observeUpdates();
	}

}
