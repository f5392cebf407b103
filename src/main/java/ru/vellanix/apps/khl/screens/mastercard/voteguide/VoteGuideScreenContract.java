/*
 * Defines the view, presenter and router roles for one screen.
 */
package ru.vellanix.apps.khl.screens.mastercard.voteguide;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

public interface VoteGuideScreenContract {

    interface View extends BaseView<Presenter> { }

    interface Presenter extends BasePresenter {
        /**
         * The presenter gets the OK press.
         */
        void onOkClick();
    }

    interface Router {
        /**
         * The router closes the screen.
         */
        void closeScreen();
    }
}
