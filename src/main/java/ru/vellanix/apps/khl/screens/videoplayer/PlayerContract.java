/*
 * Defines how the video player screen's view and presenter talk. The presenter receives lifecycle
 * calls, clicks, seek results and remote play/pause events, and pushes state back through the
 * view's setters. The router and the error message factory are the presenter's other outputs, for
 * navigation and for turning errors into text.
 */
package ru.vellanix.apps.khl.screens.videoplayer;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.player.Player;
import ru.vellanix.apps.khl.player.exoplayer.AdContainer;
import ru.vellanix.apps.khl.screens.audiotrack.AudioTrackParameters;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

public interface PlayerContract {
    /**
     * PlayerErrorMessageFactory accepts a null Throwable here and returns only the generic text.
     */
    interface ErrorMessageFactory {
        String createMessage(Throwable e);
    }

    interface Router {
        void openAudioTracks(AudioTrackParameters parameters);

        void close();

        void openError(String message);
    }

    interface Presenter extends BasePresenter {
        void setRouter(Router router);
        
        void resume();

        void pause();

        void destroy();

        void onPlayPauseClick();

        void onSkipPrevClick();

        void onSkipNextClick();

        void onAudioTrackClick();

        void onAudioTrackChanged(String uid);

        /**
         * The amount is given in milliseconds, unlike onSeekCompleted, which carries its own unit.
         */
        void onSeekByTap(long seekByTapMillis);

        /**
         * The position comes with its TimeUnit, so callers may report it in any unit.
         */
        void onSeekCompleted(long current, TimeUnit timeUnit);

        void onGeoRestrictionSiteClick(GeoError geoError);

        void onRemotePlay();

        void onRemotePause();
    }

    /**
     * Also extends AdContainer, which lets PlayerComponent pass the view to the player for ad
     * display.
     */
    interface View extends BaseView<Presenter>, AdContainer {
        void setTitle(String title);

        void setDuration(long duration, TimeUnit timeUnit);

        void setCurrentTime(long currentTime, TimeUnit timeUnit);

        void setBufferTime(long bufferedTime, TimeUnit timeUnit);

        void setAspectRatio(AspectRatio aspectRatio);

        void setPlaybackState(boolean isPlaying);

        void setSeekEnabled(boolean isSeekEnabled);

        void setProgressEnabled(boolean isProgressEnabled);

        void setAudioTrackButtonEnabled(boolean isAudioEnabled);

        void setPlayer(Player player);

        void setSkipNextEnabled(boolean isSkipNextEnabled);

        void setSkipPrevEnabled(boolean isSkipPrevEnabled);

        void setAdVisible(boolean isAdVisible);

        /**
         * Receives a title string, while setInternalPlayerMode takes no data.
         */
        void setCastPlayerMode(String title);

        void setInternalPlayerMode();

        /**
         * Takes the title, a restriction flag and the GeoError; onGeoRestrictionSiteClick later
         * receives a GeoError back from the view.
         */
        void showGeoRestriction(String title, boolean isGeoRestricted, GeoError geoError);
    }
}
