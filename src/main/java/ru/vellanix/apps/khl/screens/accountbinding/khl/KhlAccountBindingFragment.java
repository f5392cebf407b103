/*
 * Shows the account binding form, forwards typing and clicks to AccountBindingPresenter, and draws
 * the states the presenter asks for. onCreate parses the arguments, builds the VK helper through
 * AccountBindingComponent and subscribes presenter.render to its login events. onActivityResult
 * gives that helper first chance at results of the login it starts in showAuthMethods. Views are
 * bound in onViewCreated and released in onDestroyView, while the login-event subscription lasts
 * until onDestroy.
 */
package ru.vellanix.apps.khl.screens.accountbinding.khl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ru.vellanix.apps.khl.helpers.vk.VkHelper;
import ru.vellanix.apps.khl.helpers.vk.VkLoginEvent;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import java.util.Collection;

import rx.android.ErrorLogger;

import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;
import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public final class KhlAccountBindingFragment extends ToolbarFragment implements AccountBindingView {

    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.no_account_button)
    View mNoAccountButton;
    @BindView(R.id.email)
    EditText mEmail;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.scroll_view)
    View mScrollView;
    @BindView(R.id.progress)
    protected ProgressWheel mProgress;
    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    private final CompositeSubscription disposables = new CompositeSubscription();

    private AccountBindingArgs args;
    private Unbinder unbinder;
    private InputMethodManager inputMethodManager;
    private AccountBindingPresenter presenter;

    private VkHelper component;

    /**
     * A retained instance survives configuration changes, so onCreate and onDestroy run once. The
     * presenter, helper and subscription therefore outlive each recreated view.
     */
    public KhlAccountBindingFragment() {
        setRetainInstance(true);
    }

    public void setPresenter(AccountBindingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((AccountBindingPresenter) presenter);
    }

    /**
     * Called from each click handler before the presenter acts. It needs getView to be non-null,
     * which holds while the views are bound.
     */
    private void hideKeyboard() {
        if (mEmail.isFocused()) {
            mEmail.clearFocus();
        }
        if (mPassword.isFocused()) {
            mPassword.clearFocus();
        }

        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void showAuthMethods(Collection methods) {
        // The outcome reaches the presenter through render, which is subscribed to
        // component.loginEvents in onCreate.
        component.login(requireActivity(), methods);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper does not consume fall through to the default handling.
        if (!component.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnTextChanged(R.id.email)
    protected void onEmailTextChanged(CharSequence text) {
        // The email field's text reaches the interactor's setEmail through onPhoneChanged. The
        // password field's text reaches setPhone through onEmailChanged, and onSignInClick reads
        // both back.
        presenter.onPhoneChanged(text.toString());
    }

    @OnTextChanged(R.id.password)
    protected void onPasswordTextChanged(CharSequence text) {
        presenter.onEmailChanged(text.toString());
    }

    @OnClick(R.id.no_account_button)
    void onNoAccountButtonClick() {
        hideKeyboard();
        // Reloads common data through onRetryClick. The button is visible only when
        // args.isShowSuccess is true.
        presenter.onRetryClick();
    }

    @OnClick(R.id.bind_button)
    void onBindButtonClick() {
        hideKeyboard();
        presenter.onSignInClick();
    }

    @OnClick(R.id.login_vk)
    void onVkLoginButtonClick() {
        hideKeyboard();
        // Opens the VK auth methods through onContinueClick, which ignores repeat taps until
        // render clears bindInProgress.
        presenter.onContinueClick();
    }

    @OnClick(R.id.recover_button)
    void onRecoverPasswordButtonClick() {
        hideKeyboard();
        // Opens password recovery through the presenter's onVkClick.
        presenter.onVkClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.khl_account_binding_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // getMode is a string resource id used as the subtitle, and -1 means no subtitle. args is
        // null when no arguments bundle was given.
        if (args != null && args.getMode() != -1) {
            getToolbar().setSubtitle(args.getMode());
        }
    }

    @Override
    public void setProgress(boolean showNoAccountButton) {
        // Form state: the form is shown, the error and spinner are hidden, and the no-account
        // button follows the flag.
        mScrollView.setVisibility(View.VISIBLE);
        mErrorText.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
        mNoAccountButton.setVisibility(showNoAccountButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFieldError(boolean showNoAccountButton, String message) {
        mScrollView.setVisibility(View.VISIBLE);
        mErrorText.setVisibility(View.VISIBLE);
        mErrorText.setText(message);
        mProgress.setVisibility(View.GONE);
        mNoAccountButton.setVisibility(showNoAccountButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishScreen() {
        // INVISIBLE keeps the form's space in the layout while the spinner shows.
        mScrollView.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Dropping the binding releases the old views. The binding throws if unbound twice.
        unbinder = null;
    }

    @Override
    public void onDestroy() {
        disposables.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        args = arguments == null ? null : Parameters.fromBundle(arguments, AccountBindingArgs.class);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The presenter must already be attached through attachPresenter here, because it is read
        // both by the subscribe lambda and by LifecycleUtils.addObserver.
        component = AccountBindingComponent.create(getActivity(), this, args).getAnalytics();
        Subscription disposable = component.loginEvents().subscribe(
                state -> presenter.render(state),
                error -> ErrorLogger.onError(error)
        );
        disposables.add(disposable);
        LifecycleUtils.addObserver(this, presenter);
    }


}
