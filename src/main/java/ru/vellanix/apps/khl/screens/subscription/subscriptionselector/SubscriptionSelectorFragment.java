/*
 * Shows a toolbar above an embedded subscriptions list. The fragment's arguments carry
 * SubscriptionSelectorParameters. On the first view creation these become
 * SubscriptionsListParameters with both flags set to true and with the allowed transaction and
 * team ids passed through, and the list is added as a child fragment. The instance is retained
 * across configuration changes, and a child is added only when none exists yet.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.screens.subscription.subscriptionslist.SubscriptionsListFragment;
import ru.vellanix.apps.khl.screens.subscription.subscriptionslist.SubscriptionsListParameters;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

import subscription.SubscriptionSelectorParameters;

/**
 * Фрагмент выбора подписки.
 */

public final class SubscriptionSelectorFragment extends ToolbarFragment {

    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;

    private Unbinder mUnbinder;

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With the instance retained, onCreate is not called again on a configuration change,
        // although the view is still rebuilt.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subscription_selector_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        mToolbarLayout = view.findViewById(R.id.toolbar_layout);
        // If the child manager already holds a fragment in R.id.subscriptions_list, that fragment
        // is kept with its own arguments.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.subscriptions_list);
        if (fragment == null) {
            fragment = new SubscriptionsListFragment();
            // Expects the caller to have set arguments that hold SubscriptionSelectorParameters.
            SubscriptionSelectorParameters parent = Parameters.fromBundle(getArguments(), SubscriptionSelectorParameters.class);
            fragment.setArguments(new SubscriptionsListParameters(true, true, parent.getAllowedTransactionIds(), parent.getAllowedTeamIds()).asBundle());
            // A plain commit() is asynchronous, so the child is attached on a later main-thread
            // pass, not before this method returns.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.subscriptions_list, fragment)
                    .commit();
        }
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }
}
