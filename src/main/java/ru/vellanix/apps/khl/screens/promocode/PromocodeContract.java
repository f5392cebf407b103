/*
 * Declares the promo-code screen's view, presenter, router and activator roles. It also bridges
 * them to more general contracts. The view's default methods map generic input, OK-button and
 * presenter-attachment calls onto its own setters. The activator's default redeem forwards to
 * activatePromocode. Implementers therefore write only the screen-specific methods.
 */
package ru.vellanix.apps.khl.screens.promocode;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Completable;

public interface PromocodeContract {

    interface View extends BaseView<Presenter>, PromocodeViewContract {

        /**
         * Lets generic input toggling reach the promo-code field through setEnabledPromocode.
         */
        @Override
        default void setInputEnabled(boolean enabled) {
            setEnabledPromocode(enabled);
        }

        @Override
        default void setOkEnabled(boolean enabled) {
            setEnabledOkButton(enabled);
        }

        /**
         * The cast throws ClassCastException if the object passed is not a
         * PromocodeContract.Presenter.
         */
        @Override
        default void attachPresenter(Object presenter) {
            setPresenter((Presenter) presenter);
        }

        void showError(@NonNull String errorText);

        void hideError();

        void setEnabledOkButton(boolean enabled);

        void setEnabledPromocode(boolean enabled);
    }

    interface Presenter extends BasePresenter {

        void onPromocodeChanged(@NonNull final String promocode);

        void onOkClick();
    }

    interface Router extends PromocodeFragmentView {

        void closeScreen();
    }

    /**
     * Implementers supply only activatePromocode. Callers holding a PromocodeGateway reach it
     * through redeem.
     */
    interface PromocodeActivator extends PromocodeGateway {

        @Override
        default Completable redeem(Event event, String promoCode) {
            return activatePromocode(event, promoCode);
        }


        @NonNull
        Completable activatePromocode(@NonNull final Event event, @NonNull final String promocode);
    }
}
