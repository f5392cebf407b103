/*
 * Code-entry screen shown after a recovery code is sent to a phone, combining two presenters: one
 * signs in with the phone and the typed code, the other resends the code. The phone comes from the
 * fragment arguments. onCreate creates both presenters; recoverPresenter is stored when its
 * injector calls attachPresenter on recoverView, and loginPresenter is stored whenever
 * loginCallback's attachPresenter runs. onStart hands the phone to both presenters and starts
 * them, and onStop stops them in reverse order.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login.recover;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.vellanix.apps.khl.screens.auth.mastercard.code.MastercardCodeFragment;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.LoginPresenter;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.LoginView;
import ru.vellanix.apps.khl.screens.auth.mastercard.login.MastercardLoginWiring;
import ru.mirerix.khl.R;

public final class MastercardLoginConfirmCodeFragment extends MastercardCodeFragment {

    private MastercardLoginRecoverActions recoverPresenter;
    private LoginPresenter loginPresenter;
    private String phone;

    /**
     * Use this factory: onCreate reads the phone back from the same "phone" argument key and
     * throws if it is missing.
     */
    public static Fragment newInstance(String phone) {
        Fragment fragment = new MastercardLoginConfirmCodeFragment();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        phone = arguments.getString("phone");
        // A missing phone fails fast, since the title and both presenters need it.
        if (phone == null) {
            throw new IllegalStateException();
        }
        final FragmentActivity activity = getActivity();
        // recoverView and loginCallback are field initializers, so they already exist when passed
        // here during onCreate.
        MastercardLoginWiring.create(activity, loginCallback);
        MastercardLoginRecoverInjector.bind(getActivity(), recoverView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title embeds the phone as a format argument of the string resource.
        mTitleTextView.setText(getString(R.string.mastercard_recover_confirm_code_title, phone));
    }

    @Override
    protected void onCodeChanged(String code) {
        // Each edit pushes the whole current code to the login presenter.
        loginPresenter.setCode(code);
    }

    @Override
    protected void onResendClick() {
        // requestCode shows progress and disables resend through recoverView; the error message is
        // hidden afterwards.
        recoverPresenter.requestCode();
        mErrorMessenger.hide();
    }

    @Override
    protected void onConfirmClick() {
        loginPresenter.signIn();
        mErrorMessenger.hide();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Presenters are started by hand here rather than registered as lifecycle observers, so
        // start and stop must stay paired with onStart and onStop.
        loginPresenter.setPhone(phone);
        loginPresenter.start();
        // On the first start the recovery presenter's phone is null, so start leaves resend
        // disabled, and the following setPhone stores the phone and enables resend if it is
        // non-empty. On later starts setPhone sees an unchanged value and returns, and start has
        // already used the stored phone.
        recoverPresenter.start();
        recoverPresenter.setPhone(phone);
    }

    @Override
    public void onStop() {
        recoverPresenter.stop();
        loginPresenter.stop();
        super.onStop();
    }

    /**
     * Adapts recovery presenter callbacks to this screen: resend enablement, the shared progress
     * and content states, and the error messenger.
     */
    private final MastercardLoginRecoverView recoverView = new MastercardLoginRecoverView() {

        public void setPresenter(@NonNull MastercardLoginRecoverActions presenter) {
            recoverPresenter = presenter;
        }

        @Override
        public void setGetCodeEnabled(boolean enabled) {
            mResendView.setEnabled(enabled);
        }

        @Override
        public void showLoading() {
            showProgress();
        }

        @Override
        public void showError(String pMessage) {
            mErrorMessenger.showWithOkButton(pMessage);
        }

        @Override
        public void showContent() {
            MastercardLoginConfirmCodeFragment.this.showContent();
        }

        @Override
        public void attachPresenter(final Object presenter) {
            setPresenter((MastercardLoginRecoverActions) presenter);
        }
    };

    /**
     * Adapts login presenter callbacks: sign enablement drives the confirm view, and hideLoading
     * reuses showContent.
     */
    private final LoginView loginCallback = new LoginView() {
        public void setPresenter(@NonNull final LoginPresenter presenter) {
            loginPresenter = presenter;
        }

        @Override
        public void showLoading() {
            showProgress();
        }

        @Override
        public void setSignEnabled(final boolean enabled) {
            mConfirmView.setEnabled(enabled);
        }

        @Override
        public void showError(final String message) {
            mErrorMessenger.showWithOkButton(message);
        }

        @Override
        public void hideLoading() {
            MastercardLoginConfirmCodeFragment.this.showContent();
        }

        @Override
        public void attachPresenter(final Object presenter) {
            setPresenter((LoginPresenter) presenter);
        }
    };
}
