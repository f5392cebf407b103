// Stand-in for the FragmentSwitcher view of the fragmentswitcher library (its
// FragmentArrayPagerAdapter is in the tree, the view is not, and no registry serves the library).
// It shows one page of a FragmentPagerAdapter at a time, without swiping, in this container.
package me.elmefen.fragmentswitcher;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentSwitcher extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageChanged(int position);
    }

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showItem(mCurrentItem);
        }
    };

    private FragmentPagerAdapter mAdapter;
    private OnPageChangeListener mListener;
    private int mCurrentItem;
    private int mShownItem = -1;
    private Object mShownFragment;

    public FragmentSwitcher(Context context) {
        super(context);
    }

    public FragmentSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public FragmentPagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            removeShown();
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            showItem(mCurrentItem);
            // The page shown first is reported too, so the host marks its tab.
            if (mShownFragment != null && mListener != null) {
                mListener.onPageChanged(mCurrentItem);
            }
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int position) {
        boolean changed = position != mCurrentItem;
        mCurrentItem = position;
        showItem(position);
        if (changed && mListener != null) {
            mListener.onPageChanged(position);
        }
    }

    private void showItem(int position) {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        if (position >= count) {
            position = count - 1;
        }
        if (position < 0) {
            removeShown();
            return;
        }
        mCurrentItem = position;
        if (position == mShownItem && mShownFragment != null) {
            return;
        }
        mAdapter.startUpdate(this);
        if (mShownFragment != null) {
            mAdapter.destroyItem(this, mShownItem, mShownFragment);
        }
        mShownFragment = mAdapter.instantiateItem(this, position);
        mShownItem = position;
        mAdapter.setPrimaryItem(this, position, mShownFragment);
        mAdapter.finishUpdate(this);
    }

    private void removeShown() {
        if (mShownFragment != null) {
            mAdapter.startUpdate(this);
            mAdapter.destroyItem(this, mShownItem, mShownFragment);
            mAdapter.finishUpdate(this);
            mShownFragment = null;
            mShownItem = -1;
        }
    }
}
