/*
 * Declares the screen's MVP contract. The model exposes transaction data as an rx Observable and
 * offers a forceUpdate trigger. The items factory turns transactions into list items, and the view
 * switches between progress, error, empty and content states.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.screens.mvp.BasePresenter;
import ru.vellanix.apps.khl.screens.mvp.BaseView;

import rx.Observable;

interface PurchaseHistoryContract {

    interface ItemsFactory {
        List<ListItem> createItems(List<Transaction> transactions);
    }

    interface Model extends LifecycleObserver {
        /**
         * Once the model is registered as a lifecycle observer, start and stop run on the owner's
         * ON_START and ON_STOP events.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void start();

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void stop();

        Observable<TransactionsData> transactionsData();

        void forceUpdate();
    }

    interface Presenter extends BasePresenter {

        void onRetryClick();
    }

    interface View extends BaseView<Presenter> {

        void showNoContent();

        void showError(String error);

        void showProgress();

        void showContent(List<ListItem> content);

    }

}
