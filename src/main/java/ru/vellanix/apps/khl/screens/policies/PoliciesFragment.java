/*
 * Shows the policies screen and routes each of its three item clicks to a Navigator method. The
 * Navigator lives from onCreate to onDestroy, while view bindings are made in onViewCreated and
 * released in onDestroyView. The click handlers are therefore reachable only while a view is
 * bound.
 */
package ru.vellanix.apps.khl.screens.policies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import navigation.Navigator;
import navigation.Routers;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class PoliciesFragment extends ToolbarFragment {
    private Unbinder unbinder;
    private Navigator presenter;

    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;

    @Override
    protected Toolbar getToolbar() {
        return this.mToolbarLayout.getToolbar();
    }

    /**
     * Retained across configuration changes, so the Navigator created in onCreate survives while
     * the view is recreated.
     */
    public PoliciesFragment() {
        this.setRetainInstance(true);
    }

    @OnClick
    void onAgreementClick() {
        presenter.showUserAgreement();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = Routers.createNavigator(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.policies_fragment, container, false);
    }

    @OnClick
    void onDataProcessingClick() {
        presenter.showDataProcessingPolicy();
    }

    @Override
    public void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick
    void onTermsOfUseClick() {
        presenter.showTermsOfUse();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding before super.onViewCreated means mToolbarLayout is already set if the base class
        // calls getToolbar there.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }
}
