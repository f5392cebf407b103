/*
 * Shows the about-subscriptions layout under a toolbar and reports one analytics event when the
 * screen is first created. The instance is retained across configuration changes. The toolbar view
 * is looked up once the view exists and is released when the view is destroyed, and getToolbar
 * hands it to the ActionBarFragment base.
 */
package ru.vellanix.apps.khl.screens.subscription.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.SubscriptionsAnalyticsHelper;
import ru.vellanix.apps.khl.screens.ActionBarFragment;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;

public final class AboutSubscriptionsFragment extends ActionBarFragment {
    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;

    public AboutSubscriptionsFragment() {
        super();
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null bundle means the fragment is being recreated, so returning here reports the
        // screen as shown only once rather than on every restore.
        if (savedInstanceState != null) return;

        final AboutSubscriptionsComponent component = AboutSubscriptionsComponent.build(getContext());
        final SubscriptionsAnalyticsHelper analyticsHelper = component.getAnalyticsHelper();
        analyticsHelper.reportAboutSubscriptionsShown();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.about_subscriptions_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbarLayout = view.findViewById(R.id.toolbar_layout);
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference stops the retained fragment from holding a destroyed view. After
        // this, getToolbar works again only once onViewCreated has run.
        mToolbarLayout = null;
        super.onDestroyView();
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }
}
