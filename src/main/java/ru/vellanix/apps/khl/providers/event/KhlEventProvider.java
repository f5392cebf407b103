/*
 * Serves event data by combining REST loads with realtime update messages. Compact listings go to
 * CompactEventProvider and single full events to FullEventProvider, both built with this object as
 * their CacheIdProvider. Each incoming update message records the event's cache id, is narrowed to
 * the current locale group and merged into both caches, and then announces the event id on
 * mUpdatedEventIdsRelay. Connection, locale, login and transaction changes invalidate or clear the
 * caches.
 */
package ru.vellanix.apps.khl.providers.event;

import androidx.collection.LongSparseArray;

import com.jakewharton.rxrelay.PublishRelay;
import com.squareup.otto.Subscribe;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.LocaleGroup;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateData;
import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateMessage;
import ru.vellanix.apps.khl.model.realtimemessage.LocalizedEventUpdateData;
import ru.vellanix.apps.khl.providers.locale.LocaleProvider;
import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.TimeUtils;
import rx.android.ErrorLogger;

import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

public final class KhlEventProvider implements EventProvider, CacheIdProvider {

  private static final long CACHE_ID_RECEIVE_TIMEOUT_MS = 1000;
  /**
   * Each of the two providers gets its own cache of this size.
   */
  private static final int MAX_CACHED_EVENTS = 20;

  private final KhlClient mKhlClient;
  private final FullEventProvider mFullEventProvider;
  private final CompactEventProvider mCompactEventProvider;
  private final RealtimeMessageProvider mRealtimeMessageProvider;
  private final PublishRelay<Long> mUpdatedEventIdsRelay = PublishRelay.create();
  /**
   * Latest cache id seen per event id, guarded by synchronizing on the array itself.
   */
  private final LongSparseArray<String> mEventCacheIds = new LongSparseArray<>();

  private volatile String mLastCacheId = "";

  /**
   * Group used to pick localized update data; it stays EN until the locale stream first emits.
   */
  private volatile LocaleGroup mLocaleGroup = LocaleGroup.EN;

  public KhlEventProvider(KhlClient khlClient, RealtimeMessageProvider realtimeMessageProvider,
      LocaleProvider localeProvider) {
    mKhlClient = khlClient;
    mFullEventProvider = new FullEventProvider(mKhlClient, this, MAX_CACHED_EVENTS);
    mCompactEventProvider = new CompactEventProvider(mKhlClient, this, MAX_CACHED_EVENTS);
    mRealtimeMessageProvider = realtimeMessageProvider;
    subscribeLocale(localeProvider);
    subscribeEventUpdateMessages();
    subscribeWsConnectionStatus();
    EventBus.register(this);
  }

  @Override
  public Observable<Long> updatedEventIds() {
    // A slow subscriber receives only the newest pending id, so intermediate event ids can be
    // dropped.
    return mUpdatedEventIdsRelay.onBackpressureLatest();
  }

  @Override
  public Single<long[]> eventsAllocation(Long startAt, Long endAt, int[] tournamentTypes) {
    // The default time zone id is read per subscription, so each new subscription picks up the
    // current zone.
    return Single.fromCallable(TimeUtils::getDefaultTimeZoneId)
        .flatMap(t -> mKhlClient.eventsAllocation(t, startAt, endAt, tournamentTypes).toSingle());
  }

  @Override
  public Single<Event[]> events(Long startAt, Long endAt, int[] tournamentTypes,
      OrderDirection direction, Integer limit) {
    return mCompactEventProvider.events(startAt, endAt, tournamentTypes, direction, limit);
  }

  @Override
  public Single<Event[]> events(long... ids) {
    return mCompactEventProvider.events(ids);
  }

  @Override
  public Single<Event> event(long eventId) {
    return mFullEventProvider.event(eventId);
  }

  @Subscribe
  public void onAuthEvent(AuthEvent event) {
    // Only full events are invalidated on login or logout; compact events and all cached data stay
    // in place.
    if (event.getType() == AuthEvent.EventType.LOGIN
        || event.getType() == AuthEvent.EventType.LOGOUT) {
      mFullEventProvider.invalidateAllEvents();
    }
  }

  @Subscribe
  public void onTransactionEvent(TransactionEvent event) {
    // A transaction tied to one event invalidates just that event; one without an event id
    // invalidates every full event.
    if (event.getEventId() != null) {
      mFullEventProvider.invalidateEvent(event.getEventId());
    } else {
      mFullEventProvider.invalidateAllEvents();
    }
  }

  private void onWsConnectionStatusChanged(boolean connected) {
    mFullEventProvider.setHasWsConnection(connected);
    mCompactEventProvider.setHasWsConnection(connected);
  }

  private void onLocaleChanged(Locale locale) {
    mLocaleGroup = LocaleGroup.forLocale(locale);
    // Cached events hold text from the previous locale group, so both caches are emptied outright
    // rather than just invalidated.
    mFullEventProvider.clearAllEvents();
    mCompactEventProvider.clearAllEvents();
  }

  private void onEventUpdateMessage(EventUpdateMessage message) {
    final long eventId = message.getEventId();
    final String cacheId = message.getCacheId();
    // The cache id is stored before the event id is published below, so a reader woken by the
    // relay finds it in mEventCacheIds and mLastCacheId.
    synchronized (mEventCacheIds) {
      mEventCacheIds.put(eventId, cacheId);
    }
    mLastCacheId = cacheId;

    final LocalizedEventUpdateData eventUpdateData;
    final EventUpdateData localeGroupUpdate = message.getData();
    if (localeGroupUpdate == null) {
      eventUpdateData = null;
    } else {
      eventUpdateData = getLocalizedEventData(localeGroupUpdate, mLocaleGroup);
    }

    // A message without data, or with no data for the current group, still records its cache id
    // and announces the event id.
    if (eventUpdateData != null) {
      mCompactEventProvider.updateEvent(eventId, eventUpdateData);
      mFullEventProvider.updateEvent(eventId, eventUpdateData);
    }

    // Emitted after both caches are updated, so subscribers that re-read the event get the merged
    // version.
    mUpdatedEventIdsRelay.call(eventId);
  }

  @Override
  public Single<String> getCacheId(long eventId) {
    return Single.fromCallable(() -> {
      synchronized (mEventCacheIds) {
        final String cacheId = mEventCacheIds.get(eventId);
        // An unknown event maps to the empty string, which FullEventProvider treats as no cache
        // id.
        return cacheId == null
            ? ""
            : cacheId;
      }
    });
  }

  private Single<String> getCacheIdWithTimeout(long eventId) {

    final Observable<String> receiveTimeoutObservable = mUpdatedEventIdsRelay
        .filter(id -> id == eventId)
        .first()
        .flatMapSingle(this::getCacheId)
        .timeout(CACHE_ID_RECEIVE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .onErrorReturn(t -> "");

    return getCacheId(eventId)
        .toObservable()
        .filter(id -> id != "")
        .switchIfEmpty(receiveTimeoutObservable)
        .toSingle();
  }

  @Override
  public Single<String> getLastCacheIdWithTimeout() {

    // Resolves the last cache id: a known one is returned at once. Otherwise the first
    // connection-state value decides: if connected, the current value is returned; if not, the
    // call waits up to CACHE_ID_RECEIVE_TIMEOUT_MS for any update message and returns the empty
    // string on timeout.
    final Observable<String> getIdObservable =
        Observable.defer(() -> {
          final String cacheId = mLastCacheId;
          return cacheId == ""
              ? Observable.empty()
              : Observable.just(cacheId);
        });

    final Observable<String> immediately = Observable.fromCallable(() -> mLastCacheId);

    // Each update message sets mLastCacheId before publishing, so the first relay value, whatever
    // its id, means a cache id is available.
    final Observable<String> timedOutObservable = mUpdatedEventIdsRelay.first()
        .map(id -> mLastCacheId)
        .timeout(CACHE_ID_RECEIVE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .onErrorReturn(t -> "");

    final Observable<String> connectionTimedOutObservable = mRealtimeMessageProvider.connected()
        .first()
        .switchMap(connected -> connected
            ? immediately
            : timedOutObservable);

    return getIdObservable.switchIfEmpty(connectionTimedOutObservable)
        .toSingle();
  }

  private void subscribeEventUpdateMessages() {
    mRealtimeMessageProvider.eventUpdateMessages()
        .observeOn(Schedulers.computation())
        .subscribe(this::onEventUpdateMessage, ErrorLogger::onNext);
  }

  private void subscribeWsConnectionStatus() {
    mRealtimeMessageProvider.connected()
        .observeOn(Schedulers.computation())
        .subscribe(this::onWsConnectionStatusChanged, ErrorLogger::onNext);
  }

  private void subscribeLocale(LocaleProvider localeProvider) {
    localeProvider.locale().subscribe(this::onLocaleChanged, ErrorLogger::onNext);
  }

  private static LocalizedEventUpdateData getLocalizedEventData(EventUpdateData data,
      LocaleGroup localeGroup) {

    // Only RU and EN groups carry update data; any other group throws.
    switch (localeGroup) {
      case RU:
        return data.getRu();
      case EN:
        return data.getEn();
      default:
        throw new Impossibru();
    }
  }
}
