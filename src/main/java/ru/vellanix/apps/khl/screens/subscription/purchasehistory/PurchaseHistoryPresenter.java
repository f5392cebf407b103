/*
 * Turns the model's TransactionsData stream into one of four screen states and renders each on the
 * view. start subscribes to the model and, on a fresh creation, reports the screen to analytics
 * once. stop drops the subscription, and load asks the model to fetch again. Each value passes
 * through mapState and then render, which sends each state to exactly one view method.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import app.analytics.SubscriptionAnalytics;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import java.util.List;

import rx.android.DisposableBag;
import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

final class PurchaseHistoryPresenter implements PurchaseHistoryPresenterContract {

    private final PurchaseHistoryView view;
    private final PurchaseHistoryLifecycleObserver model;
    private final MessageMaker formatter;
    private final TransactionItemsMapper mapper;
    private final SubscriptionAnalytics navigator;
    private final DisposableBag subscriptions = new DisposableBag();
    /**
     * True when the screen was recreated from saved state; the analytics report is then skipped.
     */
    private final boolean restored;

    /**
     * Guards the report so that repeated start calls on one instance report only once.
     */
    private boolean initialized = false;

    public PurchaseHistoryPresenter(PurchaseHistoryView view,
        PurchaseHistoryLifecycleObserver model, TransactionItemsMapper mapper,
        MessageMaker formatter,
        SubscriptionAnalytics navigator, boolean restored) {
        this.view = view;
        this.model = model;
        this.mapper = mapper;
        this.formatter = formatter;
        this.navigator = navigator;
        this.restored = restored;
    }

    private ViewState mapState(TransactionsData data) {
        // An error takes precedence over any data; the formatter turns it into display text.
        if (data.getError() != null) {
            String text = formatter.makeMessage(data.getError());
            return new ViewState(ViewState.ERROR, null, text);
        } else {
            List transactions = data.getTransactions();

            // Null transactions without an error are treated as still loading.
            if (transactions == null) {
                return new ViewState(ViewState.PROGRESS, null, null);
            }

            List<ListItem> purchases = mapper.map(transactions);

            boolean isPurchasesEmpty = purchases.isEmpty();
            // Zero mapped items give HOR_LINES, which the view shows as the empty-list message;
            // three items give PURCHASES.
            int state = isPurchasesEmpty ? ViewState.HOR_LINES : ViewState.PURCHASES;

            return new ViewState(state, purchases, null);
        }
    }

    private void render(ViewState state) {
        switch (state.kind) {
            case ViewState.PROGRESS:
                view.showProgress();
                break;
            case ViewState.ERROR:
                view.showError(state.errorText);
                break;
            case ViewState.HOR_LINES:
                view.hideProgress();
                break;
            case ViewState.PURCHASES:
                view.showItems(state.purchases);
                break;
            default:
                // Reached only if a ViewState is built with a kind outside the four constants.
                throw new AssertionFailure();
        }
    }

    @Override
    public void load() {
        // The model's release starts a new fetch, and its result reaches render through the
        // current subscription.
        model.release();
    }

    @Override
    public void start() {
        if (!restored && !initialized) {
            initialized = true;
            navigator.reportPurchaseHistory();
        }
        loadPurchases();
    }

    @Override
    public void stop() {
        // Only the view-side subscription is cancelled; the model keeps its cached value for the
        // next start.
        subscriptions.cancel();
    }

    private void loadPurchases() {
        Subscription disposable = model.getRouter()
                .map(s -> mapState((TransactionsData) s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> render((ViewState) s), err -> ErrorLogger.onError((Throwable) err));
        subscriptions.replace(disposable);
    }

    /** Kind of screen state which is necessary to render */
    static final class ViewState {

        /**
         * The values serve only as labels for the switch in render; their order carries no
         * meaning.
         */
        static final int PROGRESS = 2;
        static final int HOR_LINES = 1;
        static final int ERROR = 3;
        static final int PURCHASES = 0;
        final int kind;
        final String errorText;
        final List<ListItem> purchases;

        public ViewState(int state, List<ListItem> purchases, String text) {
            this.kind = state;
            this.purchases = purchases;
            this.errorText = text;
        }
    }
}
