/*
 * Turns game-screen lifecycle events and clicks into calls on GameAnalyticsHelper. A screen-shown
 * report is deferred. onStart or setEvent marks it pending, and it is sent only when a screen is
 * started and an event is known, so those two may arrive in either order. Clicks and video plays
 * go to a report chosen by the current screen and the event's game state, and are dropped while no
 * event is set. The geo-restriction-shown report goes out at most once per helper.
 */
package ru.vellanix.apps.khl.screens.game;

import ru.vellanix.apps.khl.analytics.GameAnalyticsHelper;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.screens.player2.VideoPlayerParameters;
import ru.vellanix.apps.khl.utils.Impossibru;

public final class AnalyticsHelper {

    private final GameAnalyticsHelper mGameAnalyticsHelper;
    private Screen mCurrentScreen;
    private Event mEvent;
    private boolean mIsStarted;
    /**
     * True while a screen-shown report is owed; only reportScreenStartedIfNeeded clears it, and
     * only once it sends the report.
     */
    private boolean mPendingReport;
    /**
     * Never reset, so the geo-restriction-shown report is sent at most once per helper instance.
     */
    private boolean mGeoRestrictionShowReported;

    public AnalyticsHelper(final GameAnalyticsHelper gameAnalyticsHelper) {
        mGameAnalyticsHelper = gameAnalyticsHelper;
    }

    public void onStart(final Screen screen) {
        mIsStarted = true;
        // Restarting the same screen does not re-report. For example, onStart(VIDEO),
        // onStop(VIDEO), onStart(VIDEO) produce one video-shown report.
        if (this.mCurrentScreen != screen) {
            this.mCurrentScreen = screen;
            mPendingReport = true;
        }
        reportScreenStartedIfNeeded();
    }

    public void onStop(final Screen screen) {
        // A stop for a screen that is no longer current is ignored, so a late stop from the
        // previous screen cannot mark the new one stopped.
        if (this.mCurrentScreen == screen) {
            mIsStarted = false;
        }
    }

    public void setEvent(final Event e) {
        final Event currentEvent = this.mEvent;
        this.mEvent = e;
        // A report is owed when the first event arrives, or on REVIEW when the game state changes.
        // Going from SOON to IN_PROGRESS thus follows the preview report with an overview report.
        // Passing null clears the event without scheduling anything.
        if (e != null && (currentEvent == null || (mCurrentScreen == Screen.REVIEW && currentEvent.getGameStateKey() != e.getGameStateKey()))) {
            this.mPendingReport = true;
        }
        reportScreenStartedIfNeeded();
    }

    public void onPlayVideoFromResume(final VideoPlayerParameters params) {
        final Event e = this.mEvent;
        if (e == null) {
            return;
        }
        final String title = params.getTitle();
        final Event.State gameState = e.getGameStateKey();
        // IN_PROGRESS maps to an overview play and FINISHED to a resume play; any other state
        // sends nothing.
        if (gameState == Event.State.IN_PROGRESS) {
            mGameAnalyticsHelper.reportPlayVideoFromOverview(title, e);
        } else if (gameState == Event.State.FINISHED) {
            mGameAnalyticsHelper.reportPlayVideoFromResume(title, e);
        }
    }

    public void onPlayVideo(final String category, final VideoPlayerParameters params) {
        final Event e = this.mEvent;
        if (e == null) {
            return;
        }
        final String title = params.getTitle();
        mGameAnalyticsHelper.reportPlayVideoFromVideoTab(title, category, e);
    }

    public void onPurchaseClick() {
        final Event e = this.mEvent;
        if (e == null) {
            return;
        }

        // Only VIDEO and REVIEW are handled; a purchase click on any other screen throws.
        switch (this.mCurrentScreen) {
            case VIDEO:
                mGameAnalyticsHelper.reportPurchaseFromVideo(e);
                break;

            case REVIEW:
                reportPurchaseFromReview(e);
                break;

            default:
                throw new Impossibru();
        }
    }

    public void onGeoRestrictionSiteClick() {
        // No report is sent unless an event is set and it carries a geo error.
        final GeoError gref = (this.mEvent == null) ? null : this.mEvent.getGeoError();
        if (gref == null) {
            return;
        }

        mGameAnalyticsHelper.reportGeorestrictionSiteClick(gref);
    }

    public void reportGeoRestrictionShownIfNeeded() {
        // The geo restriction is reported only for the video screen.
        if (this.mCurrentScreen != Screen.VIDEO) {
            return;
        }

        final GeoError gref = (this.mEvent == null) ? null : this.mEvent.getGeoError();
        if (gref == null) {
            return;
        }

        if (!this.mGeoRestrictionShowReported) {
            mGameAnalyticsHelper.reportGeorestrictionShown(gref);
            mGeoRestrictionShowReported = true;
        }
    }

    private void reportPurchaseFromReview(final Event e) {
        // Only SOON and IN_PROGRESS map to a purchase report; any other game state throws.
        switch (e.getGameStateKey()) {
            case SOON:
                mGameAnalyticsHelper.reportPurchaseFromPreview(e);
                break;

            case IN_PROGRESS:
                mGameAnalyticsHelper.reportPurchaseFromOverview(e);
                break;

            default:
                throw new Impossibru();
        }
    }

    public void onActivatePromocodeClick() {
        final Event e = this.mEvent;
        if (e == null) {
            return;
        }

        switch (mCurrentScreen) {
            case VIDEO:
                mGameAnalyticsHelper.reportPromocodeActivationFromVideo(e);
                break;

            case REVIEW:
                reportPromocodeActivationFromReview(e);
                break;

            default:
                throw new Impossibru();
        }
    }

    private void reportPromocodeActivationFromReview(final Event e) {
        final Event.State gameState = e.getGameStateKey();
        // Uses the same state mapping as reportPurchaseFromReview: SOON to preview, IN_PROGRESS to
        // overview, anything else throws.
        switch (gameState) {
            case SOON:
                mGameAnalyticsHelper.reportPromocodeActivationFromPreview(e);
                break;

            case IN_PROGRESS:
                mGameAnalyticsHelper.reportPromocodeActivationFromOverview(e);
                break;

            default:
                throw new Impossibru();
        }
    }

    /**
     * All three conditions must hold; otherwise the pending flag stays set and a later onStart or
     * setEvent retries.
     */
    private void reportScreenStartedIfNeeded() {
        if (!mPendingReport) {
            return;
        }
        final Event e = this.mEvent;
        if (e == null) {
            return;
        }
        if (!mIsStarted) {
            return;
        }
        // The flag is cleared before reporting, so this screen and event produce one report.
        mPendingReport = false;
        reportScreenStarted(this.mCurrentScreen, e);
        // Runs after every screen report, but only sends something on VIDEO when the event has a
        // geo error.
        reportGeoRestrictionShownIfNeeded();
    }

    private void reportScreenStarted(final Screen screen, final Event e) {
        switch (screen) {
            case REVIEW:
                reportReviewStarted(e);
                break;

            case VIDEO:
                mGameAnalyticsHelper.reportVideoShown(e);
                break;

            case LINEUP:
                mGameAnalyticsHelper.reportLineupShown(e);
                break;

            case FUN:
                mGameAnalyticsHelper.reportFunZoneShown(e);
                break;

            default:
                throw new Impossibru();
        }
    }

    private void reportReviewStarted(final Event e) {
        final Event.State gameState = e.getGameStateKey();
        // Unlike the click paths, this never throws: every state other than SOON or IN_PROGRESS,
        // FINISHED included, is reported as a resume.
        if (gameState == Event.State.SOON) {
            mGameAnalyticsHelper.reportPreviewShown(e);
        } else if (gameState == Event.State.IN_PROGRESS) {
            mGameAnalyticsHelper.reportOverviewShown(e);
        } else {
            mGameAnalyticsHelper.reportResumeShown(e);
        }
    }

    public enum Screen {
        REVIEW,
        LINEUP,
        FUN,
        VIDEO
    }
}
