/*
 * Login screen that passes phone and code edits and button clicks to a LoginPresenter and shows
 * loading, errors and the sign-button state when the presenter asks. onCreate builds the model,
 * presenter and router once; they survive configuration changes because the instance is retained.
 * Views are bound in onViewCreated and released in onDestroyView. The presenter reaches this
 * fragment through attachPresenter during wiring, and its start and stop follow the fragment
 * lifecycle.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.nav.ToolbarFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardLoginFragment extends ToolbarFragment implements LoginView {


    @BindView(R.id.scroll_view) protected View mContentView;

    @BindView(R.id.toolbar_layout) protected ToolbarLayout mToolbarLayout;
    @BindView(R.id.progress) protected ProgressWheel mProgressView;
    @BindView(R.id.error_messenger) protected ErrorMessenger mErrorMessenger;

    @BindView(R.id.phone) protected EditText mPhoneEditText;
    @BindView(R.id.code) protected EditText mCodeEditText;

    @BindView(R.id.sign) protected View mSignView;

    private LoginPresenter presenter;
    private Unbinder unbinder;

    /**
     * Reformats the phone field as the user types; it is added and removed together with the view,
     * separately from the binding's own watcher.
     */
    private final TextWatcher phoneWatcher = new PhoneNumberFormattingTextWatcher();

    public MastercardLoginFragment() {
        // Retaining the instance keeps the presenter and any running login across rotation, so
        // onCreate and the wiring run once per screen.
        setRetainInstance(true);
    }

    @OnTextChanged(R.id.phone)
    protected void onPhoneTextChanged(CharSequence sequence) {
        // The field holds formatted text, so it goes through AndroidUtils.digitsOnly before
        // reaching the model; any edit also hides a visible error.
        presenter.setPhone(AndroidUtils.digitsOnly(sequence));
        mErrorMessenger.hide();
    }

    @OnTextChanged(R.id.code)
    protected void onCodeTextChanged(CharSequence sequence) {
        presenter.setCode(String.valueOf(sequence));
        mErrorMessenger.hide();
    }

    @OnClick(R.id.sign)
    protected void onSignClick() {
        presenter.signIn();
    }

    @OnClick(R.id.forgot)
    protected void onForgotClick() {
        presenter.openForgot();
    }

    @OnClick(R.id.register)
    protected void onRegisterClick() {
        presenter.openRegister();
    }

    @OnClick(R.id.vk)
    protected  void onVkClick(){
        presenter.openVk();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create calls attachPresenter on this fragment, so presenter is already set when the next
        // line registers it; the assignment after that stores the same instance.
        MastercardLoginWiring wiring = MastercardLoginWiring.create(getActivity(), this);
        LifecycleUtils.addObserver(this, presenter);
        presenter = wiring.getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_login_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since this call fills in mPhoneEditText.
        unbinder = ButterKnife.bind(this, view);
        mPhoneEditText.addTextChangedListener(phoneWatcher);
    }

    @Override
    public void onDestroyView() {
        // The watcher is removed and the keyboard hidden before unbind, because unbind nulls the
        // bound view fields.
        mPhoneEditText.removeTextChangedListener(phoneWatcher);
        AndroidUtils.hideKeyboard(getContext(), mPhoneEditText, mCodeEditText);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        AndroidUtils.hideKeyboard(getContext(), mPhoneEditText, mCodeEditText);
        // INVISIBLE keeps the form's layout space while the spinner shows.
        mContentView.setVisibility(View.INVISIBLE);
        mProgressView.spin();
        mProgressView.setVisibility(View.VISIBLE);
        mErrorMessenger.hide();
    }

    @Override
    public void showError(String message) {
        // The OK button calls reloadState, which republishes the state without an error;
        // handleState then calls hideLoading, which hides the message.
        mErrorMessenger.showMessageWithButton(
                message,
                getString(R.string.ok),
                presenter::reloadState
        );
    }

    @Override
    public void hideLoading() {
        AndroidUtils.hideKeyboard(getContext(), mPhoneEditText, mCodeEditText);
        mContentView.setVisibility(View.VISIBLE);
        mProgressView.stopSpinning();
        mProgressView.setVisibility(View.GONE);
        mErrorMessenger.hide();
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void setSignEnabled(boolean enabled) {
        mSignView.setEnabled(enabled);
    }


    @Override
    public void attachPresenter(Object presenter) {
        // Throws ClassCastException for anything other than a LoginPresenter.
        setPresenter((LoginPresenter) presenter);
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }
}
