/*
 * MVP contract for the screen shown after a successful binding. The view adds nothing to the base
 * view, and the presenter handles the continue button and teardown.
 */
package ru.vellanix.apps.khl.screens.accountbinding.success;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

interface SuccessAccountBindingContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {
        void onContinueButtonClick();

        /**
         * Lifecycle observation calls destroy on ON_DESTROY, but only if the presenter has been
         * added as an observer.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void destroy();
    }
}
