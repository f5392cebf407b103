/*
 * Team selector fragment built on the generic multiselector fragment. onCreate reads the
 * parameters from the arguments and builds the component, which sets this fragment's presenter.
 * onViewCreated sets up the list with a linear layout, the divider decoration and the adapter.
 * Items from the presenter go to the adapter, and row clicks go back to the presenter.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.screens.multiselector.MultiselectorFragment;
import ru.vellanix.apps.khl.screens.mvp.Parameters;

public final class SubscriptionTeamSelectorFragment extends MultiselectorFragment<Item> {

    private final ListAdapter mAdapter = new ListAdapter();
    private SubscriptionTeamSelectorParameters mParameters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed in onCreate so that onViewCreated can read the subscription title for the
        // subtitle.
        mParameters = Parameters.fromBundle(getArguments(), SubscriptionTeamSelectorParameters.class);
        // build calls setPresenter on this fragment, so mPresenter is set before any click can
        // arrive.
        SubscriptionTeamSelectorComponent.build(getContext(), this, mParameters);
        mAdapter.setItemClickListener(this::onItemClick);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.subscription_team_selector_title));
        setSubtitle(mParameters.getSubscriptionTitle());
        // The toggle and cancel buttons are hidden, which is why setToggleButtonChecked below does
        // nothing.
        setToggleButtonVisible(false);
        setCancelButtonVisible(false);
        Context context = getContext();
        mContentView.setLayoutManager(new LinearLayoutManager(context));
        mContentView.addItemDecoration(new DividerDecoration(context));
        mContentView.setAdapter(mAdapter);
    }


    @Override
    public void onDestroy() {
        // Clears the listener so the adapter no longer refers back to this fragment.
        mAdapter.setItemClickListener(null);
        super.onDestroy();
    }

    @Override
    public void setItems(List<Item> items) {
        mAdapter.setItems(items);
    }

    @Override
    public void setToggleButtonChecked(boolean checked) {

    }

    private void onItemClick(Item item) {
        // mPresenter is the presenter given to this fragment during component build in onCreate.
        mPresenter.onItemClick(item);
    }
}
