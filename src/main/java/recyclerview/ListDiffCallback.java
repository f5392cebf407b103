/*
 * DiffUtil callback over two raw lists, where a null list counts as size 0. Item identity defaults
 * to null-safe equality and may be overridden. Content equality is left to areContentsEqual, and
 * the change payload is the new item.
 */
package recyclerview;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import ru.vellanix.apps.khl.utils.AndroidUtils;

/**
 * Базовый {@link DiffUtil.Callback}: {@link #a(int, int)} сравнивает элементы через equals,
 * а {@link #b(int, int)} делегирует сравнение содержимого {@link #areContentsEqual(Object, Object)}.
 */
public abstract class ListDiffCallback<T> extends DiffUtil.Callback {

    private final List oldItems;
    private final List newItems;

    public ListDiffCallback(List oldItems, List newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    public abstract boolean areContentsEqual(T oldItem, T newItem);

    /**
     * Because the payload is the new item, it reaches onBindViewHolder's payload list for changed
     * items.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // По умолчанию полезной нагрузкой служит новый элемент.
        return newItems.get(newItemPosition);
    }

    @Override
    public final int getNewListSize() {
        // With a null new list the size is 0, so diffing against null reports every old item as
        // removed.
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public final int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final Object oldItem = this.oldItems.get(oldItemPosition);
        final Object newItem = this.newItems.get(newItemPosition);
        return AndroidUtils.equalsNullSafe(oldItem, newItem);
    }

    /**
     * This method is final, so subclasses change the content check only through areContentsEqual.
     */
    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final Object oldItem = this.oldItems.get(oldItemPosition);
        final Object newItem = this.newItems.get(newItemPosition);
        return areContentsEqual((T) oldItem, (T) newItem);
    }
}
