/*
 * Builds an ad tag URL for a piece of content from two asynchronous sources. The feed
 * configuration yields a templated ad URL for the content URL, and the ad id provider yields an
 * advertising id. The two Single results are zipped into one value, which buildUrl then completes.
 * It replaces the screen-dependent placeholders from the current display metrics and, when an id
 * is present, adds a google_aid query parameter. Nothing is emitted until both sources have
 * emitted, and an error from either fails the result.
 */
package ads;

import android.content.Context;
import android.util.DisplayMetrics;

import feed.metainfo.FeedMetainfo;
import feed.metainfo.FeedSource;

import okhttp3.HttpUrl;

import ru.vellanix.apps.khl.providers.adidprovider.AdIdProvider;

import rx.Single;

/**
 * Распределение меток.
 */
public final class AdUrlResolver implements UrlResolver {

    private final Context context;
    private final AdIdProvider adIdProvider;
    private final FeedSource config;

    public AdUrlResolver(Context context, AdIdProvider adIdProvider, FeedSource config) {
        // Keeping the application context instead of the passed one stops a short-lived context,
        // such as an activity, from being held by this resolver.
        this.context = context.getApplicationContext();
        this.adIdProvider = adIdProvider;
        this.config = config;
    }

    /**
     * Uses the shorter screen side in pixels, so orientation does not matter: 1080x1920 gives
     * 1080, below 1280, so "3"; 1600x2560 gives 1600, so "4".
     */
    private static String platformType(DisplayMetrics metrics) {
        final int minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (minSize < 1280) {
            return "3";
        } else {
            return "4";
        }
    }

    /**
     * Thresholds are checked from the largest down on the shorter side: 720x1280 gives "3",
     * 480x800 gives "1", 240x320 gives "0", any positive side under 225 gives "5", and zero gives
     * "4".
     */
    private static String playerSizeType(DisplayMetrics metrics) {
        final int minSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (minSize >= 720) {
            return "3";
        } else if (minSize >= 540) {
            return "2";
        } else if (minSize >= 360) {
            return "1";
        } else if (minSize >= 225) {
            return "0";
        } else if (minSize > 0) {
            return "5";
        } else {
            return "4";
        }
    }

    private String buildUrl(UrlWithAdId urlWithAdId) {
        String url = urlWithAdId.url;

        final DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

        final String platformType = platformType(metrics);
        final String playerSizeType = playerSizeType(metrics);

        url = url.replace("$platform", platformType);
        url = url.replace("$player_size_type", playerSizeType);

        if (urlWithAdId.adId != "") {
            // HttpUrl.parse returns null for text it cannot read as an absolute http or https URL,
            // so the template must be one after substitution; addQueryParameter encodes the id and
            // keeps existing parameters.
            url = HttpUrl.parse(url).newBuilder()
                    .addQueryParameter("google_aid", urlWithAdId.adId)
                    .build()
                    .toString();
        }

        return url;
    }

    /**
     * Формирует метку.
     *
     * @param url URL материала
     * @return поток эмитим URL метки для данного материала
     */
    @Override
    public Single resolveUrl(String url) {
        // The feed metainfo is reduced to its ad URL template before zipping, so buildUrl receives
        // only the template and the id.
        return config.getFeed(url)
                .map(FeedMetainfo::getAdUrl)
                .zipWith(adIdProvider.getAdId(), UrlWithAdId::new)
                .map(this::buildUrl);
    }

    /**
     * Pairs the template with the advertising id so zipWith can hand both to buildUrl as a single
     * value.
     */
    private static final class UrlWithAdId {
        final String url;
        private String adId;

        public UrlWithAdId(final String url, final String adId) {
            this.url = url;
            this.adId = adId;
        }
    }

}
