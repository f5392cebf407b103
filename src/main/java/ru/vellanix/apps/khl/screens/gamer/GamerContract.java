/*
 * Declares the player screen's MVP contract. The view shows header fields, the list of extra rows
 * and a progress, content or error state. The presenter handles retry and user taps. The model
 * streams player data notifications and resolves videos by list position.
 */
package ru.vellanix.apps.khl.screens.gamer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.Quote;
import ru.vellanix.apps.khl.screens.gamer.entities.Item;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

public interface GamerContract {

    interface View extends BaseView<Presenter> {

        void setName(String name);

        void setCountry(String countryName, String flagUrl);

        void setSeasons(Integer birthYear, Integer regYear);

        void setRole(Player.Role role);

        void setShirtNumber(String shirtNumber);

        void setTeamInfo(String team, String logo, String seasons, String location);

        void setPhotoUrl(String photoUrl);

        void setPlayerAdditionalInfo(List<Item> items);

        void showProgress();
        void showContent();
        void showError(String error);
    }

    interface Presenter extends BasePresenter {
        void retryLoad();

        void onTeamsToggle();

        void onVideoItemClick(int videoPosition);

        void onVoteButtonClick();

        void onMastercardRatingsButtonClick();

        void onPhotoClick();
    }

    /**
     * Once registered as a LifecycleObserver on a lifecycle, start and stop run on that owner's
     * ON_START and ON_STOP events through the annotations below.
     */
    interface Model extends LifecycleObserver {

        int getMatchId();
        /**
         * NO_ID equals Integer.MIN_VALUE. As an interface field it is implicitly public, static
         * and final.
         */
        int NO_ID = Integer.MIN_VALUE;

        Observable<PlayerDataNotification> playerDataNotifications();

        Quote getVideo(int videoPosition);

        void updatePlayerData();

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();
    }
}
