/*
 * Declares the agreement screen's pair: the presenter handles agree and report clicks, and the
 * view only navigates onward.
 */
package ru.vellanix.apps.khl.screens.start.agreement;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

interface AgreementContract {

    interface View extends BaseView<Presenter> {

        void goToNextScreen();
    }

    interface Presenter extends BasePresenter {

        void onAgreeButtonClick();

        void onReportClick();
    }
}
