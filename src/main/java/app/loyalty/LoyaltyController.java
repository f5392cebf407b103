/*
 * Decides whether to show a loyalty question and tracks the answer flow. The state lives in a
 * static relay shared by every instance; only the first constructor computes it, from stored show
 * and hide marks and from usage counters. hideQuestion, recordShown and onAnswered update the
 * state or the stored marks under the relay's lock.
 */
package app.loyalty;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import app.analytics.AppStartCounter;

import com.jakewharton.rxrelay.BehaviorRelay;

import time.clock.Clock;

import rx.Observable;

public final class LoyaltyController {

    private final LoyaltyPrefs prefs;
    private final Clock clock;
    private static final long weekInterval = TimeUnit.DAYS.toMillis(7);
    private static final long recentWindow = TimeUnit.HOURS.toMillis(72);

    /**
     * Stored shown and hidden marks count only when they equal this value, so changing it resets
     * both rules below.
     */
    private static final String questionVersion = String.valueOf(202505071);

    private static final BehaviorRelay stateStore = BehaviorRelay.create();

    public LoyaltyController(Context context, AppStartCounter counter, Clock clock) {
        this.clock = clock;
        prefs = new LoyaltyPrefs(context, counter);

        // Locks the static relay because all instances share it. An existing state means an
        // earlier instance already decided, so it is kept.
        synchronized (stateStore) {
            if (getState() != null) {
                return;
            }
            long now = clock.now();
            long lastShown = prefs.getLastShowTime();
            boolean hiddenThisVersion = questionVersion.equals(prefs.getHiddenVersion());
            boolean shownThisVersion = questionVersion.equals(prefs.getShownVersion());

            // Repeat rule: shown for this version, not hidden, last shown more than 7 days ago,
            // and at least 5 starts since then. For example, shown 8 days ago with 6 starts since
            // gives LOYALTY_QUESTION.
            boolean timedLogic =
                    shownThisVersion
                            && !hiddenThisVersion
                            && lastShown != Long.MIN_VALUE
                            && (now - lastShown) > weekInterval
                            && prefs.getStartsSinceShow() >= 5;

            long installTime = prefs.getCounterValue();

            // First-time rule: not yet shown for this version, this version first started more
            // than 72 hours ago, at least 3 launches, and at least 10 screen openings in total.
            boolean initialLogic =
                    !shownThisVersion
                            && installTime != Long.MIN_VALUE
                            && (now - installTime) > recentWindow
                            && prefs.getLaunchCount() >= 3
                            && prefs.getActivityTotal() >= 10;

            LoyaltyState nextState = timedLogic || initialLogic
                    ? LoyaltyState.LOYALTY_QUESTION
                    : LoyaltyState.HIDDEN;

            setState(nextState);
        }
    }

    private LoyaltyState getState() {
        return (LoyaltyState) stateStore.getValue();
    }

    private void setState(LoyaltyState state) {
        stateStore.call(state);
    }

    public void hideQuestion() {
        synchronized (stateStore) {
            setState(LoyaltyState.HIDDEN);
            prefs.saveHiddenVersion(questionVersion);
        }
    }

    public Observable observeState() {
        // The relay replays its current state first. distinct drops any state already seen on this
        // subscription, not only consecutive repeats, and only the newest value is kept under
        // backpressure.
        return stateStore.distinct().onBackpressureLatest();
    }

    /**
     * Leaves the state unchanged; it stores the time, start count and version that the repeat rule
     * reads on a later launch.
     */
    public void recordShown() {
        synchronized (stateStore) {
            long now = clock.now();
            prefs.saveLastShowTime(now);
            prefs.saveStartsBeforeShow();
            prefs.saveShownVersion(questionVersion);
        }
    }

    public void onAnswered(boolean accepted) {
        synchronized (stateStore) {
            // Answers move the flow forward only from LOYALTY_QUESTION; in any other state they
            // are ignored.
            if (getState() == LoyaltyState.LOYALTY_QUESTION) {
                setState(accepted ? LoyaltyState.MARK_QUESTION : LoyaltyState.TROUBLES_QUESTION);
            }
        }
    }
}
