/*
 * Groups the fantasy screen's view, router and presenter interfaces: the presenter handles a play
 * click and the router opens the fantasy page.
 */
package ru.vellanix.apps.khl.screens.fantasy;

import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

public interface FantasyContract {

    interface View extends BaseView<Presenter> {}

    interface Router {
        void openFantasyPage();
    }

    interface Presenter extends BasePresenter {
        void onPlayClick();
    }
}
