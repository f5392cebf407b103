/*
 * Presenter for the multi-select screen. It combines three streams from a NotificationsPresenter
 * source into snapshots, turns each snapshot into a ViewState on the IO scheduler, and renders it
 * on the main thread. User actions go the other way, each forwarding to one source call, with
 * items passed through the ListTransformer first. start subscribes and stop clears the
 * subscriptions; between them, started tells closeOrDefer whether to close now or wait for the
 * next start. showLoading reads the current save and loading states once and picks a source action
 * from their errors.
 */
package ru.vellanix.apps.khl.screens.multiselector;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import app.notifications.ui.ListTransformer;
import app.notifications.ui.NotificationsPresenter;
import app.notifications.ui.NotificationsLifecycleView;
import app.notifications.ui.NotificationsProgressView;

import android.util.Pair;

import java.util.Collections;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.utils.AssertionFailure;

import rx.Subscription;
import rx.Observable;



public class MultiselectorPresenter<T, I, R> implements NotificationsLifecycleView, MultiselectorContract.Presenter<R> {


    /**
     * Immutable result of buildState. type holds one of the static codes below and selects the
     * render branch; message is used only by ERROR and SAVE_ERROR, and okEnabled only by HIDE and
     * SAVE_CLOSE.
     */
    protected static class ViewState {
        protected final int type;
        protected final List items;
        protected final boolean allSelected;
        protected final String message;
        protected final boolean okEnabled;

        public ViewState(int type, List items, boolean allSelected, String message, boolean okEnabled) {
            this.type = type;
            this.items = items;
            this.allSelected = allSelected;
            this.message = message;
            this.okEnabled = okEnabled;
        }
    }

    /**
     * Latest value of each of the three source streams, grouped by combineLatest in loadData.
     */
    private static class DataSnapshot {
        final VariantsNotification result;
        final List selected;
        final SaveOperationState status;

        public DataSnapshot(VariantsNotification result, List selected, SaveOperationState status) {
            this.result = result;
            this.selected = selected;
            this.status = status;
        }
    }

    /**
     * True when u holds the transformed form of every element of t. The size check exits early: a
     * t with 3 elements and a u with 2 gives false without any lookups. An empty t gives true.
     */
    private boolean areAllSelected(List t, List u) {
        if(u.size() < t.size()) {
            return false;
        }

        for (Object ti : t) {
            Object r = this.mapper.transform(ti);
            if(!u.contains(r)) {
                return false;
            }
        }

        return true;
    }

    private ViewState buildState(DataSnapshot dataSnapshot) {
        VariantsNotification result = dataSnapshot.result;
        Throwable error = result.getError();
        List variants = result.getVariants();
        List selected = dataSnapshot.selected;
        // Computed up front but carried only into the final ViewState; the error and loading
        // states force OK off.
        boolean okEnabled = source.hasItems(selected);

        // A load error wins over everything, including a pending save; after that, null variants
        // mean the data is still loading.
        if(error != null) {
            String message = errorFormatter.makeMessage(error);
            return new ViewState(ERROR, Collections.emptyList(), false, message, false);
        }

        if(variants == null) {
            return new ViewState(SHOW_LOADING, Collections.emptyList(), false, null, false);
        }

        // The merged list feeds both the rendered items and the all-selected check.
        List items = this.mapper.merge(variants, selected);
        boolean allSelected = areAllSelected(items, selected);

        SaveOperationState status = dataSnapshot.status;
        int type;

        String message;
        // codes returned by SaveOperationState.getType()
        switch(status.getType()) {
            // For example, status type 3 becomes SAVE_ERROR with the status error formatted as the
            // message, and type 0 becomes HIDE with no message. Any other code throws
            // AssertionFailure.
            case 1:
                type = SHOW_SAVE_LOADING;
                message = null;
                break;

            case 2:
                type = SAVE_CLOSE;
                message = null;
                break;

            case 3:
                type = SAVE_ERROR;
                message = errorFormatter.makeMessage(status.getError());
                break;

            case 0:
                type = HIDE;
                message = null;
                break;

            default:
                //should never happen
                throw new AssertionFailure();
        }

        return new ViewState(type, items, allSelected, message, okEnabled);
    }

    /**
     * View-state codes matched in render. They are a separate numbering from the
     * SaveOperationState codes mapped in buildState.
     */
    static final int ERROR = 1;
    static final int HIDE = 2;
    static final int SAVE_ERROR = 5;
    static final int SAVE_CLOSE = 4;
    static final int SHOW_SAVE_LOADING = 3;
    static final int SHOW_LOADING = 0;

    /**
     * Set when a SAVE_CLOSE render arrives while stopped; start consumes it and closes.
     */
    private boolean closePending;

    private boolean started;

    protected final MessageMaker errorFormatter;

    protected final NotificationsProgressView view;

    /**
     * Holds the loadData subscription. stop calls clear, which leaves a CompositeSubscription
     * usable, so the next start can add a new one.
     */
    private final CompositeSubscription disposables = new CompositeSubscription();

    protected final NotificationsPresenter source;

    protected final ListTransformer mapper;


    public MultiselectorPresenter(NotificationsProgressView view, NotificationsPresenter source, ListTransformer mapper, MessageMaker errorFormatter) {
        this.view = view;
        this.source = source;
        this.mapper = mapper;
        this.errorFormatter = errorFormatter;
    }

    /**
     * Handles the single pair taken in showLoading, where first is the save state and second the
     * loading state. A save error calls source.showProgress; otherwise a load error calls
     * source.hideAll; with neither, nothing happens.
     */
    private void onDataResult(Pair result) {
        SaveOperationState saveOperationState = (SaveOperationState) result.first;

        if(saveOperationState.getError() != null) {
            this.source.showProgress();
        } else {
            VariantsNotification variantsNotification = (VariantsNotification) result.second;
            if(variantsNotification.getError() != null) {
                this.source.hideAll();
            }
        }
    }

    private void loadData() {
        Observable<VariantsNotification> loadingState = this.source.getLoadingState();

        Observable<List> emptyState = this.source.getEmptyState();

        Observable<SaveOperationState> saveState = this.source.getErrorState();

        // Re-emits a snapshot whenever any of the three streams changes, but only after each has
        // emitted at least once. State is built on the IO scheduler and render then runs on the main
        // thread.
        Subscription disposable = Observable.combineLatest(loadingState, emptyState, saveState,
                (l,e,s) -> new DataSnapshot(
                        l,
                        e,
                        s)
        ).observeOn(Schedulers.io()).map(sv -> this.buildState(sv)).observeOn(AndroidSchedulers.mainThread()).subscribe(v -> this.render(v), (e) -> ErrorLogger.onError(e));

        // Kept so stop cancels the stream and no render reaches a stopped view.
        this.disposables.add(disposable);
    }

    @Override
    public void onCreated() {
        this.source.showProgress();
    }

    @Override
    public void onDetached() {
        this.source.showEmpty();
    }

    @Override
    public void showLoading() {
        // combineLatest emits only after both the error state and the loading state have a value.
        // take(1) then ends after the first pair, so each call triggers at most one action.
        Observable flowable = Observable.combineLatest(
                this.source.getErrorState(), 
                this.source.getLoadingState(), 
                (l, s) -> Pair.create(l, s)
        );

        flowable.take(1).subscribe(o -> this.onDataResult((Pair) o), e -> ErrorLogger.onError((Throwable) e));
    }

    @Override
    public void hideLoading() {
        this.source.onRetry();
    }

    protected void render(ViewState viewState) {
        // Items and the all-selected flag are pushed for every state before the type-specific
        // step, so ERROR and SHOW_LOADING show an empty list.
        this.view.showNotifications(viewState.items);
        this.view.setRefreshing(viewState.allSelected);
        switch(viewState.type) {
            case ERROR:
                this.view.showError(viewState.message);
                break;
            // Once a save has finished, the content is unblocked and the screen closes now, or the
            // close is deferred until start.
            case SAVE_CLOSE:
                this.view.showEmptyState();
                this.view.setEnabled(viewState.okEnabled);
                closeOrDefer();
                break;
            case SAVE_ERROR:
                this.view.showError(viewState.message);
                break;
            // Both loading codes call hideProgress, which on the fragment shows the spinner and
            // blocks input.
            case SHOW_SAVE_LOADING:
                this.view.hideProgress();
                break;
            case SHOW_LOADING:
                this.view.hideProgress();
                break;
            case HIDE:
                this.view.showEmptyState();
                this.view.setEnabled(viewState.okEnabled);
                break;
            default:
                throw new AssertionFailure();
        }
    }

    protected void closeOrDefer() {
        if(this.started) {
            this.view.close();
        } else {
            this.closePending = true;
        }
    }

    @Override
    public void showNotification(Object value) {
        // The clicked item is converted with mapper.transform before the source receives it.
        this.source.showItem(this.mapper.transform(value));
    }

    @Override
    public void onToggleClick() {
        onDetached();
    }

    @Override
    public void onItemClick(R item) {
        showNotification(item);
    }

    @Override
    public void onApplyClick() {
        onCreated();
    }

    @Override
    public void onClosedByUser() {
        hideLoading();
    }

    @Override
    public void onErrorButtonClick() {
        showLoading();
    }

    @Override
    public void start() {
        // Set first so that closeOrDefer closes immediately from here on.
        this.started = true;

        this.source.start();

        this.loadData();

        // A close deferred while stopped is carried out now, after the source and subscriptions
        // have been restarted.
        if(this.closePending) {
            this.closePending = false;
            this.view.close();
        }

    }

    @Override
    public void stop() {
        // Clearing started makes any later SAVE_CLOSE defer its close.
        this.started = false;
        this.source.stop();
        disposables.clear();
    }
}
