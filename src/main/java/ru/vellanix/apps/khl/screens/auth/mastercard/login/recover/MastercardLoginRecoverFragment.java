/*
 * Screen where the user enters a phone number to get a recovery code. Each edit of the phone field
 * passes through a formatting watcher and the binding's change listener, which forwards
 * AndroidUtils.digitsOnly of the text to the presenter. The get-code tap asks the presenter to
 * request the code. The presenter drives the screen back through the view methods, toggling the
 * get-code view and switching between a spinning progress wheel and the scrolling content. The
 * injector creates the presenter in onCreate, and the presenter is then registered as a lifecycle
 * observer.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * UI screen requesting a recovery code for the entered phone number
 */
public final class MastercardLoginRecoverFragment extends ToolbarFragment implements MastercardLoginRecoverView {

    @BindView(R.id.toolbar_layout)
    protected ToolbarLayout mToolbarLayout;

    @BindView(R.id.phone)
    protected EditText mPhoneEditText;

    @BindView(R.id.get_code)
    protected View mGetCodeView;

    @BindView(R.id.scroll_view)
    protected View mContentView;

    @BindView(R.id.progress)
    protected ProgressWheel mProgressView;

    @BindView(R.id.error_messenger)
    protected ErrorMessenger mErrorMessenger;

    /**
     * A single formatting watcher instance, so onDestroyView can remove the same object it added.
     */
    private final TextWatcher phoneWatcher = new PhoneNumberFormattingTextWatcher();

    private Unbinder unbinder;
    private MastercardLoginRecoverActions presenter;

    @Override
    public final Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @Override
    public void attachPresenter(Object presenter) {
        setPresenter((MastercardLoginRecoverActions)presenter);
    }

    public void setPresenter(@NonNull MastercardLoginRecoverActions presenter) {
        this.presenter = presenter;
    }

    /**
     * Retained so the presenter, with the phone it holds, survives activity recreation; onCreate
     * runs only once for a retained fragment.
     */
    public MastercardLoginRecoverFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind calls attachPresenter synchronously, so presenter is non-null when the next line
        // registers it.
        MastercardLoginRecoverInjector.bind(getActivity(), this);
        LifecycleUtils.addObserver(this, presenter);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_login_recover_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Reformats the number as it is typed. A reformat edits the text again, so the presenter
        // may receive a repeated value, which setPhone ignores when unchanged.
        mPhoneEditText.addTextChangedListener(phoneWatcher);
    }

    @Override
    public void onDestroyView() {
        // Must run before unbind, which nulls mPhoneEditText.
        mPhoneEditText.removeTextChangedListener(phoneWatcher);
        unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @OnClick
    protected void onGetCodeClick() {
        presenter.requestCode();
    }

    @OnTextChanged
    protected void onPhoneTextChanged(CharSequence phoneText) {
        // The error is hidden on every edit, so a stale error disappears as soon as the user
        // changes the number.
        presenter.setPhone(AndroidUtils.digitsOnly(phoneText));
        mErrorMessenger.hide();
    }

    /**
     * The presenter enables this only for a non-empty phone, and disables it while a request runs
     * and after a success.
     */
    @Override
    public void setGetCodeEnabled(boolean enabled) {
        mGetCodeView.setEnabled(enabled);
    }

    @Override
    final public void showLoading() {
        AndroidUtils.hideKeyboard(getContext(), mPhoneEditText); // hide keyboard
        // INVISIBLE rather than GONE keeps the content's size in the layout while loading.
        mContentView.setVisibility(View.INVISIBLE);
        mProgressView.spin();
        mProgressView.setVisibility(View.VISIBLE);
        mErrorMessenger.hide();
    }

    @Override
    public void showError(String text) {
        mErrorMessenger.showWithOkButton(text);
    }

    @Override
    final public void showContent() {
        // Mirrors showLoading. The presenter's error path calls this before showError, so hiding
        // the messenger here does not erase the new message.
        AndroidUtils.hideKeyboard(getContext(), mPhoneEditText);
        mContentView.setVisibility(View.VISIBLE);
        mProgressView.stopSpinning();
        mProgressView.setVisibility(View.GONE);
        mErrorMessenger.hide();
    }
}
