/*
 * Resolves the stream URL to play. It reads the first CommonData from the content source and
 * returns defaultUrl unless there is no customer, streamKey is set and the shared session count is
 * a positive multiple of three. In that case it fetches a URL through the resolver and caches it
 * per instance.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.CommonData;

import app.content.ContentSource;

import rx.android.schedulers.AndroidSchedulers;

import ads.UrlResolver;

import rx.Single;

final class StreamUrlProvider {

    static String defaultUrl = "";

    /**
     * Shared by all instances; each instance adds to it at most once through markRequested, and it
     * wraps to 0 on reaching Integer.MAX_VALUE.
     */
    private static int sessionCount = 0;

    private final ContentSource source;
    private final UrlResolver urlLoader;
    private final String streamKey;

    private boolean counted = false;

    private String cachedUrl;

    public StreamUrlProvider(ContentSource source, UrlResolver urlLoader, String streamKey) {
        this.source = source;
        this.urlLoader = urlLoader;
        this.streamKey = streamKey;
    }

    /**
     * Only the first emission of the source is used, and resolution continues on the main thread.
     */
    public Single loadStream() {
        return source.load(false)
                .first()
                .toSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(data -> resolveForData(data));
    }

    public void markRequested() {
        if (this.counted == false) {
            this.counted = true;
            if (++sessionCount == Integer.MAX_VALUE) {
                sessionCount = 0;
            }
        }
    }

    private Single resolveForData(final CommonData data) {
        return resolveUrl(hasCustomer(data));
    }

    private Single resolveUrl(final boolean purchased) {
        // With no customer and a non-null key, counts 3 and 6 fetch, while 0, 1, 2 and 4 return
        // defaultUrl.
        if (purchased || sessionCount <= 0 || (sessionCount % 3) != 0 || streamKey == null) {
            return Single.just(defaultUrl);
        }

        return this.cachedUrl == null ? fetchUrl(streamKey) : Single.just(this.cachedUrl);
    }

    private static boolean hasCustomer(CommonData data) {
        return data.getCustomer() != null;
    }

    /**
     * The fetch times out after 3 s; a timeout or any other error yields defaultUrl, which is
     * cached too, so this provider does not ask again.
     */
    private Single fetchUrl(String streamKey) {
        return this.urlLoader.resolveUrl(streamKey)
                .timeout(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(error -> errorUrl((Throwable) error))
                .doOnSuccess(url -> cacheUrl((String) url));
    }

    private void cacheUrl(String url) {
        this.cachedUrl = url;
    }

    private static String errorUrl(Throwable throwable) {
        return defaultUrl;
    }
}
