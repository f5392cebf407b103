/*
 * Runs the code-entry step of phone sign-up on top of MastercardCodeFragment, driving two
 * presenters from one screen. The sign-up code presenter checks the entered code and completes
 * registration, and the login-recover presenter resends the code. Each presenter talks to the
 * fragment through its own anonymous view. Both views share the base class's progress and content
 * states and the same error messenger. The phone number comes from the fragment arguments and is
 * passed to both presenters.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.signup.code;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import ru.vellanix.apps.khl.screens.auth.mastercard.code.MastercardCodeFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.recover.MastercardLoginRecoverActions;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.recover.MastercardLoginRecoverInjector;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.recover.MastercardLoginRecoverView;
import ru.mirerix.khl.R;

public final class MastercardSignUpCodeFragment extends MastercardCodeFragment {

    private MastercardSignUpCodePresenterContract presenter;

    private MastercardLoginRecoverActions recoverPresenter;

    private String phone;

    /**
     * View for the sign-up code presenter; hideProgress maps to the base class's content state.
     */
    private final MastercardSignUpCodeView codeView = new MastercardSignUpCodeView() {
        @Override
        public void showProgress() {
            MastercardSignUpCodeFragment.super.showProgress();
        }

        @Override
        public void showError(final String error) {
            mErrorMessenger.showWithOkButton(error);
        }

        @Override
        public void hideProgress() {
            MastercardSignUpCodeFragment.super.showContent();
        }

        @Override
        public void attachPresenter(final MastercardSignUpCodePresenterContract presenter) {
            MastercardSignUpCodeFragment.this.presenter = presenter;
        }

        @Override
        public void setConfirmEnabled(final boolean enabled) {
            mConfirmView.setEnabled(enabled);
        }
    };

    /**
     * View for the resend presenter. attachPresenter is the only place recoverPresenter is
     * assigned, so onStart and onResendClick need it to have been called.
     */
    private final MastercardLoginRecoverView resendView = new MastercardLoginRecoverView() {
        @Override
        public void setGetCodeEnabled(final boolean enabled) {
            mResendView.setEnabled(enabled);
        }

        @Override
        public void showLoading() {
            MastercardSignUpCodeFragment.super.showProgress();
        }

        @Override
        public void showError(final String error) {
            mErrorMessenger.showWithOkButton(error);
        }

        @Override
        public void showContent() {
            MastercardSignUpCodeFragment.super.showContent();
        }

        @Override
        public void attachPresenter(final Object presenter) {
            recoverPresenter = (MastercardLoginRecoverActions) presenter;
        }
    };

    /**
     * Stores the phone under the key onCreate reads back. Passing null makes onCreate throw.
     */
    public static Fragment newInstance(final String phone) {
        final Fragment fragment = new MastercardSignUpCodeFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("phone", phone);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onCodeChanged(final String code) {
        presenter.onCodeChanged(code);
    }

    @Override
    protected void onConfirmClick() {
        // Any message from an earlier attempt is hidden when a new confirm starts.
        presenter.onConfirm();
        mErrorMessenger.hide();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        // A missing phone throws IllegalStateException here, before any presenter is built.
        phone = arguments.getString("phone");
        if (phone == null) {
            throw new IllegalStateException();
        }
        MastercardLoginRecoverInjector.bind(getActivity(), resendView);
        // The returned factory is dropped; the presenter stays reachable because the factory calls
        // codeView.attachPresenter.
        MastercardSignUpCodePresenterFactory.create(getActivity(), codeView, phone);
    }

    @Override
    protected void onResendClick() {
        recoverPresenter.requestCode();
        mErrorMessenger.hide();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
        // setPhone runs before start so the resend presenter starts with this screen's number.
        recoverPresenter.setPhone(phone);
        recoverPresenter.start();
    }

    @Override
    public void onStop() {
        // Stops the presenters in the reverse of their onStart order.
        recoverPresenter.stop();
        presenter.stop();
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title string is formatted with the phone number as its argument.
        mTitleTextView.setText(getString(R.string.mastercard_sign_up_code_title, phone));
    }
}
