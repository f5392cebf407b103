/*
 * Counts ad requests per local calendar day in default shared preferences. It stores two values:
 * the request count and the time of the last request. The count is treated as zero whenever the
 * last request came before the start of today, so a new day restarts it without any explicit
 * reset.
 */
package ru.vellanix.apps.khl.helpers.advertisement;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.vellanix.apps.khl.model.time.TimeProvider;
import ru.vellanix.apps.khl.utils.TimeUtils;
import ru.vellanix.apps.khl.utils.Utils;

final class AdRequestCounter {

    /**
     * The key prefix is taken from InterstitialAdHelper, not from this class, so the stored keys
     * carry that class's tag.
     */
    private static final String TAG = Utils.tag(InterstitialAdHelper.class);

    private static final String LAST_AD_REQUEST_TIME_KEY = TAG + ".last_ad_request_time";
    private static final String AD_REQUEST_COUNT_KEY = TAG + ".ad_request_count";

    private final SharedPreferences mPreferences;
    private final TimeProvider mTimeProvider;

    public AdRequestCounter(Context context, TimeProvider timeProvider) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mTimeProvider = timeProvider;
    }

    public void onAdRequest() {
        final long timeMs = mTimeProvider.getTimeMs();
        final long dayStart = TimeUtils.getLocalDayStart(timeMs);
        // Long.MIN_VALUE marks that no request has ever been recorded.
        final long lastRequestTime = mPreferences.getLong(LAST_AD_REQUEST_TIME_KEY, Long.MIN_VALUE);
        long count;
        // The count resets if the last request was before today's local midnight. For example, a
        // last request yesterday at 23:00 gives dayStart greater than lastRequestTime, so count
        // becomes 0 and 1 is stored.
        if (lastRequestTime == Long.MIN_VALUE || dayStart > lastRequestTime) {
            count = 0L;
        } else {
            count = mPreferences.getLong(AD_REQUEST_COUNT_KEY, 0L);
        }
        // commit writes synchronously, so a getTodayAdRequest call straight after sees the new
        // count.
        mPreferences.edit()
                .putLong(AD_REQUEST_COUNT_KEY, count + 1)
                .putLong(LAST_AD_REQUEST_TIME_KEY, timeMs)
                .commit();
    }

    public long getTodayAdRequest() {
        long timeMs = mTimeProvider.getTimeMs();
        long dayStart = TimeUtils.getLocalDayStart(timeMs);
        long lastRequestTime = mPreferences.getLong(LAST_AD_REQUEST_TIME_KEY, Long.MIN_VALUE);
        // Uses the same staleness rule as onAdRequest, so a count saved on an earlier day reads as
        // 0 without being overwritten.
        return (lastRequestTime == Long.MIN_VALUE || dayStart > lastRequestTime) ? 0L : mPreferences.getLong(AD_REQUEST_COUNT_KEY, 0L);
    }
}
