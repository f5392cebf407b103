package ru.vellanix.apps.khl.screens.mastercard.matches;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.vellanix.apps.khl.api.OngoingMatchNotification;
import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

/**
 * MVP contract for the matches list screen.
 */
interface MastercardMatchesContract {

    interface Presenter extends BasePresenter {

        void onItemClick(Item item);

        void onRetryClick();

    }

    interface View extends BaseView<Presenter> {

        void showList();

        /**
         * A null diffSet triggers a full refresh instead of animated updates.
         */
        void setItems(List<Item> items, DiffUtil.DiffResult diffSet);

        void showError(String message);

        void hideError();

        void showProgress();

        void showEmptyText();

    }

    interface Model extends LifecycleObserver {

        Observable<OngoingMatchNotification> ongoingMatchNotification();

        /**
         * Asks the model to reload after an error; the result arrives through
         * ongoingMatchNotification.
         */
        void retry();

        /**
         * Start and stop are bound to lifecycle events, so the model runs only while its observed
         * owner is started.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

    }

    interface ItemFactory {
        List<Item> createContent(List<McMatch> matches);
    }

}
