/*
 * Backs a spinner of filter choices, each pairing a displayed title with an id string. The
 * constructor stores the caller's list by reference, so addItem changes that same list and
 * getItems returns it. addItem does not notify observers, so the spinner redraws only after
 * notifyDataSetChanged.
 */
package ru.mirerix.khl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

import ru.mirerix.khl.R;

public class GamesFilterSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final LayoutInflater mInflater;

    private List<GamesMenuFilterItem> mItems;

    /**
     * getView shows title; id rides along for whoever reads the selected item and is not used by
     * this adapter.
     */
    public static class GamesMenuFilterItem {
        public String title;
        public String id;

        public GamesMenuFilterItem(String title, String id) {
            this.title = title;
            this.id = id;
        }
    }

    public GamesFilterSpinnerAdapter(Context context, List<GamesMenuFilterItem> items) {

        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    public List<GamesMenuFilterItem> getItems() {
        return mItems;
    }

    public void addItem(String title, String id) {
        mItems.add(new GamesMenuFilterItem(title, id));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Indices at or above the size return null instead of throwing; negative indices still reach
     * List.get and throw.
     */
    @Override
    public GamesMenuFilterItem getItem(int i) {
        if (i < mItems.size()) {
            return mItems.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Reuses the recycled row when one is passed and inflates only when view is null;
     * BaseAdapter's default getDropDownView calls this too, so drop-down rows look the same.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        GamesMenuFilterItem item = getItem(i);

        if (v == null) {
            v = mInflater.inflate(R.layout.games_filter_spinner_item, viewGroup, false);
        }

        TextView textTitle = (TextView) v.findViewById(R.id.textTitle);

        // With a null item the row keeps whatever text it last showed.
        if (item != null) {
            textTitle.setText(item.title);
        }
        return v;
    }
}
