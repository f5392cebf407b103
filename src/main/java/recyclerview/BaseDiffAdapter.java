/*
 * Adapter that owns its item list and replaces it by diffing through DiffDispatcher. The
 * detectMoves flag chooses the path: true computes the diff on a background scheduler and applies
 * it on the main thread, false computes and applies it immediately on the caller's thread.
 * Subclasses supply the identity check used by the diff and the binding of each item.
 */
package recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.utils.function.Action;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseDiffAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * This is the only data source for getItemCount and binding, and DiffDispatcher clears and
     * refills it in place.
     */
    private final List items;
    /**
     * Holds the pending background diff, so a newer call can unsubscribe an older one before its
     * result is applied.
     */
    private final CompositeSubscription disposables;
    private boolean detectMoves;

    public BaseDiffAdapter() {
        this(false);
    }

    public BaseDiffAdapter(boolean detectMoves) {
        items = new ArrayList();
        disposables = new CompositeSubscription();
        this.detectMoves = detectMoves;
    }

    public final void setItems(List items) {
        if (detectMoves) {
            // On this path the list changes only when the background result arrives, so until then
            // getItemCount still reports the old size.
            DiffDispatcher.dispatchDiff(this, this.items, items, (a, b) -> areItemsTheSame((T) a, (T) b), disposables);
        }
        else {
            DiffDispatcher.dispatchDiffNow(this, this.items, items, (a, b) -> areItemsTheSame((T) a, (T) b));
        }
    }

    public final void setItemsWithCallback(List items, Action completionAction) {
        if (detectMoves) {
            DiffDispatcher.dispatchDiffAsync(this, this.items, items, (a, b) -> areItemsTheSame((T) a, (T) b), disposables, completionAction);
        }
        else {
            // The immediate path has already replaced the list and dispatched the updates, so the
            // completion action runs right after on the caller's thread.
            DiffDispatcher.dispatchDiffNow(this, this.items, items, (a, b) -> areItemsTheSame((T) a, (T) b));
            if (completionAction != null) {
                completionAction.run();
            }
        }
    }

    protected abstract boolean areItemsTheSame(T oldItem, T newItem);

    protected T getItem(int position) {
        return (T) items.get(position);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        bindItem(holder, (T) items.get(position), position);
    }

    protected abstract void bindItem(VH viewHolder, T item, int position);
}
