/*
 * Decides at app start whether to open the customization selector automatically, using values kept
 * in default shared preferences and a flag that lasts for the whole process. showIfNeeded reads
 * the start count from Statistics, the stored last-show time and show count, and the current time
 * from the time provider. When every condition holds, it records the show and then opens the
 * selector through the router. onCustomizationSelectorWasApplied stores a key, and once that key
 * exists no later autoshow happens.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import ru.vellanix.apps.khl.analytics.Statistics;
import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.providers.KhlProvidersFactory;
import ru.vellanix.apps.khl.providers.ProvidersFactory;
import ru.vellanix.apps.khl.router.MainRouter;
import ru.vellanix.apps.khl.utils.TimeUtils;

/**
 * Выбор команды для кастомизации показывается на старте приложения, если:
 * 1) выбор команды для кастомизации ещё не применялся
 * 2) отображалось меньше MAX_SHOWS
 * 3) сейчас первый запуск в рамках одной сессии
 * 4) в прошлый раз отображение было не сегодня
 * 5) количество запусков больше 1
 */
public final class CustomizationSelectorAutoshowHelper {

    private static final int MAX_SHOWS = 2;
    private static final String TAG = "CustomizationSelectorAutoshowHelper";

    private static final String SELECTOR_WAS_APPLIED_AT = "CustomizationSelectorAutoshowHelper.selector_was_applied_at";
    private static final String LAST_AUTOSHOW_TIME_MS = "CustomizationSelectorAutoshowHelper.last_autoshow_time";
    private static final String AUTOSHOW_COUNT = "CustomizationSelectorAutoshowHelper.autoshow_count";

    private static final long NO_TIME = -1;

    /**
     * Static, so it lasts for the whole process. The first showIfNeeded call clears it whatever
     * the outcome, so later calls in the same process never show the selector.
     */
    private static boolean sNewSession = true;

    private final SharedPreferences mPreferences;
    private final TimeProvider mTimeProvider;
    private final Statistics mStatistics;
    private final Calendar mCalendar = Calendar.getInstance();

    public CustomizationSelectorAutoshowHelper(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        ProvidersFactory providersFactory = KhlProvidersFactory.getInstance(context);
        mTimeProvider = providersFactory.timeProvider();
        mStatistics = Statistics.getInstance(context);
    }

    public void showIfNeeded(MainRouter router) {
        long appStartsCount = mStatistics.getAppStartsCount();
        long lastAutoshowTimeMs = getLastAutoshowTimeMs();
        // Both instants are reduced to their day start so that only the calendar day is compared.
        // A show at 23:00 yesterday and a check at 08:00 today give different day starts, so this
        // condition passes.
        long lastShowDayStartMs = lastAutoshowTimeMs == NO_TIME ? NO_TIME : TimeUtils.getDayStartMs(mCalendar, lastAutoshowTimeMs);
        long todayDayStartMs = TimeUtils.getDayStartMs(mCalendar, mTimeProvider.getTimeMs());

        // With MAX_SHOWS at 2, stored counts 0 and 1 allow a show and a count of 2 stops it.
        // appStartsCount > 1 rules out the very first app start.
        if (sNewSession
                && !isCustomizationSelectorWasApplied()
                && getAutoshowCount() < MAX_SHOWS
                && (lastShowDayStartMs == NO_TIME || lastShowDayStartMs != todayDayStartMs)
                && appStartsCount > 1) {
            // The count and time are saved before navigating, so the show is recorded even if
            // opening the selector throws.
            onAutoshow();
            router.openCustomizationSelector();
        }

        sNewSession = false;
    }

    void onCustomizationSelectorWasApplied() {
        mPreferences
                .edit()
                .putLong(SELECTOR_WAS_APPLIED_AT, mTimeProvider.getTimeMs())
                .apply();
    }

    /**
     * Only the key's presence is checked here; the stored timestamp is never read.
     */
    private boolean isCustomizationSelectorWasApplied() {
        return mPreferences.contains(SELECTOR_WAS_APPLIED_AT);
    }

    private int getAutoshowCount() {
        return mPreferences.getInt(AUTOSHOW_COUNT, 0);
    }

    private long getLastAutoshowTimeMs() {
        return mPreferences.getLong(LAST_AUTOSHOW_TIME_MS, NO_TIME);
    }

    private void onAutoshow() {
        int autoshowCount = getAutoshowCount();
        autoshowCount++;
        mPreferences
                .edit()
                .putLong(LAST_AUTOSHOW_TIME_MS, mTimeProvider.getTimeMs())
                .putInt(AUTOSHOW_COUNT, autoshowCount)
                .apply();
    }
}
