/*
 * Loads feed metainfo for a feed URL in two layers. First a ptda string is obtained from the
 * purchases settings and reused for 20 minutes, then appended as a query to the URL. The resulting
 * URL keys both an LRU cache of parsed results, each valid for 5 minutes, and a map that lets
 * concurrent requests for one URL share a single download. Downloads go through OkHttp, are parsed
 * on the computation scheduler and are cached on success. Login, logout and transaction events
 * from the event bus force a new ptda fetch and drop all cached results.
 */
package feed.metainfo;

import android.util.LruCache;

import ru.vellanix.apps.khl.utils.function.Func;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.android.FinallyOperator;

import ru.vellanix.apps.khl.network.NetworkUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.xmlpull.v1.XmlPullParserException;

import ru.vellanix.apps.khl.model.util.XmlFeedParser;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.model.Purchases;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.utils.CountdownTimer;
import ru.vellanix.apps.khl.utils.EventBus;

import rx.Single;
import rx.schedulers.Schedulers;
import rx.functions.Action0;

public class FeedRepository implements FeedSource {

    /**
     * How long a fetched ptda is reused before loadPtda fetches it again.
     */
    private static final long LONG_EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(20);
    /**
     * Lifetime of each cached metainfo entry.
     */
    private static final long SHORT_EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(5);

    /**
     * Ptda timer, restarted after each successful fetch and reset by auth and transaction events.
     */
    private final CountdownTimer expiry = new CountdownTimer(LONG_EXPIRY_MILLIS);

    /**
     * Holds at most 10 URLs; LruCache drops the least recently used entry when full.
     */
    private final LruCache<String, CacheEntry> cache = new LruCache<>(10);

    /**
     * Written in doOnSuccess of a fetch subscribed on the io scheduler and read by later loads on
     * other threads, hence volatile.
     */
    private volatile String ptda;

    private final KhlApi purchasesSource;
    private final OkHttpClient httpClient;
    private final Single ptdaSource;

    /**
     * In-flight loads by feed URL, guarded by synchronizing on the map itself.
     */
    private final HashMap<String, Single> pendingRequests = new HashMap<>();

    private final XmlFeedParser parser = new XmlFeedParser();

    public FeedRepository(KhlApi purchasesSource, OkHttpClient httpClient) {
        this.purchasesSource = purchasesSource;
        this.httpClient = httpClient;
        this.ptdaSource = createPtdaSource();
        // Registration lets onAuthEvent and onTransactionEvent receive bus events.
        EventBus.register(this);
    }

    private Single createPtdaSource() {
        // Deferred so that loadPtda decides at subscription time whether to fetch; replay(1) with
        // refCount lets subscribers arriving during a load share its single result.
        return Single.defer(this::loadPtda)
                .toObservable()
                .replay(1)
                .refCount()
                .toSingle();
    }

    private Single loadPtda() {
        // Fetches when no ptda is known yet or the 20-minute timer has run out; otherwise returns
        // the stored value.
        if (ptda == null || expiry.remainingMillis() == 0) {
            return fetchPurchasedPtda();
        } else {
            return Single.just(ptda);
        }
    }

    private Single fetchPurchasedPtda() {
        // On success the value is stored and the timer restarted; an error leaves both untouched
        // and reaches getFeed's subscriber as an error.
        return purchasesSource.fetchSettingsAsync()
                .subscribeOn(Schedulers.io())
                .map(settings -> getPtda(settings))
                .doOnSuccess(ptda -> setPtda(ptda))
                .doOnSuccess(ptda -> resetExpiry(ptda));
    }

    private static String getPtda(Purchases purchases) {
        // A missing ptda becomes the empty string, which appendQuery treats as no parameter.
        return purchases.getPtda() == null ? "" : purchases.getPtda();
    }

    private void setPtda(String ptda) {
        this.ptda = ptda;
    }

    private void resetExpiry(String ptda) {
        expiry.start();
    }

    @Override
    public Single getFeed(String eventCenterUrl) {
        // Each call waits for the ptda, then loads metainfo for the URL with it appended, so
        // different ptda values give separate cache keys.
        return ptdaSource
                .map(ptda -> appendQueryParam(eventCenterUrl, (String) ptda))
                .flatMap(feedUrl -> metainfoFor((String) feedUrl));
    }

    private static String appendQueryParam(String url, String param) {
        return appendQuery(url, param);
    }

    /**
     * Добавляет к ссылке GET параметр без возможного двойного вопросительного знака
     */
    private static String appendQuery(String url, String ptda) {
        // E.g. /feed with a=1 gives /feed?a=1, and /feed?x=2 gives /feed?x=2&a=1; an empty ptda
        // returns the URL unchanged.
        return "".equals(ptda) ? url : url + (url.contains("?") ? "&" : "?") + ptda;
    }

    private Single metainfoFor(String feedUrl) {
        // The cache layer sits inside the dedup layer: concurrent callers share one loader, and
        // that loader checks the cache before going to the network.
        ru.vellanix.apps.khl.utils.function.Function load = o -> loadNetwork(feedUrl, (CountdownTimer) o);
        Single loader = loadWithCache(feedUrl, cache, FeedRepository::newExpiry, load);

        return deferredCached(feedUrl, pendingRequests, loader);
    }

    private static CountdownTimer newExpiry() {
        return new CountdownTimer(SHORT_EXPIRY_MILLIS);
    }

    private Single loadNetwork(String feedUrl, CountdownTimer expiry) {
        return loadFromNetwork(feedUrl, expiry);
    }

    private Single loadFromNetwork(String feedUrl, CountdownTimer expiry) {
        Request r = new Request.Builder()
                .url(feedUrl)
                .get()
                .build();
        // Parsing and caching happen only after the body has been read as a string, and nothing is
        // cached if parsing fails.
        return NetworkUtils.readString(httpClient, r)
                .observeOn(Schedulers.computation())
                .flatMap(this::parseMetainfo)
                .doOnSuccess(meta -> storeInCache(expiry, feedUrl, (FeedMetainfo) meta));
    }

    private void storeInCache(CountdownTimer expiry, String feedUrl, FeedMetainfo metainfo) {
        // Restarts the timer so the entry is valid for 5 minutes from this store; a timer reused
        // from an expired entry gets a fresh period.
        expiry.start();
        cache.put(feedUrl, new CacheEntry(metainfo, expiry));
    }

    /**
     * Объединяет одновременные загрузки по одному URL в один общий запрос.
     *
     * @return результат загрузки
     */
    private Single deferredCached(String feedUrl, HashMap<String, Single> pendingMap, Single loader) {
        // Deferred so the map lookup happens at subscription time rather than when getFeed builds
        // the chain.
        return Single.defer(() -> loadCached(pendingMap, feedUrl, loader));
    }

    private Single loadCached(HashMap<String, Single> pendingMap, String feedUrl, Single loader) {
        // The first caller for a URL wraps the loader with FinallyOperator so removeAction clears
        // the map entry, and shares it through replay(1) with refCount; callers that arrive before
        // removal get the same Single and its result.
        synchronized (pendingMap) {
            Single existingItem = pendingMap.get(feedUrl);
            if (existingItem == null) {
                Single newLoader = loader.compose(FinallyOperator.transformerOf(removeAction(feedUrl, pendingMap)))
                        .toObservable()
                        .replay(1)
                        .refCount()
                        .toSingle();

                pendingMap.put(feedUrl, newLoader);
                return newLoader;
            } else {
                return existingItem;
            }
        }
    }

    private Action0 removeAction(String feedUrl, HashMap<String, Single> pendingMap) {
        return () -> removeFromMap(pendingMap, feedUrl);
    }

    private static void removeFromMap(HashMap<String, Single> pendingMap, String feedUrl) {
        // Uses the same monitor as loadCached, so a removal cannot interleave with a lookup.
        synchronized (pendingMap) {
            pendingMap.remove(feedUrl);
        }
    }

    private Single loadWithCache(String feedUrl, LruCache<String, CacheEntry> cache, ru.vellanix.apps.khl.utils.function.Supplier newExpiry, ru.vellanix.apps.khl.utils.function.Function loader) {
        return Single.defer(() -> resolveCached(cache, feedUrl, newExpiry, loader));
    }

    private static Single resolveCached(LruCache<String, CacheEntry> cache, String feedUrl, ru.vellanix.apps.khl.utils.function.Supplier newExpiry, ru.vellanix.apps.khl.utils.function.Function loader) {
        // An existing entry's timer is reused and a miss gets a new 5-minute one; the loader runs
        // when there is no entry or the timer has run out, and receives that timer to restart once
        // it stores the new result.
        CacheEntry cached = cache.get(feedUrl);
        CountdownTimer expiry = cached == null ? null : cached.expiry;

        if (expiry == null) {
            expiry = (CountdownTimer) newExpiry.get();
        }

        if (cached == null || expiry.remainingMillis() <= 0) {
            return (Single) loader.apply(expiry);
        } else {
            return Single.just(cached.value);
        }
    }

    private Single parseMetainfo(Object metainfo) {
        return parseLater((String) metainfo, reader -> parser.parseFeedMeatinfo((Reader) reader));
    }

    private static Single parseLater(String data, Func parser) {
        return Single.fromCallable(() -> parseWithReader(data, parser));
    }

    private static Object parseWithReader(String data, Func parser) throws Exception {
        Reader r = new StringReader(data);
        // The reader is closed in finally even when parsing throws, and fromCallable turns any
        // exception into the Single's error.
        try {
            return parser.apply(r);
        } finally {
            r.close();
        }
    }

    @com.squareup.otto.Subscribe
    public void onAuthEvent(AuthEvent event) {
        // Only login and logout matter; other auth event types leave the ptda and the cache alone.
        if (event.getType() == AuthEvent.EventType.LOGIN || event.getType() == AuthEvent.EventType.LOGOUT) {
            /**
             * Сбрасываем срок жизни PTDA, если включилась авторизация или выключилась.
             */
            expiry.reset();
            // Dropping every result makes the next request download again after the ptda refresh.
            cache.evictAll();
        }
    }

    @com.squareup.otto.Subscribe
    public void onTransactionEvent(TransactionEvent event) {
        // Any transaction event, whatever its content, forces a new ptda fetch and drops all
        // cached results.
        expiry.reset();
        cache.evictAll();
    }

    /**
     * Cached metainfo paired with the timer that decides its validity; equality and hashing cover
     * both fields and handle nulls.
     */
    private static class CacheEntry {
        final Object value;

        final CountdownTimer expiry;

        public CacheEntry(Object value, CountdownTimer expiry) {
            this.value = value;
            this.expiry = expiry;
        }

        protected boolean canEqual(Object other) {
            return (other instanceof CacheEntry);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof CacheEntry)) return false;
            final CacheEntry other = (CacheEntry) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$value = this.value;
            final Object other$value = other.value;
            if (this$value == null ? other$value != null : !this$value.equals(other$value)) return false;
            final Object this$expiry = this.expiry;
            final Object other$expiry = other.expiry;
            if (this$expiry == null ? other$expiry != null : !this$expiry.equals(other$expiry)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $value = this.value;
            result = result * PRIME + ($value == null ? 43 : $value.hashCode());
            final Object $expiry = this.expiry;
            result = result * PRIME + ($expiry == null ? 43 : $expiry.hashCode());
            return result;
        }
    }
}
