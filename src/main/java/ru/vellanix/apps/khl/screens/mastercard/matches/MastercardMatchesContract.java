/*
 * Declares the matches screen's view, presenter, model, router and item factory. Default methods
 * adapt the shared MatchesPresenter, MatchesView, MatchesController and MatchesFilter contracts to
 * this screen by forwarding to its own methods, so an implementation need only supply the
 * screen-specific ones.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.vellanix.apps.khl.api.OngoingMatchNotification;
import ru.vellanix.apps.khl.model.Event;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface MastercardMatchesContract {

    interface Presenter extends BasePresenter, MatchesPresenter {

        default void onItemClick(Item item) {
            onItemClicked(item);
        }

        default void onRetryClick() {
            detach();
        }

    }

    interface View extends BaseView<Presenter>, MatchesView {

        @Override
        default void showLoading() {
            showEmptyText();
        }

        @Override
        default void hideLoading() {
            showProgress();
        }

        @Override
        default void showEmpty() {
            showList();
        }

        @Override
        default void showItems(List<Item> items, DiffUtil.DiffResult diff) {
            setItems(items, diff);
        }

        @Override
        default void attachPresenter(Object presenter) {
            // The cast throws ClassCastException when the argument is not this screen's Presenter.
            setPresenter((Presenter) presenter);
        }

        void showList();

        void setItems(List<Item> items, DiffUtil.DiffResult diffSet);

        void showError(String message);

        void hideError();

        void showProgress();

        void showEmptyText();

    }

    interface Model extends LifecycleObserver, MatchesController {

        default Observable<OngoingMatchNotification> ongoingMatchNotification() {
            return getNavigator();
        }

        default void retry() {
            refresh();
        }

        /**
         * start and stop run on ON_START and ON_STOP only after the model is added as an observer
         * of a Lifecycle.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

    }

    interface Router {
        void openGame(Event event, boolean expandDrawer);
    }

    interface ItemFactory extends MatchesFilter {
        List<Item> createContent(List<McMatch> matches);

        @Override
        default List<Item> filter(List<McMatch> items) {
            return createContent(items);
        }
    }

}
