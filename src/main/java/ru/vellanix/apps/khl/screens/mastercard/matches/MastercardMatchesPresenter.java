/*
 * Turns the matches state stream into list updates for the view. start subscribes to the model
 * stream, and DiffTransformer maps each state on a computation thread into a ViewState. That
 * ViewState holds the filtered items, the previous items, a precomputed diff and any error, and it
 * is rendered on the main thread. render chooses the visible state and the error bar. It
 * recomputes the diff there only when the background diff was made against a list other than the
 * one shown. Clicks go to the navigator by item type, and detach just requests a refresh.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import androidx.recyclerview.widget.DiffUtil;

import ru.vellanix.apps.khl.widgets.errors.MessageMaker;

import ru.vellanix.apps.khl.screens.game.GameParameters;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import navigation.Navigator;

import ru.vellanix.apps.khl.api.MatchesState;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;

final class MastercardMatchesPresenter implements MastercardMatchesContract.Presenter {

    /**
     * Returned as the payload for every changed row, so changed rows always carry a non-null
     * payload.
     */
    private static final Object EMPTY_MARKER = new Object();
    private static final List EMPTY_LIST = Collections.emptyList();
    private final MatchesView view;
    private final MatchesController model;
    private final DiffTransformer diffTransformer;
    private final CompositeSubscription disposables = new CompositeSubscription();
    private final Navigator navigator;
    private final MessageMaker errorMapper;
    /**
     * The list last passed to the view. It is written and read only in render on the main thread,
     * and stays null until the first render.
     */
    private List items;

    MastercardMatchesPresenter(MatchesView view,
                               MatchesController model,
                               Navigator navigator,
                               MatchesFilter filter,
                               MessageMaker errorMessageResolver) {
        this.view = view;
        this.model = model;
        this.navigator = navigator;
        this.errorMapper = errorMessageResolver;
        diffTransformer = new DiffTransformer(filter);
    }

    /**
     * Narrows the long id to int for GameParameters; both call sites here pass false.
     */
    private void sendVote(long gameId, boolean isChoiceTeamOne) {
        navigator.showGame(new GameParameters((int) gameId, isChoiceTeamOne));
    }

    /**
     * Returns null when either list is null or empty, so the first fill and a clear carry no diff;
     * for example, 3 old items and an empty new list give null. Otherwise rows match by type and
     * id. Matched rows count as unchanged when their data objects are equal under equalsNullSafe.
     */
    private static DiffUtil.DiffResult calculateDiff(final List oldList, final List newList) {
        if (oldList == null || oldList.isEmpty() || newList == null || newList.isEmpty()) {
            return null;
        }
        return DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Item oldItem = (Item) oldList.get(oldItemPosition);
                Item newItem = (Item) newList.get(newItemPosition);
                return AndroidUtils.equalsNullSafe(oldItem.data, newItem.data);
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                Item oldItem = (Item) oldList.get(oldItemPosition);
                Item newItem = (Item) newList.get(newItemPosition);
                return oldItem.type == newItem.type && oldItem.id == newItem.id;
            }

            @Override
            public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                return EMPTY_MARKER;
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public int getOldListSize() {
                return oldList.size();
            }
        });
    }

    /**
     * Order matters: the diff is resolved against the items field before that field is replaced by
     * the new list.
     */
    private void render(final ViewState notification) {
        final DiffUtil.DiffResult diffResult = resolveDiff(notification);
        items = notification.newItems;
        view.showItems(items, diffResult);

        // Progress takes precedence over the empty and non-empty list states; the combiner
        // already hides progress when there is an error.
        if (notification.progress) {
            view.hideLoading();
        } else //noinspection ConstantConditions
            if (items.isEmpty()) {
                // Reached for any empty result without progress, including the error case, because
                // errorOf only yields an error when the list is empty.
                view.showLoading();
            } else {
                view.showEmpty();
            }

        // An error is only ever set together with an empty list, so the error bar never sits over
        // a populated list.
        if (notification.throwable == null) {
            view.hideError();
        } else {
            view.showError(errorMapper.makeMessage(notification.throwable));
        }
    }

    /**
     * Reference comparison: the background diff is valid only if it was computed from exactly the
     * list on screen. On the first render items is null while the transformer's previous list is
     * EMPTY_LIST, so calculateDiff runs here and returns null for the null old list.
     */
    private DiffUtil.DiffResult resolveDiff(ViewState notification) {
        final DiffUtil.DiffResult result;
        if (notification.oldItems == items) {
            // old items unchanged, diff result can be calculated in background
            result = notification.diffResult;
        } else {
            // old items changed, diff result is calculated on the current thread
            result = calculateDiff(items, notification.newItems);
        }
        return result;
    }

    /**
     * Used as the error bar's retry callback; it requests a reload and detaches nothing.
     */
    @Override
    public void detach() {
        model.refresh();
    }

    @Override
    public void onItemClicked(Item item) {
        // The vote types assume item.data is a VoteActionItemData. Any other type is ignored.
        switch (item.type) {
            case Item.TYPE_MATCH:
                sendVote(item.id, false);
                break;
            case Item.TYPE_VOTE_ACCEPTED:
            case Item.TYPE_VOTE_ACTION:
                // eventId is narrowed to int for the voting screen.
                navigator.showMastercardVoting((int) ((VoteActionItemData) item.data).eventId);
                break;
            case Item.TYPE_VOTE_SOON:
                // Vote-soon rows open the game screen with the vote's event id rather than the row
                // id.
                sendVote(((VoteActionItemData) item.data).eventId, false);
                break;
        }
    }

    @Override
    public void start() {
        // The mapping runs on the computation pool so diffing stays off the main thread; only
        // render runs on the main thread.
        disposables.add(model.getNavigator()
                .observeOn(Schedulers.computation())
                .map(diffTransformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notification -> render((ViewState) notification)));
    }

    @Override
    public void stop() {
        // clear unsubscribes but leaves the CompositeSubscription usable, so start can run again
        // after stop.
        disposables.clear();
    }

    /**
     * Immutable result of one transform, holding everything render needs for a single screen
     * update.
     */
    private static final class ViewState {

        final boolean progress;

        final List newItems;

        final List oldItems; // nullable

        final DiffUtil.DiffResult diffResult; // nullable

        final Throwable throwable; // nullable

        ViewState(boolean progress, List newItems, List oldItems, DiffUtil.DiffResult diffResult, Throwable throwable) {
            this.progress = progress;
            this.newItems = newItems;
            this.oldItems = oldItems;
            this.diffResult = diffResult;
            this.throwable = throwable;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {

            private boolean progress;
            private List newItems;
            private List oldItems;
            private DiffUtil.DiffResult diffResult;
            private Throwable throwable;

            Builder() {
            }

            public ViewState build() {
                return new ViewState(progress, newItems, oldItems, diffResult, throwable);
            }

            public Builder diffResult(DiffUtil.DiffResult diffResult) {
                this.diffResult = diffResult;
                return this;
            }

            public Builder newItems(List newItems) {
                this.newItems = newItems;
                return this;
            }

            public Builder oldItems(List oldItems) {
                this.oldItems = oldItems;
                return this;
            }

            public Builder progress(boolean progress) {
                this.progress = progress;
                return this;
            }

            public Builder throwable(Throwable throwable) {
                this.throwable = throwable;
                return this;
            }

            @Override
            public String toString() {
                return "MastercardMatchesPresenter.TransformedNotification.Builder(progress=" + progress + ", newItems=" + newItems
                        + ", oldItems=" + oldItems + ", diffResult=" + diffResult + ", throwable=" + throwable + ")";
            }
        }
    }

    /**
     * Stateful mapper that lives as long as the presenter. previousItems keeps the last list it
     * produced, so each state is diffed against the one before it, even across stop and start.
     */
    private static final class DiffTransformer implements Func1 {

        private final MatchesFilter filter;
        /**
         * Starts as EMPTY_LIST, so the first state's diff is always null.
         */
        private final AtomicReference previousItems = new AtomicReference<>(EMPTY_LIST);

        DiffTransformer(MatchesFilter filter) {
            this.filter = filter;
        }

        /**
         * Null or empty input yields the shared EMPTY_LIST without calling the filter.
         */
        private List filterItems(MatchesState state) {
            // use only matchesWithOngoingVoting
            List result;
            if (state.matchesWithOngoingVoting == null || state.matchesWithOngoingVoting.isEmpty()) {
                result = EMPTY_LIST;
            } else {
                result = filter.filter(state.matchesWithOngoingVoting);
            }
            return result;
        }

        /**
         * The error is reported only when there is no data; when data is present, any stored error
         * is dropped and the list is shown.
         */
        private static Throwable errorOf(MatchesState state) {
            return state.matchesWithOngoingVoting == null || state.matchesWithOngoingVoting.isEmpty() ? state.error : null;
        }

        public ViewState transform(MatchesState input) {
            final List newItems = filterItems(input);
            final List oldItems;
            final DiffUtil.DiffResult diffResult;
            // The get, diff and set run under one lock, so two transforms running at once cannot
            // both diff against the same previous list or store their results out of order.
            synchronized (previousItems) {
                oldItems = (List) previousItems.get();
                diffResult = calculateDiff(oldItems, newItems);
                previousItems.set(newItems);
            }
            final Throwable throwable = errorOf(input);
            // Progress means no data yet and no error. A null list with no error gives progress,
            // and an empty list gives no progress and the empty screen. A null list with an error
            // gives the error state.
            final boolean progress = throwable == null && input.matchesWithOngoingVoting == null;
            return ViewState.builder()
                    .progress(progress)
                    .newItems(newItems)
                    .oldItems(oldItems)
                    .diffResult(diffResult)
                    .throwable(throwable)
                    .build();
        }

        @Override
        public Object call(Object input) {
            return transform((MatchesState) input);
        }
    }
}
