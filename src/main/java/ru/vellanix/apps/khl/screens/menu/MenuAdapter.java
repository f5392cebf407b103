/*
 * Feeds MenuItem rows to a RecyclerView and keeps at most one row marked selected. A tap on a row
 * reaches mClickListener through MenuHolder, selects that position and notifies the external
 * listener. selectItem picks a row by item id without notifying. Selection is stored as a position
 * only, so setData keeps it even if the new list differs.
 */
package ru.vellanix.apps.khl.screens.menu;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;

class MenuAdapter extends RecyclerView.Adapter<MenuHolder> {

    private final List<MenuItem> mMenuItems = new ArrayList<>();

    private OnMenuItemClickListener mExternalListener;
    /**
     * Index into mMenuItems of the selected row, or -1 when none is selected.
     */
    private int mSelected = -1;

    /**
     * The position is read at tap time; if the holder has none (RecyclerView.NO_POSITION, -1) the
     * tap clears the selection and calls no listener.
     */
    private OnHolderItemClicklistener mClickListener = holder ->
            selectItemAtPosition(holder.getAdapterPosition(), true);


    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_menu_item, parent, false);
        return new MenuHolder(v, mClickListener);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        MenuItem item = mMenuItems.get(position);

        holder.bind(item, mSelected == position);
    }

    @Override
    public int getItemCount() {
        return mMenuItems == null ? 0 : mMenuItems.size();
    }

    public void setData(List<MenuItem> items) {
        mMenuItems.clear();
        if (items != null) {
            mMenuItems.addAll(items);
        }
        // The whole list is redrawn because rows may have been added, removed or reordered.
        notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mExternalListener = listener;
    }

    private void selectItemAtPosition(int position, boolean mustCallListener) {

        // The old row is redrawn first so it loses its highlight before the new position is
        // stored.
        if (mSelected != -1) {
            notifyItemChanged(mSelected);
        }

        mSelected = position;

        if (mSelected != -1) {
            notifyItemChanged(position);

            // Only taps pass true here; selection made through selectItem changes the highlight
            // silently.
            if (mExternalListener != null && mustCallListener) {
                mExternalListener.onMenuItemClick(mMenuItems.get(position));
            }
        }
    }

    /**
     * Scans every item: if several share itemId, each is selected in turn and the last one wins;
     * if none matches, the selection is unchanged.
     */
    public void selectItem(int itemId) {
        if (mMenuItems != null) {
            int pos = 0;
            for (MenuItem item : mMenuItems) {
                if (item.getItemId() == itemId) {
                    selectItemAtPosition(pos, false);
                }
                pos++;
            }
        }
    }

}
