/*
 * Drives the subscriptions list screen. It joins the store's data and cancellation streams into a
 * view state, builds rows through the injected combiner, and renders either content, an empty
 * loading view or an error message. Subscriptions are kept in three disposable bags according to
 * how long they live: the list stream runs from start to stop, click-triggered streams are also
 * cancelled on stop, and the billing-event stream lasts until destroy. Clicks read the current
 * data once and then navigate, record analytics or hand off to the store. When closeWhenDone is
 * set, billing events close the screen, and the close waits for the next start if the screen is
 * stopped.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.util.Pair;

import app.analytics.SubscriptionAnalytics;
import com.android.billingclient.api.SkuDetails;
import ru.vellanix.apps.khl.widgets.errors.MessageMaker;
import navigation.Navigator;
import ru.vellanix.apps.khl.billing.TransactionEvent;
import ru.vellanix.apps.khl.model.Transaction;
import ru.vellanix.apps.khl.model.TransactionType;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.ListUtils;
import rx.android.DisposableBag;
import rx.android.ErrorLogger;
import ru.vellanix.apps.khl.screens.subscription.teamselector.SubscriptionTeamSelectorParameters;
import rx.Subscription;

import java.util.Collections;
import java.util.List;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Completable;

final class SubscriptionsListPresenter implements SubscriptionsListPresenter2 {
    private final DisposableBag stopDisposables = new DisposableBag();
    private final DisposableBag destroyDisposables = new DisposableBag();
    private final DisposableBag actionDisposables = new DisposableBag();
    private final SubscriptionsListView view;
    private final SubscriptionsListStore interactor;
    private final SubscriptionsDataCombiner itemsBuilder;
    private final MessageMaker errorMapper;
    private final Navigator navigator;
    private final SubscriptionAnalytics analytics;
    private final boolean withAbout;
    private final boolean closeWhenDone;
    /**
     * started is true between start and stop. onBillingEvent uses it to choose between closing now
     * and setting pendingClose.
     */
    private boolean started = false;
    private boolean pendingClose = false;

    public SubscriptionsListPresenter(SubscriptionsListView view,
                                      SubscriptionsListStore interactor,
                                      SubscriptionsDataCombiner itemsBuilder,
                                      MessageMaker errorMapper,
                                      Navigator navigator,
                                      SubscriptionAnalytics analytics,
                                      boolean withAbout,
                                      boolean closeWhenDone) {
        this.view = view;
        this.interactor = interactor;
        this.itemsBuilder = itemsBuilder;
        this.errorMapper = errorMapper;
        this.navigator = navigator;
        this.analytics = analytics;
        this.withAbout = withAbout;
        this.closeWhenDone = closeWhenDone;
    }

    /**
     * This runs on a computation thread. A cancellation error takes precedence over a data error
     * and turns off retry. A data error alone gives an error state with retry enabled.
     */
    private ViewState buildViewState(Pair<SubscriptionsData, SubscriptionCancelationState> pair) {
        SubscriptionsData data = pair.first;
        SubscriptionCancelationState cancelationState = pair.second;

        Throwable error = data.getError();
        boolean needReload = true;
        if (cancelationState.getError() != null) {
            error = cancelationState.getError();
            needReload = false;
        }

        if (error != null) {
            String errorMessage = errorMapper.makeMessage(error);
            return new ViewState(ViewState.CODE_ERROR, Collections.emptyList(), errorMessage, needReload);
        }

        List<Transaction> activeSubscriptionTransactions = data.getActiveSubscriptionTransactions();
        List<TransactionType> subscriptionTypes = data.getAvailableSubscriptionTransactionTypes();
        List<String> paymentServices = data.getAlternativePaymentServices();
        List<SkuDetails> skuDetails = data.getSkuDetails();

        // A null list means that part has not loaded yet, and cancellation type 1 also shows the
        // loading state. Both cases render through showEmpty.
        if (activeSubscriptionTransactions == null
                || subscriptionTypes == null
                || skuDetails == null
                || paymentServices == null
                || cancelationState.getType() == 1) {
            return new ViewState(ViewState.CODE_LOADING, Collections.emptyList(), null, false);
        }

        boolean hasYandexPlus = data.isYandexPlusAvailable();
        List<Integer> purchasableTeams = interactor.getAvailableTransactionTypes();

        List<ListItem> items = itemsBuilder.combine(activeSubscriptionTransactions, skuDetails, subscriptionTypes, purchasableTeams, paymentServices, hasYandexPlus, withAbout);

        return new ViewState(ViewState.CODE_CONTENT, items, null, false);
    }


    private static Boolean isValidType(TransactionType type) {
        return type != TransactionType.NO_TRANSACTION_TYPE;
    }

    /**
     * A missing type list or an id with no match gives the NO_TRANSACTION_TYPE sentinel instead of
     * null. isValidType later filters the sentinel out, so the stream never emits null.
     */
    private static TransactionType findTransactionType(SubscriptionsData data, int id) {
        List<TransactionType> transactionTypes = data.getAvailableSubscriptionTransactionTypes();
        TransactionType type = null;
        if (transactionTypes != null) {
            type = ListUtils.findFirst(transactionTypes, input -> matchesId(id, input));
        }
        if (type == null) {
            type = TransactionType.NO_TRANSACTION_TYPE;
        }
        return type;
    }

    private static TransactionType findTypeForId(int id, SubscriptionsData data) {
        return findTransactionType(data, id);
    }

    private void refreshTransactions(SubscriptionsData data) {
        interactor.refresh();
    }



    private void refreshPurchases(SubscriptionCancelationState state) {
        interactor.clearState();
    }

    private void onPurchaseClicked(SubscriptionItem subscriptionItem, TransactionType type) {
        processToggle(subscriptionItem, type);
    }

    private static final class ViewState {
        static final int CODE_CONTENT = 0;
        static final int CODE_LOADING = 1;
        static final int CODE_ERROR = 2;

        final int code;
        final List<ListItem> items;
        final String message;
        final boolean canRetry;

        public ViewState(int code, List<ListItem> items, String message, boolean canRetry) {
            this.code = code;
            this.items = items;
            this.message = message;
            this.canRetry = canRetry;
        }
    }

    /**
     * This opens the about screen only when the data reports hasYandexPlus-style availability, and
     * it ignores the data otherwise.
     */
    public void handleAuthState(SubscriptionsData data) {
        if (data.isYandexPlusAvailable()) {
            navigator.openYandexPlusAbout();
        }
    }

    private static Boolean hasError(SubscriptionsData s) {
        return s.getError() != null;
    }

    private static Boolean isSubscriptionActive(SubscriptionCancelationState cancelationState) {
        return cancelationState.getType() == 2;
    }

    private static boolean matchesId(int id, TransactionType input) {
        return input.getId() == id;
    }

    @Override
    public void onAdvantagesClick() {
        // Each stream is read once. The data branch refreshes only when the first data item
        // carries an error, and the state branch clears state only when the first cancellation
        // state has type 2. The two branches run in parallel.
        Observable<SubscriptionsData> dataFlowable = interactor.activeSubscriptionsStream();
        dataFlowable = dataFlowable.take(1).filter(SubscriptionsListPresenter::hasError);
        dataFlowable = dataFlowable.observeOn(AndroidSchedulers.mainThread());
        dataFlowable = dataFlowable.doOnNext(this::refreshTransactions);
        Completable dataCompletable = dataFlowable.toCompletable();

        Observable<SubscriptionCancelationState> stateFlowable = interactor.skuDetailsStream();
        stateFlowable = stateFlowable.take(1).filter(SubscriptionsListPresenter::isSubscriptionActive);
        stateFlowable = stateFlowable.observeOn(AndroidSchedulers.mainThread());
        stateFlowable = stateFlowable.doOnNext(this::refreshPurchases);
        Completable stateCompletable = stateFlowable.toCompletable();

        Completable.merge(dataCompletable, stateCompletable).subscribe(ErrorLogger::onStart, ErrorLogger::onError);
    }

    @Override
    public void onReloadClick() {
        // There is no take(1) here, so every later data emission can open the about screen again
        // until stop cancels the action bag.
        Observable<SubscriptionsData> dataFlowable = interactor.activeSubscriptionsStream();
        dataFlowable = dataFlowable.observeOn(AndroidSchedulers.mainThread());
        Subscription disposable = dataFlowable.subscribe(this::handleAuthState, ErrorLogger::onError);
        actionDisposables.replace(disposable);
    }

    @Override
    public void onActiveSubscriptionClick(ActiveSubscriptionItem item) {
        // getId2() holds the numeric transaction id that the builder assigned.
        interactor.showErrorMessage(item.getId2());
    }

    @Override
    public void onSubscriptionClick(SubscriptionItem item) {
        // The item's priority equals its type id, as set in the builder. Only the first data
        // emission is used. If no type matches, nothing is emitted and no click is handled.
        Observable<TransactionType> dataFlowable = observeTransactionType(item.getPriority());
        dataFlowable = dataFlowable.observeOn(AndroidSchedulers.mainThread());
        Subscription disposable = dataFlowable.subscribe(it -> onPurchaseClicked(item, it), ErrorLogger::onError);
        actionDisposables.replace(disposable);
    }



    private void renderState(ViewState state) {
        switch (state.code) {
            case ViewState.CODE_CONTENT:
                view.showSubscriptions(state.items);
                break;
            case ViewState.CODE_LOADING:
                view.showEmpty();
                break;
            case ViewState.CODE_ERROR:
                view.showMessage(state.message, state.canRetry);
                break;
            default:
                // Only the three ViewState codes are valid, and any other code fails immediately.
                throw new AssertionFailure();
        }
    }

    @Override
    public void destroy() {
        // Only the billing-event subscription is cancelled here. The list and action streams were
        // already cancelled by stop.
        destroyDisposables.cancel();
    }

    @Override
    public void start() {
        // a billing event arrived while the screen was stopped
        if (pendingClose) {
            // The flag is cleared before closing, and the method returns without loading, so a
            // screen that is closing starts no streams.
            pendingClose = false;
            view.close();
            return;
        }

        started = true;
        loadSubscriptions();
        observeBillingUpdates();
    }

    @Override
    public void stop() {
        started = false;
        // The billing stream in destroyDisposables stays alive on purpose while the screen is
        // stopped. That is how pendingClose can be set.
        stopDisposables.cancel();
        actionDisposables.cancel();
    }

    private Observable<TransactionType> observeTransactionType(int priority) {
        Observable<SubscriptionsData> subscriptionsDataFlowable = interactor.activeSubscriptionsStream();
        subscriptionsDataFlowable = subscriptionsDataFlowable.take(1);

        Observable<TransactionType> transactionTypeObservable = subscriptionsDataFlowable.map(data -> findTypeForId(priority, data));

        return transactionTypeObservable.filter(SubscriptionsListPresenter::isValidType);
    }

    private void processToggle(SubscriptionItem item, TransactionType type) {
        // Analytics is picked from two flags, store availability of the type and whether the row
        // is recurring, which gives four possible calls.
        boolean isSeason = item.isRecurring();
        if (interactor.isTransactionTypeAvailable(type)) {
            if (isSeason) {
                analytics.storeSeasonClubChoice();
            } else {
                analytics.trackSeasonSubscription();
            }
        } else {
            if (isSeason) {
                analytics.storeMonthClubChoice();
            } else {
                analytics.trackMonthSubscription();
            }
        }
        if (isSeason) {
            String title = item.getTitle() + " - " + item.getSubtitle();
            int[] allowedTeams = null;
            // This is an identity check against the shared sentinel. Only a real team list becomes
            // an array, and otherwise null is passed to the selector.
            if (item.getAllowedTeamIds() != SubscriptionItem.EMPTY_LIST) {
                allowedTeams = AndroidUtils.toIntArray(item.getAllowedTeamIds());
            }
            SubscriptionTeamSelectorParameters args = new SubscriptionTeamSelectorParameters(title,
                    item.isPurchasable(),
                    allowedTeams,
                    item.getPriority());
            navigator.showSubscriptionTeamSelector(args);
        } else {
            interactor.showMessage(item.getPriority());
        }
    }

    private void onBillingEvent(TransactionEvent event) {
        // Events are ignored unless closeWhenDone is set. While stopped, the close is deferred to
        // the next start.
        if (closeWhenDone) {
            if (started) {
                view.close();
            } else {
                pendingClose = true;
            }
        }
    }

    private void observeBillingUpdates() {

        // The method returns early when the bag already holds a subscription, so calling start
        // again after stop does not add a second billing listener.
        if (destroyDisposables.isSubscribed()) {
            return;
        }

        Observable<TransactionEvent> transactionsObservable = interactor.alternativePaymentServicesStream();
        transactionsObservable = transactionsObservable.observeOn(AndroidSchedulers.mainThread());
        Subscription disposable = transactionsObservable.subscribe(this::onBillingEvent, ErrorLogger::onError);

        destroyDisposables.replace(disposable);
    }

    private void loadSubscriptions() {
        Observable<SubscriptionsData> dataFlowable = interactor.activeSubscriptionsStream();
        Observable<SubscriptionCancelationState> stateFlowable = interactor.skuDetailsStream();
        // combineLatest emits nothing until both streams have produced a value, and after that it
        // emits again on every change of either stream. Building runs off the main thread and
        // rendering runs on it.
        Observable<Pair<SubscriptionsData, SubscriptionCancelationState>> combineFlowable = Observable.combineLatest(dataFlowable, stateFlowable, Pair::create);

        combineFlowable = combineFlowable.observeOn(Schedulers.computation());
        Observable<ViewState> viewStateFlowable = combineFlowable.map(this::buildViewState);

        viewStateFlowable = viewStateFlowable.observeOn(AndroidSchedulers.mainThread());

        Subscription disposable = viewStateFlowable.subscribe(this::renderState, ErrorLogger::onError);
        stopDisposables.replace(disposable);
    }
}
