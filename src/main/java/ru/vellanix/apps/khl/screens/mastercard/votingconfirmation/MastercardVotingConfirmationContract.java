/*
 * Declares this screen's MVP interfaces as adapters onto shared voting interfaces, whose default
 * methods route generic calls to screen-specific ones. Clicks go to cancel and confirm,
 * showMessage and showPlayer go to showError and bindPlayer, and the model's playerData and
 * confirm delegate to getVotingData and vote.
 */
package ru.vellanix.apps.khl.screens.mastercard.votingconfirmation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Completable;
import rx.Observable;

interface MastercardVotingConfirmationContract {

    interface Presenter extends BasePresenter, LifecycleObserver, VotingConfirmationPresenter {

        default void onCancelClick() {
            cancel();
        }

        default void onOkClick() {
            confirm();
        }

        /**
         * start and stop run on ON_START and ON_STOP once the presenter is added as an observer of
         * a lifecycle.
         */
        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();


        @Override
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

    }

    interface View extends BaseView<Presenter>, VotingConfirmationView {

        @Override
        default void showMessage(String message) {
            showError(message);
        }

        @Override
        default void showPlayer(String name, int shirtNumber, String imageUrl) {
            bindPlayer(name, shirtNumber, imageUrl);
        }

        @Override
        default void attachPresenter(VotingConfirmationPresenter presenter) {
            // Throws ClassCastException for any VotingConfirmationPresenter that is not this
            // screen's Presenter.
            setPresenter((Presenter) presenter);
        }

        void showError(String message);

        void bindPlayer(String name, int shirtNumber, String image);

        void close();

    }


    interface Model extends LifecycleObserver, VotingModel {

        default Observable<PlayerData> playerData() {
            return getVotingData();
        }

        default Completable confirm() {
            return vote();
        }
    }
}
