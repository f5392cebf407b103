/*
 * Declares the roles of the no-events dialog: the presenter handles the close tap, the router
 * closes the screen, and the view holds its presenter.
 */
package ru.vellanix.apps.khl.screens.mastercard.dialogs.noevents;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

public interface NoEventsScreenContract {

    interface Presenter extends BasePresenter {

        void onCloseClick();
    }

    interface Router {

        void closeScreen();
    }

    interface View extends BaseView<NoEventsScreenContract.Presenter> {
    }
}
