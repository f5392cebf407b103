/*
 * Loads feed metainfo over HTTP through two caching layers. Each request first obtains a URL
 * parameter from the purchases response, which is cached for 20 minutes, and appends it to the
 * feed URL. It then fetches and parses the XML at that URL, caching the result per resolved URL
 * for 5 minutes, and concurrent requests for one URL share a single call. Login, logout and
 * transaction events clear both caches.
 */
package ru.vellanix.apps.khl.providers.metainfo;

import feed.metainfo.FeedMetainfo;
import android.util.LruCache;

import com.squareup.otto.Subscribe;

import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.model.Purchases;
import ru.vellanix.apps.khl.model.util.XmlFeedParser;
import ru.vellanix.apps.khl.network.NetworkUtils;
import ru.vellanix.apps.khl.screens.auth.AuthEvent;
import ru.vellanix.apps.khl.utils.DataUpdateHelper;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.function.Func;
import ru.vellanix.apps.khl.utils.function.Function;
import ru.vellanix.apps.khl.utils.function.Supplier;
import ru.vellanix.apps.khl.utils.rx.SingleDoFinally;

import rx.Single;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class KhlMetainfoProvider implements MetainfoProvider {

    /**
     * Marker for "no parameters"; resolveMetainfoUrl compares against this exact instance by
     * reference.
     */
    private static final String NO_DATA = "";

    private static final long METAINFO_URL_PARAM_LIFETIME = TimeUnit.MINUTES.toMillis(20);
    private static final long FEED_METAINFO_LIFETIME = TimeUnit.MINUTES.toMillis(5);

    private final KhlClient mKhlClient;
    private final OkHttpClient mHttpClient;

    /**
     * Written on the IO thread after a purchases request and read inside the defer in
     * createMetainfoUrlParamSrc on the subscriber's thread, hence volatile.
     */
    private volatile String mCachedMetainfoUrlParams;
    private final DataUpdateHelper mMetainfoUrlParamUpdateHelper = new DataUpdateHelper(METAINFO_URL_PARAM_LIFETIME);
    private final Single<String> mMetainfoUrlParamsSrc;

    /**
     * At most 10 entries, since LruCache counts each entry as size 1 by default; keys are resolved
     * URLs including the appended parameter.
     */
    private final LruCache<String, CachedData<FeedMetainfo>> mFeedMetaInfoCache = new LruCache<>(10);
    private final HashMap<String, Single<FeedMetainfo>> mFeedMetainfoSources = new HashMap<>();

    private final XmlFeedParser mFeedParser = new XmlFeedParser();

    public KhlMetainfoProvider(KhlClient khlClient, OkHttpClient httpClient) {
        mKhlClient = khlClient;
        mHttpClient = httpClient;
        mMetainfoUrlParamsSrc = createMetainfoUrlParamSrc();
        EventBus.register(this);
    }

    @Override
    public Single<FeedMetainfo> feedMetainfo(String feedMetainfoUrl) {
        return mMetainfoUrlParamsSrc
                .map(urlParams -> resolveMetainfoUrl(feedMetainfoUrl, urlParams))
                .flatMap(this::feedMetainfoInternal);
    }

    private static DataUpdateHelper createFeedMetainfoDataUpdateHelper() {
        return new DataUpdateHelper(FEED_METAINFO_LIFETIME);
    }

    /**
     * The cache lookup runs first, and only a miss or an expired entry reaches the network.
     * sharedSource makes concurrent callers for the same URL reuse one in-flight lookup.
     */
    private Single<FeedMetainfo> feedMetainfoInternal(String url) {
        Function<DataUpdateHelper, Single<FeedMetainfo>> fromRemote =
                dataUpdateHelper -> remoteFeedMetainfo(url, dataUpdateHelper);

        Single<FeedMetainfo> metainfoSrc = cacheableSource(
                url,
                mFeedMetaInfoCache,
                KhlMetainfoProvider::createFeedMetainfoDataUpdateHelper,
                fromRemote
        );

        return sharedSource(url, mFeedMetainfoSources, metainfoSrc);
    }

    private Single<FeedMetainfo> remoteFeedMetainfo(String feedMetainfoUrl, DataUpdateHelper dataUpdateHelper) {
        Request request = new Request.Builder()
                .url(feedMetainfoUrl)
                .get()
                .build();

        // Parsing moves to the computation scheduler. On success, onUpdate is called on the helper
        // and the result is stored together with that helper, which later lookups use to decide
        // expiry.
        return NetworkUtils.readString(mHttpClient, request)
                .observeOn(Schedulers.computation())
                .flatMap(this::parseFeedMetainfo)
                .doOnSuccess(metainfo -> {
                    dataUpdateHelper.onUpdate();
                    mFeedMetaInfoCache.put(
                            feedMetainfoUrl,
                            new CachedData<>(metainfo, dataUpdateHelper)
                    );
                });
    }

    private Single<FeedMetainfo> parseFeedMetainfo(String data) {
        return parse(data, mFeedParser::parseFeedMeatinfo);
    }

    /**
     * Runs the parser lazily on subscription; a parser exception becomes the Single's error, and
     * the reader is closed either way.
     */
    private static <T> Single<T> parse(String data, Func<Reader, T> parser) {
        return Single.fromCallable(() -> {
            Reader reader = new StringReader(data);
            try {
                return parser.apply(reader);
            } finally {
                reader.close();
            }
        });
    }

    @Subscribe
    public void onAuthEvent(AuthEvent authEvent) {
        // Only login and logout invalidate; other auth event types leave the caches intact.
        if (authEvent.getType() == AuthEvent.EventType.LOGIN
                || authEvent.getType() == AuthEvent.EventType.LOGOUT) {
            invalidateCache();
        }
    }

    @Subscribe
    public void onTransactionEvent(TransactionEvent event) {
        invalidateCache();
    }

    /**
     * Invalidating the helper forces the next parameter request to the network. Evicting the feed
     * cache also drops each entry's helper, so the next lookup creates a new one.
     */
    private void invalidateCache() {
        mMetainfoUrlParamUpdateHelper.invalidate();
        mFeedMetaInfoCache.evictAll();
    }

    private Single<String> createMetainfoUrlParamSrc() {
        // Refetches when nothing is cached yet or the helper reports 0 ms left. replay(1).refCount
        // lets concurrent subscribers share one purchases request; once all have unsubscribed, the
        // next subscription re-runs this defer and re-checks the cache.
        return Single.defer(() -> mCachedMetainfoUrlParams == null
                || mMetainfoUrlParamUpdateHelper.timeToUpdateMs() == 0
                ? remoteMetainfoUrlParam()
                : Single.just(mCachedMetainfoUrlParams)
        ).toObservable().replay(1).refCount().toSingle();
    }

    private Single<String> remoteMetainfoUrlParam() {
        // The purchases request runs on the IO scheduler. The parameter is cached and the helper
        // marked updated only on success, so a failure leaves any older value in place.
        return mKhlClient.purchases()
                .subscribeOn(Schedulers.io())
                .map(KhlMetainfoProvider::extractMetainfoUrlParam)
                .doOnSuccess(cachedUrlParam -> mCachedMetainfoUrlParams = cachedUrlParam)
                .doOnSuccess(urlParam -> mMetainfoUrlParamUpdateHelper.onUpdate());
    }

    private static String extractMetainfoUrlParam(Purchases purchases) {
        return purchases.getPtda() == null
                ? NO_DATA
                : purchases.getPtda();
    }

    private static String resolveMetainfoUrl(String originUrl, String metainfoUrlParams) {
        return metainfoUrlParams == NO_DATA
                ? originUrl
                : originUrl + (originUrl.contains("?") ? "&" : "?") + metainfoUrlParams;
    }

    private <T> Single<T> cacheableSource(String key,
                                          LruCache<String, CachedData<T>> cache,
                                          Supplier<DataUpdateHelper> dataUpdateHelperSupplier,
                                          Function<DataUpdateHelper, Single<T>> fromSource) {
        return Single.defer(() -> {
            CachedData<T> cachedData = cache.get(key);
            // Reuses the helper stored with the cached entry, or takes a new one from the
            // supplier. The source is hit when there is no entry or the helper reports no time
            // left (<= 0); otherwise the cached data is returned.
            DataUpdateHelper dataUpdateHelper = cachedData == null
                    ? null
                    : cachedData.dataUpdateHelper;

            dataUpdateHelper = dataUpdateHelper == null
                    ? dataUpdateHelperSupplier.get()
                    : dataUpdateHelper;

            return cachedData == null || dataUpdateHelper.timeToUpdateMs() <= 0
                    ? fromSource.apply(dataUpdateHelper)
                    : Single.just(cachedData.data);
        });
    }

    private <T> Single<T> sharedSource(String key,
                                       HashMap<String, Single<T>> sourceCache,
                                       Single<T> source) {
        return Single.defer(() -> {
            // Inside the lock, an existing in-flight source for the key is returned. Otherwise the
            // source is composed through SingleDoFinally with removeSourceFromCache, and
            // replay(1).refCount shares its one result among current subscribers.
            synchronized (sourceCache) {
                Single<T> cachedSrc = sourceCache.get(key);
                if (cachedSrc != null) {
                    return cachedSrc;
                }

                cachedSrc = source.compose(
                        SingleDoFinally.tranform(removeSourceFromCache(key, sourceCache))
                ).toObservable().replay(1).refCount().toSingle();

                sourceCache.put(key, cachedSrc);
                return cachedSrc;
            }
        });
    }

    /**
     * Synchronizes on the same map as sharedSource, so removal cannot interleave with a lookup or
     * insert.
     */
    private Action0 removeSourceFromCache(String key, HashMap<String, ?> sourceCache) {
        return () -> {
            synchronized (sourceCache) {
                sourceCache.remove(key);
            }
        };
    }

    @lombok.AllArgsConstructor
    @lombok.EqualsAndHashCode
    private static class CachedData<T> {

        final T data;

        final DataUpdateHelper dataUpdateHelper;
    }
}
