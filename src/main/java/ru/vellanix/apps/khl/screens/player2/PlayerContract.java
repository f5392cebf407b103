/*
 * Defines the MVP contract of the player screen: the view reports user actions and PiP remote
 * commands to the presenter, the presenter drives the view's controls, timing, cast mode and ad
 * area, and sends navigation through the router. An error message factory turns playback failures
 * into user text.
 */
package ru.vellanix.apps.khl.screens.player2;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import ru.vellanix.apps.khl.model.GeoError;
import ru.vellanix.apps.khl.player.Player;
import ru.vellanix.apps.khl.player.exoplayer.AdContainer;
import ru.vellanix.apps.khl.screens.audiotrack.AudioTrackArguments;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

public interface PlayerContract {

    /**
     * Lifecycle is driven by the view through resume, pause and destroy; the remote play and pause
     * calls come from the PiP buttons.
     */
    interface Presenter extends BasePresenter {
        void setRouter(Router router);

        void destroy();

        void resume();

        void pause();

        void onAudioTrackChanged(String audioTrackLang);

        void onAudioTrackClick();

        void onPlayPauseClick();

        void onRemotePlay();

        void onRemotePause();

        void onSkipNextClick();

        void onSkipPrevClick();

        /**
         * The time is read in the given unit.
         */
        void onSeekCompleted(long time, TimeUnit unit);

        void onGeoRestrictionSiteClick(GeoError error);
    }

    /**
     * Navigation the presenter cannot do itself: audio track selection, error screen and closing.
     */
    interface Router {
        void openAudioTracks(AudioTrackArguments parameters);

        void openError(String message);

        void close();
    }

    /**
     * Also an AdContainer, so the internal player can show ads inside this view.
     */
    interface View extends BaseView<Presenter>, AdContainer {

        void setPlayer(Player player);

        void setPlaybackState(boolean playing);

        void setSeekEnabled(boolean enabled);

        void setProgressEnabled(boolean enabled);

        void setTitle(String title);

        void setSkipPrevEnabled(boolean enabled);

        void setSkipNextEnabled(boolean enabled);

        void setCurrentTime(long milliseconds, TimeUnit unit);

        void setBufferTime(long milliseconds, TimeUnit unit);

        void setDuration(long milliseconds, TimeUnit unit);

        void setAudioTrackButtonEnabled(boolean enabled);

        /**
         * Switches the screen to cast mode naming the device; setInternalPlayerMode switches back.
         */
        void setCastPlayerMode(String deviceName);

        void setInternalPlayerMode();

        void showGeoRestriction(String siteId, boolean ageRestriction, GeoError geoError);

        void setAspectRatio(AspectRatio aspectRatio);

        void setAdVisible(boolean visible);
    }

    /**
     * Builds text for a playback failure; the throwable may be null.
     */
    interface ErrorMessageFactory {
        String createMessage(@Nullable Throwable throwable);
    }
}
