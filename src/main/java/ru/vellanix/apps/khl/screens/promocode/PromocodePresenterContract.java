/*
 * Presenter contract for the promo code screen. Default methods map PromocodeContract.Presenter's
 * onPromocodeChanged and onOkClick onto this interface's onPromoCodeChanged and onRedeemClick.
 * start and stop are bound to ON_START and ON_STOP.
 */
package ru.vellanix.apps.khl.screens.promocode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;

public interface PromocodePresenterContract extends BasePresenter, PromocodeContract.Presenter {

    @Override
    default void onPromocodeChanged(String promocode) {
        onPromoCodeChanged(promocode);
    }

    @Override
    default void onOkClick() {
        onRedeemClick();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start();

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop();

    void onPromoCodeChanged(final String newPromoCode);

    void onRedeemClick();
}
