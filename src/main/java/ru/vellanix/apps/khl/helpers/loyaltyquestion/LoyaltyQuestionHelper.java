/*
 * Decides once per process, in the first constructor call, whether to ask the loyalty question,
 * and keeps the result in a static BehaviorRelay that every instance shares. The decision uses
 * usage counters and stored markers from LoyaltyQuestionRepository. Callers move the state forward
 * with setLoyalty or hide, and report display through onLoyaltyQuestionShown, which resets the
 * counters for a second show. All changes happen under the relay's lock.
 */
package ru.vellanix.apps.khl.helpers.loyaltyquestion;

import android.content.Context;

import com.jakewharton.rxrelay.BehaviorRelay;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.analytics.Statistics;
import ru.vellanix.apps.khl.model.time.TimeProvider;

import rx.Observable;

// API для решения показывать существующим пользователям вопрос о лояльности к приложению
public final class LoyaltyQuestionHelper {

    /**
     * Minimum time since the first start of the current version before the first show.
     */
    private static final long FIRST_SHOW_MIN_DELAY_MS = TimeUnit.HOURS.toMillis(72);

    /**
     * Minimum time since the last show before the second show.
     */
    private static final long SECOND_SHOW_MIN_DELAY_MS = TimeUnit.DAYS.toMillis(7);

    /**
     * Identifies the question round; shown and hidden markers count only while they equal this
     * value.
     */
    private static final String VERSION = String.valueOf(202408261);

    private static final int FIRST_SHOW_MIN_STARTS = 3;

    private static final int SECONS_SHOW_MIN_STARTS = 5;

    private static final int FIRST_SHOW_MIN_SCREENS = 10;

    /**
     * Static, so every instance shares one state per process, and only the first constructor call
     * computes it.
     */
    private static final BehaviorRelay<LoyaltyQuestionState> sRelay = BehaviorRelay.create();

    private final LoyaltyQuestionRepository mRepository;

    private final TimeProvider mTimeProvider;

    public LoyaltyQuestionHelper(final Context context,
                                 final Statistics statistics,
                                 final TimeProvider timeProvider) {
        mTimeProvider = timeProvider;
        mRepository = new LoyaltyQuestionRepository(context, statistics);

        synchronized (sRelay) {
            // A state that is already set is kept, so later instances neither recompute the
            // decision nor reset progress through the questions.
            if (getState() == null) {
                final long now = timeProvider.getTimeMs();
                final long lastShowTime = mRepository.getLastShowTime();
                final boolean versionWasHidden = VERSION.equals(mRepository.getHiddenVersion());
                final boolean versionWasShown = VERSION.equals(mRepository.getShownVersion());
                // The NO_TIME check short-circuits before the subtraction; now minus
                // Long.MIN_VALUE would overflow. For example, shown 8 days ago, not hidden, with 5
                // starts since then, gives a second show.
                final boolean showSecond = versionWasShown &&
                        !versionWasHidden &&
                        lastShowTime != LoyaltyQuestionRepository.NO_TIME &&
                        now - lastShowTime > SECOND_SHOW_MIN_DELAY_MS &&
                        mRepository.getStartsAfterShow() >= SECONS_SHOW_MIN_STARTS;
                final long updateTime = mRepository.getFirstStartTimeAfterUpdate();
                // For example: not yet shown for VERSION, first start of this version 80 hours
                // ago, 3 starts and 10 screen openings gives a first show; only 9 openings gives
                // HIDDEN.
                final boolean showFirst =
                        !versionWasShown &&
                                updateTime != LoyaltyQuestionRepository.NO_TIME &&
                                now - updateTime > FIRST_SHOW_MIN_DELAY_MS &&
                                mRepository.getStartsAfterUpdate() >= FIRST_SHOW_MIN_STARTS &&
                                mRepository.getOpenScreenCount() >= FIRST_SHOW_MIN_SCREENS;
                if (showSecond || showFirst) {
                    setState(LoyaltyQuestionState.LOYALTY_QUESTION);
                } else {
                    setState(LoyaltyQuestionState.HIDDEN);
                }
            }
        }
    }

    public void hide() {
        synchronized (sRelay) {
            setState(LoyaltyQuestionState.HIDDEN);
            // Recording VERSION as hidden blocks the second show for this version in later
            // processes.
            mRepository.saveHiddenVesion(VERSION);
        }
    }

    public void setLoyalty(final boolean loyalty) {
        synchronized (sRelay) {
            // Answers are ignored unless the loyalty question is currently active, so repeated or
            // late calls do not change the state.
            if (getState() == LoyaltyQuestionState.LOYALTY_QUESTION) {
                setState(loyalty ? LoyaltyQuestionState.MARK_QUESTION : LoyaltyQuestionState.TROUBLES_QUESTION);
            }
        }
    }

    public void onLoyaltyQuestionShown() {
        synchronized (sRelay) {
            final long now = mTimeProvider.getTimeMs();
            // These markers feed showSecond on a later start: the start baseline resets the start
            // count after the show to zero.
            mRepository.saveLastShowTime(now);
            mRepository.clearStartsAfterShow();
            mRepository.saveShownVersion(VERSION);
        }
    }

    public Observable<LoyaltyQuestionState> loyaltyQuestionStates() {
        // New subscribers first get the current state. distinct passes each state at most once per
        // subscription, so a state that comes back is not emitted again.
        return sRelay.distinct().onBackpressureLatest();
    }

    private void setState(final LoyaltyQuestionState state) {
        sRelay.call(state);
    }

    private LoyaltyQuestionState getState() {
        return sRelay.getValue();
    }

}
