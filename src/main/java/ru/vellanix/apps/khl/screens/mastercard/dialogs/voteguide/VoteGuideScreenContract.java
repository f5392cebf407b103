/*
 * Declares the roles of the vote guide dialog: the presenter handles the OK tap, the router closes
 * the screen or opens the calendar, and the view holds its presenter.
 */
package ru.vellanix.apps.khl.screens.mastercard.dialogs.voteguide;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

public interface VoteGuideScreenContract {

    interface Presenter extends BasePresenter {

        void onOkClick();
    }

    interface Router {

        void closeScreen();

        void openCalendar();
    }

    interface View extends BaseView<VoteGuideScreenContract.Presenter> {
    }
}
