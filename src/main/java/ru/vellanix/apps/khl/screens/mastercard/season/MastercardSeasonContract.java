/*
 * Defines the model, presenter, view and item factory of the season screen. Default methods bridge
 * each one to a generic season interface. The bridges forward the generic calls (refresh goes to
 * forceUpdate, showLoading to showProgress) and convert DataNotification into DataNotification2,
 * so implementations write only the typed methods.
 */
package ru.vellanix.apps.khl.screens.mastercard.season;

import java.util.List;

import ru.vellanix.apps.khl.model.Tournament;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.model.mastercard.McUser;
import ru.vellanix.apps.khl.model.mastercard.McUserRanks;
import ru.vellanix.apps.khl.screens.mastercard.season.itemlist.entitity.Item;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

/**
 * Контракт для взаимодействия между моделью, представлением и настройщиком представления Mastercard
 * за сезон
 */
interface MastercardSeasonContract {

    interface Model extends SeasonDataSource {

        @Override
        default void refresh() {
            forceUpdate();
        }

        @Override
        default Observable<DataNotification2> observeState() {
            // Copies each field one to one, including a null throwable after a successful load.
            return dataNotifications().map(data -> new DataNotification2(data.getPlayersRating(), data.getUser(),
                    data.getRanks(), data.getTournament(), data.getThrowable()));
        }

        Observable<DataNotification> dataNotifications();

        void forceUpdate();
    }

    interface Presenter extends BasePresenter, SeasonPresenter {

        default void onRetryClick() {
            retry();
        }
    }

    interface View extends BaseView<Presenter>, SeasonView {

        @Override
        default void showLoading() {
            showProgress();
        }

        @Override
        default void showItems(List items) {
            setItems(items);
        }

        @Override
        default void attachPresenter(Object presenter) {
            // The cast needs a MastercardSeasonContract.Presenter; any other object throws
            // ClassCastException.
            setPresenter((Presenter) presenter);
        }

        void showProgress();

        void showContent();

        void showError(String error);

        void setItems(List<Item> items);
    }

    interface ItemFactory extends SeasonItemSource {

        @Override
        default List buildItems(McPlayer[] players, McUser user, McUserRanks ranks, Tournament activeTournament) {
            return createItems(players, user, ranks, activeTournament);
        }

        List<Item> createItems(McPlayer[] players, McUser user, McUserRanks ranks, Tournament tournament);
    }
}
