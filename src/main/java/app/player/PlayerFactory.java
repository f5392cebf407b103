/*
 * Builds the ExoPlayer parts that a player puts together: data sources, an adaptive track selector
 * capped to the screen size, an IMA ads loader set to the device language, a load control with
 * fixed buffer sizes, and a media source factory that adds DRM, a live offset and local ad
 * insertion. One DefaultBandwidthMeter is kept for the whole process and used as the HTTP transfer
 * listener, so data sources created with it report into the same estimate the player is given. All
 * methods are static, and the shared meter is the only state.
 */
package app.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

abstract class PlayerFactory {
    /**
     * Raw-typed holder for the process-wide meter; it starts empty and is filled once by
     * getOrCreateBandwidthMeter, which is why reads cast the result.
     */
    private final static AtomicReference sharedBandwidthMeter = new AtomicReference<>();

    /**
     * DefaultDataSource.Factory wraps the HTTP factory so that non-HTTP URIs such as local files
     * or assets are also handled; the application context is used so no shorter-lived context is
     * held.
     */
    private static DataSource.Factory buildDataSourceFactory(Context context, @Nullable DefaultBandwidthMeter bandwidthMeter) {
        HttpDataSource.Factory httpFactory = createHttpDataSourceFactory(bandwidthMeter);
        return new DefaultDataSource.Factory(context.getApplicationContext(), httpFactory);
    }

    static DataSource.Factory createDataSourceFactory(Context context, boolean useBandwidthMeter) {
        // With false no meter is attached, so transfers from this factory do not feed the shared
        // estimate.
        DefaultBandwidthMeter bandwidthMeter = useBandwidthMeter ? getOrCreateBandwidthMeter(context) : null;
        return buildDataSourceFactory(context, bandwidthMeter);
    }

    static HttpDataSource.Factory createHttpDataSourceFactory(@Nullable DefaultBandwidthMeter bandwidthMeter) {
        // A null meter leaves the transfer listener unset.
        return new DefaultHttpDataSource.Factory()
                .setUserAgent("com.example.player/ExoPlayer")
                .setTransferListener(bandwidthMeter);
    }

    static TrackSelector createTrackSelector(Context context) {
        // Arguments: at least 10 s buffered before switching up, switch down only with under 25 s
        // buffered, keep 25 s of media after a quality change, and use 65% of the estimated
        // bandwidth.
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(10_000, 25_000, 25_000, 0.65f);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        int maxScreenDimension = getMaxScreenDimension(context);
        // Both width and height are capped at 1.25 times the longer screen side, so orientation
        // does not matter; a 1080x2340 screen gives 2340 and a cap of 2925 pixels per side.
        int maxVideoSide = (int)(maxScreenDimension * 1.25f);
        DefaultTrackSelector.Parameters params = trackSelector.buildUponParameters()
                .setMaxVideoSize(maxVideoSide, maxVideoSide)
                .build();
        trackSelector.setParameters(params);
        return trackSelector;
    }

    static AdsLoader createAdsLoader(Context context) {
        return new ImaAdsLoader.Builder(context)
                .setImaSdkSettings(createImaSettings(context)).build();
    }

    private static ImaSdkSettings createImaSettings(Context context) {
        // Language is the only setting changed from the IMA defaults.
        ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
        String language = getPreferredLanguage(context);
        settings.setLanguage(language);
        return settings;
    }

    static LoadControl createLoadControl() {
        // The allocator frees memory on reset and uses the library's default segment size.
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        // Buffering aims for 50 to 75 s of media, starts playback with 4 s buffered and resumes
        // after a rebuffer at 8 s; up to 30 s behind the playhead is kept for quick backward
        // seeks, not aligned to keyframes.
        return new DefaultLoadControl.Builder()
                .setAllocator(allocator)
                .setBufferDurationsMs(50_000, 75_000, 4000, 8000)
                .setBackBuffer(30_000, false)
                .build();
    }

    static MediaSource.Factory createMediaSourceFactory(Context context, DataSource.Factory dataSourceFactory, AdsLoader.Provider adsLoader, AdViewProvider adViewProvider, long liveTargetOffsetMs) {
        // License requests reuse the media data source factory, and with it the same user agent
        // and bandwidth meter.
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(dataSourceFactory);
        // Zero or negative offsets, C.TIME_UNSET included, become C.TIME_UNSET so the stream's own
        // target offset applies; the ads loader is fetched from the provider for each item that
        // carries an ad tag.
        return new DefaultMediaSourceFactory(context)
                .setDataSourceFactory(dataSourceFactory)
                .setDrmSessionManagerProvider(drmSessionManagerProvider)
                .setLiveTargetOffsetMs(liveTargetOffsetMs <= 0 ? C.TIME_UNSET : liveTargetOffsetMs)
                .setLocalAdInsertionComponents(adsLoader, adViewProvider);
    }

    static DefaultBandwidthMeter getOrCreateBandwidthMeter(Context context) {
        // Double-checked locking: the unlocked read avoids locking once the meter exists, and the
        // second read inside the lock makes sure two threads racing on first use still build only
        // one meter.
        DefaultBandwidthMeter bandwidthMeter = (DefaultBandwidthMeter) sharedBandwidthMeter.get();
        if (bandwidthMeter == null) {
            synchronized (sharedBandwidthMeter) {
                bandwidthMeter = (DefaultBandwidthMeter) sharedBandwidthMeter.get();
                if (bandwidthMeter == null) {
                    // Built from the application context because the meter outlives any single
                    // caller.
                    bandwidthMeter = new DefaultBandwidthMeter.Builder(context.getApplicationContext()).build();
                    sharedBandwidthMeter.set(bandwidthMeter);
                }

            }
        }

        return bandwidthMeter;
    }

    private static int getMaxScreenDimension(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    private static String getPreferredLanguage(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // LocaleList exists from Android N; older releases only expose the single deprecated
        // locale field. The result is a language code such as "en".
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
        return locale.getLanguage();
    }
}
