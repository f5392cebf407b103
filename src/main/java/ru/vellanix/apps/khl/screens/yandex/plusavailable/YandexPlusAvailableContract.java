/*
 * Presenter contract for the screen: a continue action plus start and stop, which the annotations
 * tie to ON_START and ON_STOP of whatever lifecycle it observes. View and Presenter are nested
 * aliases, and View's setPresenter forwards to attachPresenter.
 */
package ru.vellanix.apps.khl.screens.yandex.plusavailable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface YandexPlusAvailableContract extends BasePresenter {

    /**
     * The older names of the screen's view and presenter.
     */
    interface View extends YandexPlusAvailableView {

        default void setPresenter(YandexPlusAvailableContract presenter) {
            attachPresenter(presenter);
        }
    }

    interface Presenter extends YandexPlusAvailableContract {
    }

    void onContinueClick();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();
}
