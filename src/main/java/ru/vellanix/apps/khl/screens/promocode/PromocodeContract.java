package ru.vellanix.apps.khl.screens.promocode;

import androidx.annotation.NonNull;

import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Completable;

/**
 * Interfaces between the view, presenter, router and activator of the promocode screen.
 */
public interface PromocodeContract {

    interface View extends BaseView<Presenter> {

        void showError(@NonNull String errorText);

        void hideError();

        void setEnabledOkButton(boolean enabled);

        void setEnabledPromocode(boolean enabled);
    }

    interface Presenter extends BasePresenter {

        void onPromocodeChanged(@NonNull final String promocode);

        void onOkClick();
    }

    interface Router {

        void closeScreen();
    }

    /**
     * The returned Completable completes once the promocode is activated. Any failure is delivered
     * to the subscriber as an error.
     */
    interface PromocodeActivator {

        @NonNull
        Completable activatePromocode(@NonNull final Event event, @NonNull final String promocode);
    }
}
