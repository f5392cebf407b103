/*
 * Runs the sign-up screen that offers registration by VK or by phone and shows a policy text whose
 * links open documents. In onCreate the fragment gets its presenter from
 * MastercardSignUpPresenterFactory and passes it to LifecycleUtils.addObserver, and the contract's
 * @OnLifecycleEvent annotations map start and stop to ON_START and ON_STOP. Views are bound with
 * ButterKnife in onViewCreated and unbound in onDestroyView. Each click and each link tap is
 * forwarded to the presenter, which does all routing.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.widgets.text.TextViewUtils;

public final class MastercardSignUpFragment extends ToolbarFragment implements MastercardSignUpView {

    private MastercardSignUpPresenterContract presenter;

    @BindView(R.id.policy)
    protected TextView mPolicyTextView;

    @Override
    public void attachPresenter(final MastercardSignUpPresenterContract presenter) {
        this.presenter = presenter;
    }

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    private Unbinder unbinder;

    public MastercardSignUpFragment() {
        // A retained instance is not recreated with its activity, so the presenter made in
        // onCreate stays with it.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MastercardSignUpPresenterFactory factory = MastercardSignUpPresenterFactory.create(getActivity(), this);
        presenter = factory.getPresenter();
        LifecycleUtils.addObserver(this, presenter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_sign_up_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields and click listeners. This relies on onViewCreated having
        // set unbinder first.
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    /**
     * The binding class wires this to the view with id phone, and the same holds for onVkClick
     * with id vk.
     */
    @OnClick
    protected void onPhoneClick() {
        presenter.callPhone();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Links in the policy text only react to taps once LinkMovementMethod is set.
        mPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewUtils.setHTML(mPolicyTextView, getString(R.string.mastercard_sign_up_policy),
                this::openUrl);
    }

    /**
     * Receives each link target from the policy text. Only gifts, rules and policy map to
     * presenter calls; any other target throws IllegalStateException.
     */
    private void openUrl(final String url) {
        switch (url) {
            case "gifts":
                presenter.openGifts();
                break;
            case "rules":
                presenter.openLeagueRules();
                break;
            case "policy":
                presenter.openPrivacyPolicy();
                break;
            default:
                throw new IllegalStateException("Unexpected url " + url);
        }
    }

    @OnClick
    protected void onVkClick() {
        presenter.openVk();
    }
}
