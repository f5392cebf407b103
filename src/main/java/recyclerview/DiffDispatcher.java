/*
 * Computes a DiffUtil diff between an adapter's backing list and a new list and applies it. Item
 * identity comes from the given checker, and contents are compared with Objects.equals.
 * dispatchDiffNow does all the work on the caller's thread. The async path computes the diff on
 * the computation scheduler and applies it on the main thread. The shared CompositeSubscription
 * lets each new request unsubscribe the one still pending.
 */
package recyclerview;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import ru.vellanix.apps.khl.utils.function.Action;
import functions.ItemSameChecker;
import rx.subscriptions.CompositeSubscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.Single;

/**
 * Позволяет применить изменения к {@link RecyclerView.Adapter} с анимацией.
 */
public abstract class DiffDispatcher {

    private static DiffUtil.DiffResult computeDiff(List old, List items, ItemSameChecker checker) {
        return DiffUtil.calculateDiff(new ListDiffCallback(old, items) {

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                //noinspection unchecked
                return checker.areSame(old.get(oldItemPosition), items.get(newItemPosition));
            }

            @Override
            public boolean areContentsEqual(Object oldItem, Object newItem) {
                return Objects.equals(oldItem, newItem);
            }
        });
    }

    private static DiffUtil.DiffResult computeDiffLazily(List old, List items, ItemSameChecker checker) {
        return computeDiff(old, items, checker);
    }

    private static void applyDiffResult(
        CompositeSubscription disposables,
        List old,
        List items,
        RecyclerView.Adapter adapter,
        Action completionAction,
        DiffUtil.DiffResult result
    ) {
        // Clearing here releases the finished subscription; it runs before the list changes.
        disposables.clear();
        // The backing list must hold the new items before dispatchUpdatesTo, because the adapter
        // reads that list while handling the notifications.
        old.clear();
        // A null new list leaves the backing list empty, and ListDiffCallback counts a null list
        // as size 0, so every old item is reported as removed.
        if (items != null) {
            old.addAll(items);
        }
        result.dispatchUpdatesTo(adapter);
        if (completionAction != null) {
            completionAction.run();
        }
    }

    public static void dispatchDiffNow(RecyclerView.Adapter adapter, List old, List items, ItemSameChecker checker) {
        DiffUtil.DiffResult result = computeDiff(old, items, checker);
        old.clear();
        if (items != null) {
            old.addAll(items);
        }
        result.dispatchUpdatesTo(adapter);
    }

    public static void dispatchDiff(RecyclerView.Adapter adapter, List old, List items, ItemSameChecker checker, CompositeSubscription disposables) {
        dispatchDiffAsync(adapter, old, items, checker, disposables, null);
    }

    public static void dispatchDiffAsync(RecyclerView.Adapter adapter, List old, List items, ItemSameChecker checker, CompositeSubscription disposables, Action completionAction) {
        // Unsubscribes any earlier pending diff first, so only the latest request's result is
        // applied.
        disposables.clear();
        // If the computation fails, the subscriptions are cleared, the backing list stays
        // unchanged and the completion action does not run.
        disposables.add(Single.fromCallable(() -> computeDiffLazily(old, items, checker))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> applyDiffResult(disposables, old, items, adapter, completionAction, result),
                error -> disposables.clear())
        );
    }
}
