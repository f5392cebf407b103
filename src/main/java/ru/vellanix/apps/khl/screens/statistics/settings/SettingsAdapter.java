/*
 * Holds an array of item names and a set of the checked ones, turns row clicks into toggles and
 * rebinds rows to show the result. Each view holder gets toggleItem as its click callback. After a
 * toggle the row is refreshed and the optional selection listener receives the position. Bulk
 * operations change the set and then refresh the whole list.
 */
package ru.vellanix.apps.khl.screens.statistics.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ru.mirerix.khl.R;

class SettingsAdapter extends RecyclerView.Adapter<SettingsItemViewHolder> {

    public interface SelectionListener {

        void onItemClick(int position);
    }

    private String[] items;
    /**
     * Keyed by item text, so two rows with equal text share one checked state.
     */
    private Set selectedItems = new HashSet();
    private SettingsAdapter.SelectionListener listener;

    private void toggleItem(RecyclerView.ViewHolder v) {
        int adapterPosition = v.getAdapterPosition();

        // getAdapterPosition returns -1 while the holder has no position, for example during
        // removal, so such clicks are ignored.
        if (adapterPosition > -1) {
            String item = items[adapterPosition];

            // remove returns false when the item was not checked, and it is then added, so one
            // call flips the state.
            if (!selectedItems.remove(item)) {
                selectedItems.add(item);
            }

            notifyItemChanged(adapterPosition);

            if (listener != null) {
                listener.onItemClick(adapterPosition);
            }
        }
    }

    @NonNull
    @Override
    public SettingsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.statistics_settings_item, parent, false);

        return new SettingsItemViewHolder(view, this::toggleItem);
    }

    public void bindItem(SettingsItemViewHolder holder, int position) {
        String item = items[position];

        holder.bind(item, selectedItems.contains(item));
    }

    public void clearSelection() {
        selectedItems.clear();

        notifyDataSetChanged();
    }

    public Set getSelectedItems() {
        // Returns a copy, so callers cannot change the adapter's selection.
        return new HashSet(selectedItems);
    }

    public void onBindViewHolder(@NonNull SettingsItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    public void addSelectedItems(Set item) {
        selectedItems.addAll(item);

        notifyDataSetChanged();
    }

    public void selectAll() {
        if (items != null) {
            selectedItems.addAll(Arrays.asList(items));
        }
        notifyDataSetChanged();
    }

    public boolean areAllSelected() {
        // Compares counts only: with three items, any three checked entries count as all selected;
        // a null array is never all selected.
        return items != null && items.length == selectedItems.size();
    }

    public void setItems(String[] items) {
        // Replacing the items also drops the old selection.
        selectedItems.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectionListener(SettingsAdapter.SelectionListener listener) {
        this.listener = listener;
    }
}
