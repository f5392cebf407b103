package app.eventcache;

import ru.vellanix.apps.khl.providers.locale.LocaleProvider;

import com.jakewharton.rxrelay.PublishRelay;

import com.squareup.otto.Subscribe;

import ru.vellanix.apps.khl.providers.realtimemessage.RealtimeMessageProvider;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.android.ErrorLogger;

import rx.android.schedulers.AndroidSchedulers;

import androidx.collection.SimpleArrayMap;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.model.LocaleGroup;
import ru.vellanix.apps.khl.model.OrderDirection;
import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateData;
import ru.vellanix.apps.khl.model.realtimemessage.EventUpdateMessage;
import ru.vellanix.apps.khl.model.realtimemessage.LocalizedEventUpdateData;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.DateUtils2;
import ru.vellanix.apps.khl.utils.EventBus;

import rx.Observable;
import rx.Single;

public final class EventRepository implements EventStore, EventLoader {

    private final KhlApi api;
    private final RealtimeMessageProvider session;
    private final EventDetailCache eventCache;
    private final EventListCache listCache;
    private final PublishRelay updateSubject = PublishRelay.create();
    private final SimpleArrayMap cacheLock = new SimpleArrayMap();

    /**
     * Set on every realtime update. The initial "" means no cacheId is known yet.
     */
    private volatile String currentCacheId = "";
    /**
     * Selects which localized half of each update is applied. It starts as EN until the billing
     * locale stream emits.
     */
    private volatile LocaleGroup locale = LocaleGroup.EN;

    public EventRepository(KhlApi api, RealtimeMessageProvider session, LocaleProvider billingBinder) {
        this.api = api;
        // Both caches hold 20 entries and get this repository as their EventLoader, so their
        // requests use the cacheId tracked here.
        this.eventCache = new EventDetailCache(api, this, 20);
        this.listCache = new EventListCache(api, this, 20);
        this.session = session;

        // Locale is subscribed first, so an early locale emission can set the language before any
        // update is applied.
        subscribeToLocale(billingBinder);
        subscribeToUpdates();
        subscribeToConnection();
        EventBus.register(this);
    }

    /**
     * The error is dropped. The "" result makes a timed-out cacheId stream emit the "no value"
     * marker instead of failing.
     */
    private static String errorMessage(Throwable e) {
        return "";
    }

    /**
     * Runs on the main thread through subscribeToUpdates(). The cacheId is recorded before the
     * caches are patched, so readers of the updated event see the new id.
     */
    private void onEventUpdate(EventUpdateMessage data) {// Save cacheId
        long eventId = data.getEventId();
        String cacheId = data.getCacheId();

        synchronized (cacheLock) {
            cacheLock.put(eventId, cacheId);
        }

        currentCacheId = cacheId;

        // Apply update to the list cache
        EventUpdateData updateData = data.getData();
        // Updates without data still record the cacheId and are still announced on updateSubject.
        LocalizedEventUpdateData localizedData = updateData == null ? null : selectLocalized(updateData, locale);

        if (localizedData != null) {
            listCache.applyUpdate(eventId, localizedData);
        }

        // Apply update to detail cache
        if (localizedData != null) {
            // The list cache and the detail cache are patched from the same localized data, so
            // both stay consistent.
            eventCache.patchEvent(eventId, localizedData);
        }

        // Announced last, so observers see already-patched caches.
        updateSubject.call(eventId);
    }

    private void onLocaleChanged(Locale locale) {
        this.locale = LocaleGroup.forLocale(locale);
        // Cached events hold text in the old language, so both caches are dropped.
        eventCache.clear();
        listCache.clearAll();
    }

    /**
     * While disconnected, cached data can go stale unseen. Disabling listening makes the caches
     * fall back to the network.
     */
    private void setActive(boolean active) {
        eventCache.setUpdatesEnabled(active);
        listCache.setListening(active);
    }

    private void subscribeToUpdates() {
        session.eventUpdateMessages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> onEventUpdate(data),
                        error -> ErrorLogger.onError(error));
    }

    private void subscribeToLocale(LocaleProvider billingBinder) {
        billingBinder.locale()
                .subscribe(
                        data -> onLocaleChanged(data),
                        error -> ErrorLogger.onError(error));
    }

    private void subscribeToConnection() {
        session.connected()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        connected -> setActive(connected),
                        error -> ErrorLogger.onError(error));
    }

    @Subscribe
    public void onAuthEvent(AuthEvent e) {
        if (e.getType() == AuthEvent.EventType.LOGIN || e.getType() == AuthEvent.EventType.LOGOUT) {
            // Login and logout can change what any event shows to the user, so every detail entry
            // is dropped.
            eventCache.invalidateAll();
        }
    }

    @Subscribe
    public void onTransactionEvent(TransactionEvent e) {
        if (e.getEventId() != null) {
            // The long id is narrowed to int here. Ids above Integer.MAX_VALUE would wrap.
            eventCache.invalidateEvent(e.getEventId().intValue());
        } else {
            eventCache.invalidateAll();
        }
    }

    @Override
    public Observable observeUpdates() {
        return updateSubject.asObservable();
    }

    @Override
    public Single fetchEvents(Long startIntervalTime, Long endIntervalTime, int[] itemTypes) {
        // The default time-zone id is read when the stream is subscribed, not when it is built.
        return Single.fromCallable(() -> defaultCacheId())
                .flatMap(defaultCacheId ->
                        requestEvents(startIntervalTime, endIntervalTime, itemTypes, defaultCacheId));
    }

    @Override
    public Single observeCacheId() {
        // When connected, one value is taken from the last update's cacheId.
        Observable cacheIdFromActiveEvent = Observable.fromCallable(() -> getCurrentCacheId());

        Observable cacheIdFromBackup = Observable.defer(() -> observeCachedCacheId());// Pick the current cacheId on every update
        // When not connected, the source waits for updates. Without one within 1000 ms it emits ""
        // and completes.
        Observable cacheIdFromUpdate = updateSubject.distinctUntilChanged()
                .map(eventId -> cacheIdFor((Long) eventId))
                .timeout(1000, TimeUnit.MILLISECONDS)// Fall back to an empty cacheId if no update arrives in time
                .onErrorReturn(error -> errorMessage((Throwable) error));

        // Choose a source depending on the connection state
        Observable cacheIdSource = session.connected()
                .distinctUntilChanged()
                .switchMap(connected -> pickSource(cacheIdFromActiveEvent, cacheIdFromUpdate, connected));

        // Prepend with fallback
        return cacheIdFromBackup
                .concatWith(cacheIdSource)
                .first().toSingle();
    }

    @Override
    public Single getCacheIdFor(long eventId) {
        return Single.fromCallable(() -> readCacheId(eventId));
    }

    @Override
    public Single<ru.vellanix.apps.khl.model.Event[]> getEventsByIds(long... eventIds) {
        return listCache.getEvents(eventIds);
    }

    @Override
    public Single getEvent(long eventId) {
        return eventCache.loadEvent(eventId);
    }

    @Override
    public Single fetchEventsSorted(Long startIntervalTime, Long endIntervalTime, int[] itemTypes, OrderDirection orderDirection, Integer limit) {
        return listCache.fetchSorted(startIntervalTime, endIntervalTime, itemTypes, orderDirection, limit);
    }

    private static LocalizedEventUpdateData selectLocalized(EventUpdateData eventUpdateData, LocaleGroup localeGroup) {
        switch (localeGroup) {
            case RU:
                return eventUpdateData.getRu();
            case EN:
                return eventUpdateData.getEn();
            default:
                // Any LocaleGroup besides RU and EN throws here, which fails onEventUpdate for
                // that message.
                throw new AssertionFailure();
        }
    }

    private static String defaultCacheId() {
        return DateUtils2.defaultTimeZoneId();
    }

    private Single requestEvents(Long startIntervalTime, Long endIntervalTime, int[] itemTypes, String newCacheId) {
        return api.fetchRangeItems(newCacheId, startIntervalTime, endIntervalTime, itemTypes)
                .toSingle();
    }

    private String readCacheId(long eventId) {
        // Synchronized because the map is read here and mutated in onEventUpdate() from different threads.
        synchronized (cacheLock) {
            String cacheId = (String) cacheLock.get(eventId);
            // "" stands for "no value"
            return cacheId == null ? "" : cacheId;
        }
    }

    private static Observable pickSource(Observable ifConnected, Observable otherwise, Boolean connected) {
        return connected ? ifConnected : otherwise;
    }

    private String getCurrentCacheId() {
        return currentCacheId;
    }

    private Observable observeCachedCacheId() {
        String cacheId = currentCacheId;
        // Emits nothing when no cacheId has been stored yet.
        return cacheId == "" ? Observable.empty() : Observable.just(cacheId);
    }

    private String cacheIdFor(Long eventId) {
        return currentCacheId;
    }

}
