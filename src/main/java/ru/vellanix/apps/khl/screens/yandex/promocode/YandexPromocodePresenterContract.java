/*
 * Presenter contract for the promocode screen: it ties ON_START, ON_STOP and ON_DESTROY to start,
 * stop and destroy, and routes onActivateClick to activatePromocode.
 */
package ru.vellanix.apps.khl.screens.yandex.promocode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface YandexPromocodePresenterContract extends BasePresenter, YandexPromocodeContract.Presenter {

    @Override
    default void onActivateClick() {
        activatePromocode();
    }

    void activatePromocode();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy();
}
