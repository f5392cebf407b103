/*
 * Turns game-screen lifecycle calls and user actions into calls on GameAnalyticsHelper, choosing
 * the report method from the current screen and the event's game state. A screen-shown report is
 * held back by a pending flag until a screen is started and an event is set, and onStart, setEvent
 * and onStop may arrive in any order. Both onStart and setEvent retry the held report. Action
 * handlers do nothing while no event is set, and the geo-restriction shown report fires at most
 * once per instance, only on the video screen.
 */
package ru.vellanix.apps.khl.screens.game.shared;

import ru.vellanix.apps.khl.analytics.GameAnalyticsHelper;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.utils.Impossibru;

public final class AnalyticsHelper {

    private final GameAnalyticsHelper mGameAnalyticsHelper;
    /**
     * The screen last passed to onStart; a change of screen is what arms a new screen-shown
     * report.
     */
    private Screen mCurrentScreen;
    private Event mEvent;
    /**
     * Set after the first geo-restriction report and never cleared, so that report is sent at most
     * once per instance.
     */
    private boolean mGeoRestrictionShowReported;
    /**
     * True while a screen-shown report is owed but has not been sent yet.
     */
    private boolean mPendingReport;
    private boolean mIsStarted;

    public AnalyticsHelper(final GameAnalyticsHelper gameAnalyticsHelper) {
        mGameAnalyticsHelper = gameAnalyticsHelper;
    }

    /**
     * Restarting the same screen does not arm a report, so coming back to a screen after onStop
     * reports nothing new, while switching screens does.
     */
    public void onStart(final Screen screen) {
        mIsStarted = true;
        if (mCurrentScreen != screen) {
            mCurrentScreen = screen;
            mPendingReport = true;
        }
        reportScreenStartedIfNeeded();
    }

    /**
     * A report is armed for the first non-null event, or on the review screen when the game state
     * changes, e.g. SOON to IN_PROGRESS so an overview report follows the preview one. Setting
     * null clears the previous event, so the next non-null one counts as first again.
     */
    public void setEvent(final Event event) {
        final Event old = mEvent;
        mEvent = event;
        if (event != null
            && (old == null
                    || (mCurrentScreen == Screen.REVIEW && old.getGameStateKey() != event.getGameStateKey()))) {
            mPendingReport = true;
        }
        reportScreenStartedIfNeeded();
    }

    /**
     * IN_PROGRESS reports as played from the overview and FINISHED as played from the resume;
     * other states such as SOON report nothing. The video title is used as the message id.
     */
    public void onPlayVideoFromResume(final VideoPlayerParameters parameters, final boolean amplua) {
        final Event event = mEvent;
        if (event == null) {
            return;
        }
        final String messageId = parameters.getTitle();
        final Event.State state = event.getGameStateKey();
        if (state == Event.State.IN_PROGRESS) {
            mGameAnalyticsHelper.reportPlayVideoFromOverview(messageId, event, amplua);
        } else if (state == Event.State.FINISHED) {
            mGameAnalyticsHelper.reportPlayVideoFromResume(messageId, event, amplua);
        }
    }

    public void onPlayVideo(final String tab, final VideoPlayerParameters parameters, final boolean amplua) {
        final Event event = mEvent;
        if (event == null) {
            return;
        }
        final String messageId = parameters.getTitle();
        mGameAnalyticsHelper.reportPlayVideoFromVideoTab(messageId, tab, event, amplua);
    }

    /**
     * Only REVIEW and VIDEO are handled; LINEUP or FUN throw Impossibru, and a null screen, before
     * any onStart, makes the switch throw NullPointerException.
     */
    public void onPurchaseTraslationClick() {
        final Event event = mEvent;
        if (event == null) {
            return;
        }
        switch (mCurrentScreen) {
            case REVIEW:
                reportPurchaseTranslationFromReview(event);
                break;
            case VIDEO:
                mGameAnalyticsHelper.reportPurchaseTranslationFromVideo(event);
                break;
            default:
                throw new Impossibru();
        }
    }

    public void onPurchaseSubscriptionClick() {
        final Event event = mEvent;
        if (event == null) {
            return;
        }
        switch (mCurrentScreen) {
            case REVIEW:
                reportPurchaseSubscriptionFromReview(event);
                break;
            case VIDEO:
                mGameAnalyticsHelper.reportPurchaseSubscriptionFromVideo(event);
                break;
            default:
                throw new Impossibru();
        }
    }

    public void onGeoRestrictionSiteClick() {
        final Event event = mEvent;
        final GeoError geoError = event == null ? null : event.getGeoError();
        if (geoError == null) {
            return;
        }
        mGameAnalyticsHelper.reportGeorestrictionSiteClick(geoError);
    }

    /**
     * A NULL side, or no team object for the chosen side, reports nothing; any side other than A
     * maps to team B.
     */
    public void onSuccessVoting(final Vote.Side side) {
        final Event event = mEvent;
        if (event == null || side == Vote.Side.NULL) {
            return;
        }
        final Team team = side == Vote.Side.A ? event.getTeamA() : event.getTeamB();
        if (team == null) {
            return;
        }
        mGameAnalyticsHelper.reportSuccessVoting(event, team);
    }

    public void onNotificationsSettingClick() {
        final Event event = mEvent;
        if (event == null) {
            return;
        }
        mGameAnalyticsHelper.reportNotificationsSettingsShown(event);
    }

    /**
     * Public so callers can re-check after the event changes; it needs the video screen, an event
     * with a geo error, and no earlier report.
     */
    public void reportGeoRestrictionShownIfNeeded() {
        if (mCurrentScreen != Screen.VIDEO) {
            return;
        }
        final Event event = mEvent;
        final GeoError geoError = event == null ? null : event.getGeoError();
        if (geoError == null) {
            return;
        }
        if (mGeoRestrictionShowReported) {
            return;
        }
        mGameAnalyticsHelper.reportGeorestrictionShown(geoError);
        mGeoRestrictionShowReported = true;
    }

    /**
     * In review, SOON and FINISHED both count as the preview and IN_PROGRESS as the overview; any
     * other state throws.
     */
    private void reportPurchaseTranslationFromReview(final Event event) {
        switch (event.getGameStateKey()) {
            case SOON:
            case FINISHED:
                mGameAnalyticsHelper.reportPurchaseTranslationFromPreview(event);
                break;
            case IN_PROGRESS:
                mGameAnalyticsHelper.reportPurchaseTranslationFromOverview(event);
                break;
            default:
                throw new Impossibru();
        }
    }

    private void reportPurchaseSubscriptionFromReview(final Event event) {
        switch (event.getGameStateKey()) {
            case SOON:
            case FINISHED:
                mGameAnalyticsHelper.reportPurchaseSubscriptionFromPreview(event);
                break;
            case IN_PROGRESS:
                mGameAnalyticsHelper.reportPurchaseSubscriptionFromOverview(event);
                break;
            default:
                throw new Impossibru();
        }
    }

    public void onActivatePromocodeClick() {
        final Event event = mEvent;
        if (event == null) {
            return;
        }
        switch (mCurrentScreen) {
            case REVIEW:
                reportPromocodeActivationFromReview(event);
                break;
            case VIDEO:
                mGameAnalyticsHelper.reportPromocodeActivationFromVideo(event);
                break;
            default:
                throw new Impossibru();
        }
    }

    private void reportPromocodeActivationFromReview(final Event event) {
        switch (event.getGameStateKey()) {
            case SOON:
            case FINISHED:
                mGameAnalyticsHelper.reportPromocodeActivationFromPreview(event);
                break;
            case IN_PROGRESS:
                mGameAnalyticsHelper.reportPromocodeActivationFromOverview(event);
                break;
            default:
                throw new Impossibru();
        }
    }

    /**
     * The flag is cleared only when the report is actually sent, so a missing event or a stopped
     * screen keeps it pending for the next onStart or setEvent. The geo check runs afterwards so
     * that entering the video screen with a restricted event sends both reports.
     */
    private void reportScreenStartedIfNeeded() {
        if (!mPendingReport) {
            return;
        }
        final Event event = mEvent;
        if (event == null) {
            return;
        }
        if (!mIsStarted) {
            return;
        }
        mPendingReport = false;
        reportScreenStarted(mCurrentScreen, event);
        reportGeoRestrictionShownIfNeeded();
    }

    private void reportScreenStarted(final Screen screen, final Event event) {
        switch (screen) {
            case REVIEW:
                reportReviewStarted(event);
                break;
            case VIDEO:
                mGameAnalyticsHelper.reportVideoShown(event);
                break;
            case LINEUP:
                mGameAnalyticsHelper.reportLineupShown(event);
                break;
            case FUN:
                mGameAnalyticsHelper.reportFunZoneShown(event);
                break;
            default:
                throw new Impossibru();
        }
    }

    /**
     * Any state other than SOON or IN_PROGRESS, FINISHED included, reports the resume screen.
     */
    private void reportReviewStarted(final Event event) {
        final Event.State state = event.getGameStateKey();
        if (state == Event.State.SOON) {
            mGameAnalyticsHelper.reportPreviewShown(event);
        } else if (state == Event.State.IN_PROGRESS) {
            mGameAnalyticsHelper.reportOverviewShown(event);
        } else {
            mGameAnalyticsHelper.reportResumeShown(event);
        }
    }

    /**
     * An onStop for a screen that is no longer current is ignored, so a late stop from the
     * previous screen cannot block reports for the new one.
     */
    public void onStop(final Screen screen) {
        if (mCurrentScreen == screen) {
            mIsStarted = false;
        }
    }

    public enum Screen {
        REVIEW,
        LINEUP,
        FUN,
        VIDEO
    }
}
