/*
 * Decides, once per process, whether to open the customization selector automatically. It keeps
 * the autoshow count, the last autoshow time and an applied flag in the default shared
 * preferences. maybeAutoshow reads these values together with the app start count and the clock,
 * and recordAutoshow writes the count and time. The presenter calls markSelectorApplied after a
 * selection is saved.
 */
package ru.vellanix.apps.khl.screens.customizationselector;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.analytics.AppStartCounter;

import app.di.AppComponent;

import java.util.Calendar;

import navigation.Navigator;

import ru.vellanix.apps.khl.utils.DateUtils;

import time.clock.Clock;

public final class AutoshowHelper {

    // Autoshow is only considered on the first check within a process.
    private static boolean sessionShown = true;

    private final SharedPreferences preferences;
    private final Clock clock;
    private final AppStartCounter appUsage;
    /**
     * The same Calendar instance is passed to both startOfDay calls in maybeAutoshow.
     */
    private final Calendar calendar = Calendar.getInstance();

    private int getAutoshowCount() {
        return preferences.getInt("CustomizationSelectorAutoshowHelper.autoshow_count", 0);
    }

    private long getLastAutoshowTime() {
        // -1 means that no autoshow has been recorded yet.
        return preferences.getLong("CustomizationSelectorAutoshowHelper.last_autoshow_time", -1);
    }

    private boolean hasSelectorBeenApplied() {
        // Only the presence of the key matters here; its stored time is never read.
        return preferences.contains("CustomizationSelectorAutoshowHelper.selector_was_applied_at");
    }

    private void recordAutoshow() {
        // Reads the count and then rewrites it. apply updates the in-memory preferences at once,
        // so the next check in maybeAutoshow already sees the new count.
        int count = getAutoshowCount();
        preferences.edit()
                .putLong("CustomizationSelectorAutoshowHelper.last_autoshow_time", clock.now())
                .putInt("CustomizationSelectorAutoshowHelper.autoshow_count", count + 1)
                .apply();
    }

    void markSelectorApplied() {
        preferences.edit()
                .putLong("CustomizationSelectorAutoshowHelper.selector_was_applied_at", clock.now())
                .apply();
    }

    // Shows the selector at most twice, on different days, after the first app start,
    // until a variant has been applied.
    public void maybeAutoshow(Navigator navigator) {
        long appStartsCount = appUsage.getStartsCount();
        long lastAutoshowTime = getLastAutoshowTime();
        // Example: the app has started twice, the count is 0 and there is no last time, so the
        // selector is shown and the count becomes 1. Later that day, in a new process, the last
        // day equals today and nothing is shown. The next day it is shown again and the count
        // becomes 2. After that the check count < 2 always fails.
        long lastAutoshowDay = (lastAutoshowTime == -1
                ? -1 : DateUtils.startOfDay(calendar, lastAutoshowTime));
        long today = DateUtils.startOfDay(calendar, clock.now());

        if (sessionShown && !hasSelectorBeenApplied() && getAutoshowCount() < 2
                && (lastAutoshowDay == -1 || lastAutoshowDay != today)
                && appStartsCount > 1) {
            recordAutoshow();
            navigator.showCustomizationSelector();
        }
        // Cleared whether or not the selector was shown, so later calls in this process do
        // nothing.
        sessionShown = false;
    }

    public AutoshowHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        clock = AppComponent.getInstance(context).getClock();
        appUsage = AppStartCounter.getInstance(context);
    }
}
