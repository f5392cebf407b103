/*
 * Collects and checks the email for the Mastercard flow. The field is prefilled from the cached
 * customer, and a submit by button or keyboard action validates the address before asking the
 * server whether a Mastercard user exists. mCheckSubscription is the in-flight marker: while it is
 * set, updateUiState shows the loader over dimmed content and checkUser refuses to start another
 * request. A result posts a MastercardAuthEvent with the submitted email so the host can switch
 * steps, and an error shows a message in place of the description.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.MastercardAuthAnalyticsHelper;
import ru.vellanix.apps.khl.model.Customer;
import ru.vellanix.apps.khl.model.mastercard.MastercardApiError;
import ru.vellanix.apps.khl.network.HttpCodes;
import ru.vellanix.apps.khl.screens.AbsScreenFragment;
import ru.vellanix.apps.khl.storage.CommonDataStorage;
import ru.vellanix.apps.khl.utils.AnimationUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ScrollViewFocusHelper;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.rx.RxSchedulers;
import ru.vellanix.apps.khl.widgets.Toolbar;

import rx.Subscription;
import rx.functions.Action1;

public class MastercardEmailFragment extends AbsScreenFragment {

    @Bind(R.id.email)
    protected EditText mEmail;

    @Bind(R.id.error_text)
    protected TextView mErrorText;

    @Bind(R.id.loader)
    View mProgressView;

    @Bind(R.id.content)
    View mContent;

    @Bind(R.id.description)
    View mDescription;

    @Bind(R.id.scroll_view)
    protected ScrollView mScrollView;

    /**
     * Created for each view in onViewCreated and released in onDestroyView.
     */
    private ScrollViewFocusHelper mScrollViewFocusHelper;

    private final MastercardAuthAnalyticsHelper mAnalyticsHelper = new MastercardAuthAnalyticsHelper();
    private Subscription mCheckSubscription;
    /**
     * Email of the running check, sent with the result event, because the text field may have
     * changed since the submit.
     */
    private String mUserEmail;

    public MastercardEmailFragment() {
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_email_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        fillViews();

        // Any keyboard action submits, and returning true consumes it.
        mEmail.setOnEditorActionListener((v, actionId, event) -> {
            onJoinBtnClick();

            return true;
        });

        mScrollViewFocusHelper = new ScrollViewFocusHelper(mScrollView);
        mScrollViewFocusHelper.attachToScrollView();
    }

    @Override
    public void onDestroyView() {
        // Runs before unbind, because hiding the keyboard needs mEmail.
        hideKeyboard();

        mScrollViewFocusHelper.detachFromScrollView();
        mScrollViewFocusHelper = null;

        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelling here instead of in onDestroyView keeps a running check alive across view
        // recreation in this retained fragment. Its callbacks then update the new view, or skip
        // views that are null.
        cancelCheckSubscription();
        super.onDestroy();
    }

    @Override
    public Toolbar getToolbar() {
        // This step provides no toolbar of its own.
        return null;
    }

    @OnClick(R.id.join_btn)
    protected void onJoinBtnClick() {
        mAnalyticsHelper.reportClickSubmitEmail();

        String email = mEmail.getText().toString();
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            hideError();
            hideKeyboard();
            checkUser(email);
        } else {
            showError(getResources().getString(R.string.reg_invalid_email_err));
        }
    }

    private void showError(String error) {
        // Result callbacks can arrive while no view is bound, and the error is then dropped.
        if (mErrorText == null || mDescription == null) {
            return;
        }

        hideKeyboard();

        mErrorText.setText(getString(R.string.auth_error_format, error));

        mDescription.setVisibility(View.GONE);
        AnimationUtils.fadeIn(mErrorText);
    }

    private void hideError() {
        if (mErrorText == null) {
            return;
        }

        mErrorText.setVisibility(View.GONE);
        mErrorText.setText(null);
        // The description fades back in where the error was shown.
        AnimationUtils.fadeIn(mDescription);
    }

    private void hideKeyboard() {
        Utils.hideKeyboard(getContext(), mEmail);
    }

    private void fillViews() {
        // Prefills only when the cached customer has a non-empty email; otherwise the field keeps
        // its current text.
        if (mEmail != null) {
            Customer customer = CommonDataStorage.getCachedCommonData().getCustomer();
            if (customer != null && !TextUtils.isEmpty(customer.getEmail())) {
                mEmail.setText(customer.getEmail());
            }
        }

        // Matches the loader or the content to a check that may still be running from before the
        // view was recreated.
        updateUiState();
    }

    private void updateUiState() {
        if (mContent == null || mProgressView == null) {
            return;
        }

        // A null subscription means idle, so the content shows and the loader hides. Otherwise the
        // loader shows and the content is dimmed with fadeOut50.
        if (mCheckSubscription == null) {
            AnimationUtils.fadeIn(mContent);
            AnimationUtils.fadeOut(mProgressView);
        } else {
            AnimationUtils.fadeIn(mProgressView);
            AnimationUtils.fadeOut50(mContent);
        }
    }

    final void onHasUserReceved(Boolean hasUser) {
        // Clearing the subscription first makes updateUiState treat the check as finished and lets
        // checkUser accept a new one.
        cancelCheckSubscription();

        updateUiState();
        // true maps to USER_CHECK_FOUND and false to USER_CHEN_NOT_FOUND.
        MastercardAuthEvent.Type type = hasUser
                ? MastercardAuthEvent.Type.USER_CHECK_FOUND
                : MastercardAuthEvent.Type.USER_CHEN_NOT_FOUND;
        EventBus.post(MastercardAuthEvent.builder()
                .email(mUserEmail)
                .type(type)
                .build()
        );
    }

    final void onError(Throwable throwable) {
        cancelCheckSubscription();
        updateUiState();

        String message;

        // Message choice: a MastercardApiError with UNAUTHORIZED gives mastercard_reg_wrong_code,
        // any other API error gives its own message, and any other failure gives
        // default_error_message.
        MastercardApiError apiError = Utils.getCauseByType(throwable, MastercardApiError.class);
        if (apiError != null) {
            if (apiError.getCode() == HttpCodes.UNAUTHORIZED) {
                message = getString(R.string.mastercard_reg_wrong_code);
            } else {
                message = apiError.getMessage();
            }
        } else {
            message = getString(R.string.default_error_message);
        }

        showError(message);
    }

    private void checkUser(String email) {
        // Only one check runs at a time; a second submit while one is running is ignored.
        if (mCheckSubscription == null) {
            mCheckSubscription = Utils.getKhlClient(getActivity())
                    .hasMastercardUser(email)
                    .compose(RxSchedulers.<Boolean>forApiRequest())
                    .subscribe(
                            new Action1<Boolean>() {
                                @Override
                                public void call(Boolean hasUser) {
                                    onHasUserReceved(hasUser);
                                }
                            },

                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable error) {
                                    onError(error);
                                }
                            }
                    );

            // Runs after the subscription is stored, so the UI switches to the loader.
            updateUiState();
            mUserEmail = email;
        }
    }

    /**
     * Unsubscribing stops a pending result from reaching the callbacks, and nulling the field
     * marks the fragment idle.
     */
    private void cancelCheckSubscription() {
        if (mCheckSubscription != null) {
            mCheckSubscription.unsubscribe();
            mCheckSubscription = null;
        }
    }
}
