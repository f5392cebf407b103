package ru.vellanix.apps.khl.widgets.recyclerview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.vellanix.apps.khl.utils.Impossibru;
import ru.vellanix.apps.khl.utils.function.Action;
import ru.vellanix.apps.khl.utils.function.BiPredicate;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Helper class for {@link RecyclerView.Adapter}s. Decouple all adapter helpful methods from main adapter class.
 */
public final class RecyclerViewAdapterHelper {

    private RecyclerViewAdapterHelper() {
        // Static helpers only; creating an instance always throws.
        throw new Impossibru();
    }

    /**
     * Set adapter items and dispatch updates.
     *
     * @param adapter          {@link RecyclerView.Adapter} that items will be set in.
     * @param oldItems         Previous items.
     * @param newItems         New items.
     * @param areItemsSamePred Predicate for compare two items.
     */
    public static <T> void setAdapterItems(
            @NonNull RecyclerView.Adapter<?> adapter,
            @NonNull List<T> oldItems,
            @Nullable List<T> newItems,
            @NonNull BiPredicate<T, T> areItemsSamePred) {
        // The diff is taken before oldItems is changed, because the callback reads the list
        // directly.
        final DiffUtil.DiffResult result = diff(oldItems, newItems, areItemsSamePred);
        // oldItems is the adapter's own backing list; it is filled in place so the adapter sees
        // the new items before the updates are dispatched.
        oldItems.clear();
        if (newItems != null) {
            oldItems.addAll(newItems);
        }
        result.dispatchUpdatesTo(adapter);
    }


    /**
     * Set adapter items and dispatch updates asynchronously.
     * All calculations will be in worker thread, but results (computing DiffUtil) will be in main thread.
     *
     * @param adapter          {@link RecyclerView.Adapter} that items will be set in.
     * @param oldItems         Previous items.
     * @param newItems         New items.
     * @param areItemsSamePred Predicate for compare two items.
     * @param subscription     You control subscriptions by that subscription. This will unsubscribe all subscriptions from it.
     */
    public static <T> void setAdapterItemsAsync(
            @NonNull RecyclerView.Adapter<?> adapter,
            @NonNull List<T> oldItems,
            @Nullable List<T> newItems,
            @NonNull BiPredicate<T, T> areItemsSamePred,
            @NonNull CompositeSubscription subscription) {
        setAdapterItemsAsync(adapter, oldItems, newItems, areItemsSamePred, subscription, null);
    }


    /**
     * Set adapter items and dispatch updates asynchronously.
     * All calculations will be in worker thread, but results (computing DiffUtil) will be in main thread.
     *
     * @param adapter          {@link RecyclerView.Adapter} that items will be set in.
     * @param oldItems         Previous items.
     * @param newItems         New items.
     * @param areItemsSamePred Predicate for compare two items.
     * @param subscription     You control subscriptions by that subscription. This will unsubscribe all subscriptions from it.
     * @param doOnComplete     Action that will be executed when all calculation and dispatching will end.
     */
    public static <T> void setAdapterItemsAsync(
            @NonNull RecyclerView.Adapter<?> adapter,
            @NonNull List<T> oldItems,
            @Nullable List<T> newItems,
            @NonNull BiPredicate<T, T> areItemsSamePred,
            @NonNull CompositeSubscription subscription,
            @Nullable Action doOnComplete) {
        // Drops any earlier diff still pending, so an older result can never overwrite a newer
        // one.
        subscription.clear();
        // Compute in worker thread
        subscription.add(Single.fromCallable(() -> diff(oldItems, newItems, areItemsSamePred))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                // Dispatches updates in main thread
                .subscribe(result -> {
                    // Removes this finished subscription from the composite before the list is
                    // changed.
                    subscription.clear();
                    // The list is changed on the main thread, just before dispatch, so the
                    // adapter's data and the notifications agree.
                    oldItems.clear();
                    if (newItems != null) {
                        oldItems.addAll(newItems);
                    }
                    result.dispatchUpdatesTo(adapter);
                    // Runs only after a successful diff; an error in the diff skips it.
                    if (doOnComplete != null) {
                        doOnComplete.run();
                    }
                }, error -> {
                    // The diff failed: the items stay as they were and doOnComplete is skipped.
                    subscription.clear();
                }));
    }

    @WorkerThread
    private static <T> DiffUtil.DiffResult diff(
            @NonNull List<T> oldItems,
            @Nullable List<T> newItems,
            @NonNull BiPredicate<T, T> areItemsSamePred) {
        return DiffUtil.calculateDiff(new ListDiffCallback<T>(oldItems, newItems) {
            @Override
            public boolean areItemsTheSame(T oldItem, T newItem) {
                return areItemsSamePred.test(oldItem, newItem);
            }
        });
    }

}
