/*
 * Hosts a two-tab subscriptions screen with a toolbar. Tab 0 shows the subscriptions list and tab
 * 1 the purchase history, both in the same child placeholder. On a fresh creation it reports a
 * subscriptions event through the analytics holder. When the view is built, it restores or creates
 * the child fragment, selects the tab that matches it, and only then installs the tab listener,
 * which swaps the child on each change. The listener is removed before the view bindings are
 * released.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.screens.subscription.purchasehistory.PurchaseHistoryFragment;
import ru.vellanix.apps.khl.screens.subscription.subscriptionslist.SubscriptionsListFragment;
import ru.vellanix.apps.khl.widgets.SelectorLinearLayout;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class SubscriptionsFragment extends ToolbarFragment {

    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;
    @BindView(R.id.tab_selector)
    SelectorLinearLayout mSelector;

    private Unbinder mUnbinder;

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only a fresh creation reports the event, so recreation from saved state does not log the
        // screen a second time.
        if (savedInstanceState == null) {
            SubscriptionsComponentHolder.create(getContext()).getComponent().reportSubscriptions();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subscriptions_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        mToolbarLayout = view.findViewById(R.id.toolbar_layout);
        // After recreation the child manager already holds the previously shown child, so a new
        // list is created only when the placeholder is empty.
        Fragment selectedFragment = getChildFragmentManager().findFragmentById(R.id.fragment_placeholder);
        if (selectedFragment == null) {
            selectedFragment = new SubscriptionsListFragment();
            showFragment(selectedFragment);
        }
        // The tab index comes from the child's type: any child that is not a
        // SubscriptionsListFragment maps to tab 1.
        int selectedTabIndex = selectedFragment instanceof SubscriptionsListFragment ? 0 : 1;
        mSelector.select(selectedTabIndex);
        // The listener is installed after select(), so the initial selection is made before any
        // listener is attached.
        mSelector.setSelectionChangeListener(this::showTab);
    }

    @Override
    public void onDestroyView() {
        mSelector.setSelectionChangeListener(null);
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    private void showTab(int position) {
        // Each tab change builds a fresh child fragment, and the previous one is replaced rather
        // than reused.
        showFragment(position == 0 ? new SubscriptionsListFragment() : new PurchaseHistoryFragment());
    }

    private void showFragment(Fragment fragment) {
        // commitNowAllowingStateLoss runs synchronously, so findFragmentById sees the new child at
        // once. It also does not throw if state has already been saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_placeholder, fragment)
                .commitNowAllowingStateLoss();
    }
}
