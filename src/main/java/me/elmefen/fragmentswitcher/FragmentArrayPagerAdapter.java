/*
 * Backs a view pager with an in-memory list of fragments: getItem and getCount read the list, and
 * every mutator changes it and then calls notifyDataSetChanged so the pager queries count and
 * positions again. Ids and positions follow the fragment instance rather than its slot, so
 * inserting or removing shifts pages without mixing them up.
 */
package me.elmefen.fragmentswitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FragmentArrayPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> mItems = new ArrayList<>();

    public FragmentArrayPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the instance's identity hash, so a fragment moved by insert keeps its id while
        // its position changes.
        return System.identityHashCode(mItems.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mItems.indexOf(object);
        // A fragment no longer in the list gets POSITION_NONE, which tells the pager to drop its
        // page after clear.
        return index >= 0 ? index : POSITION_NONE;
    }

    public void add(T fragment) {
        mItems.add(fragment);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> collection) {
        mItems.addAll(collection);
        notifyDataSetChanged();
    }

    public void addAll(T... items) {
        for (T item : items) {
            mItems.add(item);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void insert(T fragment, int index) {
        mItems.add(index, fragment);
        notifyDataSetChanged();
    }
}
