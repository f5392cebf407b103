package ru.vellanix.apps.khl.player.exoplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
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
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Хелпер класс со всякой нужной логикой от ExoPlayer.
 */
final class ExoUtils {
    /**
     * Share of the measured bandwidth that adaptive selection may use: with a 10 Mbit/s estimate,
     * tracks up to 6.5 Mbit/s qualify.
     */
    public static final float BANDWIDTH_FRACTION = 0.65f;
    private static final String USER_AGENT = "ru.mirerix.khl/ExoPlayer";
    /**
     * The player keeps loading while less than 50 s is buffered and stops at 75 s.
     */
    private static final int MIN_BUFFER_MS = 50000;
    private static final int MAX_BUFFER_MS = 75000;
    /**
     * Playback starts once 4 s is buffered, or 8 s after a rebuffer, so a stall is less likely to
     * repeat at once.
     */
    private static final int BUFFER_FOR_PLAYBACK_MS = 4000;
    private static final int BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 8000;
    /**
     * 30 s already played is kept for fast backward seeks; the false flag means it is not kept
     * from the previous keyframe.
     */
    private static final int BACK_BUFFER_MS = 30000;

    /**
     * Utility holder: the throw also blocks instantiation through reflection.
     */
    private ExoUtils() {
        throw new AssertionError();
    }

    /**
     * Создает {@link MediaSource.Factory} для ExoPlayer.
     *
     * @param context           - контекст приложения для создания рекламных лоадеров
     * @param dataSourceFactory - фабрика для плеера
     * @param adsLoaderProvider - рекламный загрузчик
     * @param adViewProvider    - провайдер рекламной вьюхи
     * @param liveShiftMs       - длина таргета лайва; значение {@code <= 0} означает, что таргет не задан
     * @return - созданная фабрика для ExoPlayer.
     */
    static MediaSource.Factory createMediaSourceFactory(final Context context,
                                                        final DataSource.Factory dataSourceFactory,
                                                        final AdsLoader.Provider adsLoaderProvider,
                                                        final AdViewProvider adViewProvider,
                                                        final long liveShiftMs) {
        // DRM licence requests go through the same data source factory, so they get the same user
        // agent and bandwidth metering as media requests.
        final DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(dataSourceFactory);
        return new DefaultMediaSourceFactory(context)
                .setDataSourceFactory(dataSourceFactory)
                .setDrmSessionManagerProvider(drmSessionManagerProvider)
                .setLiveTargetOffsetMs(liveShiftMs <= 0 ? C.TIME_UNSET : liveShiftMs)
                .setLocalAdInsertionComponents(adsLoaderProvider, adViewProvider);
    }

    /**
     * @param context - контекст, нужен для построения настроек трекселектора и выбор размера экрана.
     * @return - созданный {@link MappingTrackSelector} для ExoPlayer.
     */
    static MappingTrackSelector buildTrackSelector(final Context context) {
        // Arguments in order: at least 10 s buffered before switching up, switch down when less
        // than 25 s is buffered, and keep 25 s after discarding buffered data.
        final AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(10000, 25000, 25000, BANDWIDTH_FRACTION);
        final DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, adaptiveTrackSelectionFactory);
        final int multiplier = 5;
        // Ограничение размера видео: 5/4 от максимального размера экрана.
        final int limit = (int) ((getMaxScreenSize(context) / 4.0f) * multiplier);
        trackSelector.setParameters(trackSelector.buildUponParameters()
                .setMaxVideoSize(limit, limit).build());
        return trackSelector;
    }

    /**
     * @param context - контекст, в котором нужно получить размеры экрана
     * @return - максимальный размер экрана в пикселях.
     */
    private static int getMaxScreenSize(final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the larger side gives the same value in portrait and landscape.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Создает фабрику данных.
     *
     * @param context        - контекст
     * @param useBandwidthMeter - если {@code true}, то использовать общий бандвидхметр, иначе передать {@code null}.
     * @return - фабрика данных.
     */
    static DataSource.Factory buildDataSourceFactory(final Context context, final boolean useBandwidthMeter) {
        // Passing null means requests from this factory do not feed the shared meter.
        return buildDataSourceFactory(context, useBandwidthMeter ? getBandwidthMeter(context) : null);
    }

    /**
     * Создает фабрику данных.
     *
     * @param context        - контекст
     * @param bandwidthMeter - бандвидхметр
     * @return - фабрика данных.
     */
    private static DataSource.Factory buildDataSourceFactory(final Context context,
                                                             final DefaultBandwidthMeter bandwidthMeter) {
        // The application context keeps the factory from holding a shorter-lived context.
        return new DefaultDataSource.Factory(context.getApplicationContext(), buildHttpDataSourceFactory(bandwidthMeter));
    }

    /**
     * Создает новую фабрику для данных по http и задает игрокоспецифичный Useragent.
     *
     * @param defaultBandwidthMeter - бандвидхметр, который следует использовать.
     * @return - созданная фабрика данных по http
     */
    @NonNull
    static HttpDataSource.Factory buildHttpDataSourceFactory(@Nullable final DefaultBandwidthMeter defaultBandwidthMeter) {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(USER_AGENT)
                .setTransferListener(defaultBandwidthMeter);
    }

    /**
     * @return - конфигурированный {@link LoadControl} для трансляций.
     */
    static LoadControl createLoadControl() {
        return new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(MIN_BUFFER_MS, MAX_BUFFER_MS, BUFFER_FOR_PLAYBACK_MS, BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
                .setBackBuffer(BACK_BUFFER_MS, false)
                .build();
    }

    /**
     * Возвращает singlton бандвидхметр, который используется всеми плеерами или создает новый, если бандвидхметр ещё
     * не был создан.
     *
     * @param context - контекст, в котром плеер используется
     * @return - {@link DefaultBandwidthMeter}
     */
    @SuppressWarnings("deprecation")
    static DefaultBandwidthMeter getBandwidthMeter(@NonNull final Context context) {
        // Double-checked creation: the unsynchronized read is the fast path, and the second read
        // inside the lock stops two threads from each building a meter.
        DefaultBandwidthMeter bandwidthMeter;
        // Ленивое создание с двойной проверкой, чтобы бандвидхметр был создан только один раз.
        final AtomicReference<DefaultBandwidthMeter> ref = BANDWIDTH_METER_REF;
        bandwidthMeter = ref.get();
        if (bandwidthMeter == null) {
            synchronized (ref) {
                bandwidthMeter = ref.get();
                if (bandwidthMeter == null) {
                    // The application context is used because the meter outlives any single player
                    // or screen.
                    bandwidthMeter = new DefaultBandwidthMeter.Builder(context.getApplicationContext()).build();
                    ref.set(bandwidthMeter);
                }
            }
        }
        return bandwidthMeter;
    }

    /**
     * Переменная нужна для того, чтобы плееры пользовались одним бандвидхметром.
     */
    private static final AtomicReference<DefaultBandwidthMeter> BANDWIDTH_METER_REF = new AtomicReference<>();

    /**
     * Создает загрузчик рекламы для плеера.
     *
     * @param context - контекст
     * @return - новый загрузчик рекламы.
     */
    static AdsLoader createAdsLoader(final Context context) {
        // Each call builds a new loader with its own IMA settings. The caller owns it and must
        // release it.
        return new ImaAdsLoader.Builder(context)
                .setImaSdkSettings(createImaSettings(context))
                .build();
    }

    @NonNull
    private static ImaSdkSettings createImaSettings(final Context context) {
        final ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
        // Ad UI language follows the device's current primary language.
        settings.setLanguage(imaLanguage(context));
        return settings;
    }

    @NonNull
    private static String imaLanguage(final Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        // From Android N, configurations hold a locale list, and its first entry is the primary
        // one. Older versions only have the single deprecated field.
        final Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                configuration.getLocales().get(0) : configuration.locale;
        return locale.getLanguage();
    }
}
