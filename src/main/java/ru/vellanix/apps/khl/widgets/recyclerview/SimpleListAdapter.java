/*
 * Abstract RecyclerView adapter that owns its item list and leaves item comparison and binding to
 * subclasses. The framework's position-based bind is sealed: it reads the item from mItems and
 * passes it to the subclass's typed bind overload. Both setItems overloads pass the current list,
 * the new list and areItemsSame to RecyclerViewAdapterHelper. The flag fixed at construction
 * decides whether they call its async method, which also receives the shared subscription, or its
 * sync method.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.utils.function.Action;

import rx.subscriptions.CompositeSubscription;

public abstract class SimpleListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Backing list for getItemCount, getItem and both bind methods, handed to the helper on each
     * setItems call.
     */
    private final List<T> mItems = new ArrayList<>();
    /**
     * One subscription set for the adapter's lifetime, passed to every async helper call.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    /**
     * Set only by the constructor, so every setItems call on one adapter takes the same branch.
     */
    private boolean mAsyncItemSetting;

    public SimpleListAdapter(boolean asyncItemSetting) {
        mAsyncItemSetting = asyncItemSetting;
    }

    public SimpleListAdapter() {
        this(false);
    }

    protected abstract boolean areItemsSame(T oldItem, T newItem);
    protected abstract void onBindViewHolder(VH holder, final T item, int position);

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        final T item = mItems.get(position);
        onBindViewHolder(holder, item, position);
    }

    protected T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public final int getItemCount() {
        return mItems.size();
    }

    public final void setItems(List<T> items) {
        if (mAsyncItemSetting) {
            RecyclerViewAdapterHelper.setAdapterItemsAsync(this, mItems, items, this::areItemsSame, mSubscription);
        } else {
            RecyclerViewAdapterHelper.setAdapterItems(this, mItems, items, this::areItemsSame);
        }
    }

    /**
     * In sync mode `after` runs right after the helper returns and is skipped when null; in async
     * mode it is handed to the helper instead.
     */
    public final void setItems(List<T> items, Action after) {
        if (mAsyncItemSetting) {
            RecyclerViewAdapterHelper.setAdapterItemsAsync(this, mItems, items, this::areItemsSame, mSubscription, after);
        } else {
            RecyclerViewAdapterHelper.setAdapterItems(this, mItems, items, this::areItemsSame);
            if(after != null) {
                after.run();
            }
        }
    }
}
