/*
 * Team selector screen built on the multiselector fragment. It reads its parameters, wires a
 * presenter through TeamSelectorPresenterFactory and shows the presenter's items in a list with
 * dividers. A tap on a row goes to the presenter's showNotification, and each item list from the
 * presenter replaces the adapter's contents.
 */
package ru.vellanix.apps.khl.screens.subscription.teamselector;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import java.util.List;

import ru.vellanix.apps.khl.screens.multiselector.MultiselectorFragment;

import ru.mirerix.khl.R;


public final class TeamSelectorFragment
        extends MultiselectorFragment<Item> {

    private final TeamSelectorAdapter adapter = new TeamSelectorAdapter();
    private SubscriptionTeamSelectorParameters arguments;

    private void onItemSelected(Item item) {
        presenter.showNotification(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are parsed before the factory runs, because the factory reads the filtering
        // flag, allowed team ids and transaction type from them. onViewCreated later reads the
        // subtitle from the same object.
        arguments = Parameters.fromBundle(getArguments(), SubscriptionTeamSelectorParameters.class);
        TeamSelectorPresenterFactory.create(getContext(), this, arguments);

        adapter.setListener(this::onItemSelected);
    }

    @Override
    public void onDestroy() {
        // Clearing the listener stops row clicks from reaching the presenter once the fragment is
        // destroyed.
        adapter.setListener(null);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.subscription_team_selector_title));
        setSubtitle(arguments.getSubscriptionTitle());

        setToggleVisible(false);
        setCancelButtonVisible(false);

        Context context = getContext();
        LinearLayoutManager lm = new LinearLayoutManager(context);

        mContentView.setLayoutManager(lm);
        mContentView.addItemDecoration(new DividerItemDecoration(context));
        mContentView.setAdapter(adapter);
    }

    @Override
    public void showNotifications(List<Item> items) {
        adapter.setItems(items);
    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

}
