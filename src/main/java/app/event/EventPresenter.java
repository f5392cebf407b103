/*
 * Turns screen events for one match page into calls on a GameAnalyticsHelper. The current Event,
 * the selected Tab and its visibility are kept here. setEvent and onTabShown mark a tab report as
 * pending, and applyPendingTab sends it only once an event is set and a tab is visible, so the two
 * can arrive in either order. pause, stop and resume pick a listener call by tab and game state,
 * and the other public methods mostly forward a user action with the current event, doing nothing
 * while no event is set.
 */
package app.event;

import app.analytics.GameAnalyticsHelper;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.model.Vote;
import ru.vellanix.apps.khl.screens.videoplayer.VideoPlayerParameters;
import ru.vellanix.apps.khl.utils.AssertionFailure;

public final class EventPresenter {

    public enum Tab {
        REVIEW,
        LINEUP,
        FUN,
        VIDEO
    }

    private final GameAnalyticsHelper listener;
    private Event event;
    private Tab tab;
    /**
     * Set once the VIDEO geo-block report has gone out; while it stays true, showVideoGeoError
     * sends nothing more.
     */
    private boolean geoErrorShown;
    private boolean visible;
    /**
     * True while a tab report is owed but can't be sent yet, because the event is null or no tab
     * is visible.
     */
    private boolean dirty;

    public EventPresenter(GameAnalyticsHelper listener) {
        this.listener = listener;
    }

    /**
     * Used by resume on the REVIEW tab. SOON and FINISHED share one call, IN_PROGRESS gets
     * another, and any other state throws AssertionFailure; updateReview (stop) and stopReview
     * (pause) split states the same way.
     */
    private void startReview(Event event) {
        switch (event.getGameStateKey()) {
            case SOON:
            case FINISHED:
                listener.onEnterCodePreview(event);
                break;
            case IN_PROGRESS:
                listener.onEnterCodeOverview(event);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    private void updateReview(Event event) {
        switch (event.getGameStateKey()) {
            case SOON:
            case FINISHED:
                listener.onBuyTranslationPreview(event);
                break;
            case IN_PROGRESS:
                listener.onBuyTranslationOverview(event);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    private void stopReview(Event event) {
        switch (event.getGameStateKey()) {
            case SOON:
            case FINISHED:
                listener.onSubscribePreviewClick(event);
                break;
            case IN_PROGRESS:
                listener.onSubscribeOverviewClick(event);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    /**
     * Unlike the three methods above, this one never throws: SOON and IN_PROGRESS each get their
     * own call, and every other state, FINISHED included, goes to onResumeClick.
     */
    private void showReviewPanel(Event event) {
        Event.State state = event.getGameStateKey();
        if (state == Event.State.SOON) {
            listener.onPreviewClick(event);
        } else if (state == Event.State.IN_PROGRESS) {
            listener.onOverviewClick(event);
        } else {
            listener.onResumeClick(event);
        }
    }

    /**
     * LINEUP and FUN are reported only here, since pause, stop and resume accept only REVIEW and
     * VIDEO.
     */
    private void showTab(Tab tab, Event event) {
        switch (tab) {
            case REVIEW:
                showReviewPanel(event);
                break;

            case LINEUP:
                listener.onLineupClick(event);
                break;

            case FUN:
                listener.onFunZoneClick(event);
                break;

            case VIDEO:
                listener.onVideoClick(event);
                break;

            default:
                throw new AssertionFailure();
        }
    }

    // Reports the selected tab once both an event and a visible tab are present.
    private void applyPendingTab() {
        if (dirty && event != null && visible) {
            // dirty is cleared first, so a later call with the same tab and event does not send
            // the report again.
            dirty = false;
            showTab(tab, event);
            showVideoGeoError();
        }
    }

    public void pause() {
        Event event = this.event;
        if (event == null) {
            return;
        }
        // A tab must have been set through onTabShown: a null tab makes the switch throw
        // NullPointerException, and LINEUP or FUN reaches AssertionFailure.
        switch (tab) {
            case REVIEW:
                stopReview(event);
                break;

            case VIDEO:
                listener.onSubscribeVideoClick(event);
                break;

            default:
                throw new AssertionFailure();
        }
    }

    public void playVideo(String videoUrl, VideoPlayerParameters params, boolean isTeleport) {
        Event event = this.event;
        if (event != null) {
            // Passes the URL from params first, then the separate videoUrl argument.
            listener.onVideoTabLink(params.getVideoUrl(), videoUrl, event, isTeleport);
        }
    }

    public void stop() {
        Event event = this.event;
        if (event == null) {
            return;
        }
        switch (tab) {
            case REVIEW:
                updateReview(event);
                break;

            case VIDEO:
                listener.onTranslationBuyClick(event);
                break;

            default:
                throw new AssertionFailure();
        }
    }

    public void resume() {
        Event event = this.event;
        if (event == null) {
            return;
        }
        switch (tab) {
            case REVIEW:
                startReview(event);
                break;

            case VIDEO:
                listener.onVideoBuyClick(event);
                break;

            default:
                throw new AssertionFailure();
        }
    }

    /**
     * visible is set even when the tab is unchanged, but dirty is raised only for a new tab. For
     * example, showing LINEUP before any event stores LINEUP and dirty, and the report waits until
     * setEvent supplies an event.
     */
    public void onTabShown(Tab tab) {
        visible = true;
        if (this.tab != tab) {
            this.tab = tab;
            dirty = true;
        }
        applyPendingTab();
    }

    public void onTabHidden(Tab tab) {
        // A hide for a tab other than the current one is ignored, so a late hide of the previous
        // tab can't clear the new tab's visibility.
        if (this.tab == tab) {
            visible = false;
        }
    }

    public void onVote(Vote.Side side) {
        Event event = this.event;
        if (event == null || side == Vote.Side.NULL) {
            return;
        }
        Team team;
        if (side == Vote.Side.A) {
            team = event.getTeamA();
        } else {
            team = event.getTeamB();
        }
        if (team != null) {
            listener.onClubVote(event, team);
        }
    }

    /**
     * Unlike showVideoGeoError, this reports on every call, whatever the tab.
     */
    public void showGeoError() {
        Event event = this.event;
        GeoError geoError = event == null ? null : event.getGeoError();
        if (geoError == null) {
            return;
        }
        listener.onGeoBlockClick(geoError);
    }

    public void showVideoGeoError() {
        if (tab != Tab.VIDEO) {
            return;
        }
        Event event = this.event;
        GeoError geoError = event == null ? null : event.getGeoError();
        if (geoError != null && !geoErrorShown) {
            listener.onGeoBlockCountry(geoError);
            geoErrorShown = true;
        }
    }

    public void openPlayer(VideoPlayerParameters params, boolean isTeleport) {
        Event event = this.event;
        if (event != null) {
            String url = params.getVideoUrl();
            Event.State state = event.getGameStateKey();
            // A SOON game sends nothing.
            if (state == Event.State.IN_PROGRESS) {
                listener.onOverviewTabLink(url, event, isTeleport);
            } else if (state == Event.State.FINISHED) {
                listener.onResumeTabLink(url, event, isTeleport);
            }
        }
    }

    public void showEventInfo() {
        Event event = this.event;
        if (event != null) {
            listener.onNotificationSettingsClick(event);
        }
    }

    public void setEvent(Event event) {
        Event previousEvent = this.event;
        this.event = event;
        // && binds tighter than ||, so this means the first event after none, or a change of game
        // state while on REVIEW. For example, on REVIEW, going from SOON to IN_PROGRESS re-sends
        // the panel through onOverviewClick, but on LINEUP the same change does nothing. Setting
        // null leaves dirty as it was.
        if (event != null && (previousEvent == null || tab == Tab.REVIEW && previousEvent.getGameStateKey() != event.getGameStateKey())) {
            dirty = true;
        }
        applyPendingTab();
    }
}
