/*
 * Adapts two item lists to DiffUtil.Callback. Sizes come from the lists, item identity is
 * delegated to a typed areItemsTheSame, and content equality defaults to Utils.equalsObjects. Each
 * change payload is the new item itself, and a null list counts as empty.
 */
package ru.vellanix.apps.khl.widgets.recyclerview;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.vellanix.apps.khl.utils.Utils;

/**
 * Special wrapper over {@link androidx.recyclerview.widget.DiffUtil.Callback}
 */
public abstract class ListDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> mOldItems;
    private final List<T> mNewItems;

    public ListDiffCallback(List<T> oldItems, List<T> newItems) {
        mOldItems = oldItems;
        mNewItems = newItems;
    }

    @Override
    public final int getOldListSize() {
        // Null counts as zero items, so DiffUtil never asks for a position in a null list.
        return mOldItems == null ? 0 : mOldItems.size();
    }

    @Override
    public final int getNewListSize() {
        return mNewItems == null ? 0 : mNewItems.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(mOldItems.get(oldItemPosition), mNewItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A default implementation. Can be overridden by subclasses.
        return Utils.equalsObjects(mOldItems.get(oldItemPosition), mNewItems.get(newItemPosition));
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The new item is sent as the payload, so a partial bind receives the updated object
        // directly.
        return mNewItems.get(newItemPosition);
    }

    /**
     * Compare two items using their unique IDs
     */
    public abstract boolean areItemsTheSame(T oldItem, T newItem);
}
