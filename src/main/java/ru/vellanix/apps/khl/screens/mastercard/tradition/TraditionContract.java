/*
 * Maps the tradition screen's model, view and presenter onto the general TraditionModelContract,
 * TraditionView and TraditionPresenterContract interfaces. Default methods forward each general
 * call to a screen-specific one: winners goes to observeState, showWinners to showItems,
 * showLoading to showProgress, and onRetryClick to retry.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import androidx.lifecycle.LifecycleObserver;

import java.util.List;

import ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity.Item;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface TraditionContract {

    interface Model extends LifecycleObserver, TraditionModelContract {

        default Observable<WinnersDataNotification> winners() {
            return observeState();
        }

        default void reloadWinners() {
            reload();
        }
    }

    interface View extends BaseView<Presenter>, TraditionView {

        @Override
        default void showWinners(List winnerItems) {
            showItems(winnerItems);
        }

        @Override
        default void showLoading() {
            showProgress();
        }

        @Override
        default void attachPresenter(Object presenter) {
            // Any presenter that is not this screen's Presenter fails here with
            // ClassCastException.
            setPresenter((Presenter) presenter);
        }

        void showProgress();
        void showItems(List<Item> items);
        void showError(String errorText);
    }

    interface Presenter extends BasePresenter, TraditionPresenterContract {

        default void onRetryClick() {
            retry();
        }
    }
}
