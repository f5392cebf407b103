/*
 * Multiselector screen base that shows plain Item rows in a vertical list with dot dividers and
 * passes each tapped item to the presenter; subclasses fill in the rest through
 * MultiselectorFragment.
 */
package ru.vellanix.apps.khl.screens.multiselector;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

public abstract class SimpleMultiselectorFragment extends MultiselectorFragment<Item>
{
    private final ListAdapter mAdapter = new ListAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lambda reads mPresenter at click time, not when it is registered here.
        mAdapter.setItemClickListener(item -> mPresenter.onItemClick(item));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentView.setLayoutManager(new LinearLayoutManager(mContentView.getContext()));
        mContentView.addItemDecoration(new ItemDecoration(view.getContext()));
        mContentView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Cleared in onDestroy to pair with registration in onCreate, so the adapter no longer
        // refers back to this fragment.
        mAdapter.setItemClickListener(null);
        super.onDestroy();
    }


    @Override
    public void setItems(List<Item> items) {
        mAdapter.setItems(items);
    }
}
