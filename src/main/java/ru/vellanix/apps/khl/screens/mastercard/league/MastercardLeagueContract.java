package ru.vellanix.apps.khl.screens.mastercard.league;

import ru.vellanix.apps.khl.screens.mvp.BaseView;

/**
 * Older names of the league screen's view, presenter and model, joined to LeagueView,
 * LeaguePresenter and LeagueModel.
 */
interface MastercardLeagueContract {

    interface View extends BaseView<Presenter>, LeagueView {

        /**
         * A presenter that is not a Presenter fails here with a ClassCastException.
         */
        @Override
        default void attachPresenter(Object presenter) {
            setPresenter((Presenter) presenter);
        }
    }

    interface Presenter extends LeaguePresenter {
    }

    interface Model extends LeagueModel {
    }
}
