/*
 * Hosts the screen shown when a Mastercard login fails because the account is not registered,
 * offering an about link and a sign-up action. In onCreate the injector builds the presenter and
 * hands it back through attachPresenter, and the presenter is then added as a lifecycle observer.
 * Clicks reach this class through its ButterKnife binding and are forwarded to the presenter. The
 * view fields are non-null only between onViewCreated and onDestroyView.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.notregistered;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.nav.ToolbarFragment;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

/**
 * UI screen, show mastercard login failed - not registered
 *
 */
public final class MastercardLoginNotRegisteredFragment extends ToolbarFragment implements MastercardLoginNotRegisteredView {

    /**
     * Protected rather than private so the binding class in this package can assign it; null
     * outside the bound view lifetime.
     */
    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.about)
    protected TextView mAboutTextView;
    private Unbinder unbinder;
    private MastercardLoginNotRegisteredActions presenter;

    /**
     * Valid only while the view is bound, because mToolbarLayout is null before onViewCreated and
     * after onDestroyView.
     */
    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((MastercardLoginNotRegisteredActions)presenter);
    }

    public void setPresenter(@NonNull MastercardLoginNotRegisteredActions presenter) {
        this.presenter = presenter;
    }

    /**
     * Retaining the instance keeps its presenter across activity recreation, since onCreate runs
     * once for a retained fragment.
     */
    public MastercardLoginNotRegisteredFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind calls attachPresenter synchronously, so presenter is set before the next line
        // registers it; swapping the two lines would register null.
        MastercardLoginNotRegisteredInjector.bind(getActivity(), this);
        LifecycleUtils.addObserver(this, presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_login_not_registered_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ButterKnife finds the matching _ViewBinding class, fills the view fields and wires the
        // about and sign clicks.
        unbinder = ButterKnife.bind(this, view);
        mAboutTextView.getPaint().setUnderlineText(true);
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the view fields and click listeners; unbinder is nulled because a
        // second unbind throws.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    /**
     * No ids are given here; the binding class attaches this to the about view and onSignUpClick
     * to the sign view.
     */
    @OnClick
    protected void onAboutClick() {
        presenter.onAboutClick();
    }

    @OnClick
    protected void onSignUpClick() {
        presenter.onSignUpClick();
    }
}
