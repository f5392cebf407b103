/*
 * Drives a PIN-entry screen. On creation it reads the action, email, names and team id from its
 * arguments and at once asks the server to send a PIN to that email. The user submits the code
 * with the button or a keyboard action. Depending on the action, the code either signs the user
 * in, or creates a user and then signs in with the same email and PIN. Each request lives in its
 * own Subscription field, which blocks duplicate starts while it is set; the PIN request's field
 * also drives the loading state. Successes post a USER_AUTHORIZED event, while failures show an
 * error and turn the button into a resend-PIN action.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.analytics.MastercardAuthAnalyticsHelper;
import ru.vellanix.apps.khl.api.KhlClient;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.mastercard.MastercardApiError;
import ru.vellanix.apps.khl.network.HttpCodes;
import ru.vellanix.apps.khl.screens.AbsScreenFragment;
import ru.vellanix.apps.khl.utils.AnimationUtils;
import ru.vellanix.apps.khl.utils.EventBus;
import ru.vellanix.apps.khl.utils.ScrollViewFocusHelper;
import ru.vellanix.apps.khl.utils.Utils;
import ru.vellanix.apps.khl.utils.rx.RxSchedulers;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.Toolbar;

import rx.Subscription;

public class MastercardPinFragment extends AbsScreenFragment {

    /**
     * Argument keys, written by Builder.build and read back by initFromArgs.
     */
    private static final String ACTION = "ACTION";
    private static final String EMAIL = "EMAIL";
    private static final String FIRST_NAME = "FIRST_NAME";
    private static final String LAST_NAME = "LAST_NAME";
    private static final String TEAM_ID = "TEAM_ID";

    /**
     * Chooses what onButtonClick does with the entered code; it travels through the arguments as a
     * Serializable.
     */
    private enum Action {
        AUTH,
        REGISTRATION
    }

    @Bind(R.id.scroll_view)
    protected ScrollView mScrollView;

    @Bind(R.id.description)
    protected TextView mDescription;

    @Bind(R.id.error_text)
    protected TextView mErrorText;

    @Bind(R.id.code)
    protected EditText mCodeView;

    @Bind(R.id.btn)
    protected Button mButton;

    @Bind(R.id.content)
    protected ViewGroup mContentView;

    @Bind(R.id.loader)
    protected ProgressWheel mProgress;

    /**
     * Non-null while the PIN send request is running; updateUIState treats that as the loading
     * state.
     */
    private Subscription mPinSubscription;
    /**
     * Non-null while sign-in is running, so auth ignores further calls until a handler cancels and
     * clears it.
     */
    private Subscription mAuthSubscription;
    /**
     * Non-null while the create-then-sign-in chain is running, so register ignores further calls
     * until a handler clears it.
     */
    private Subscription mRegSubscription;
    private ScrollViewFocusHelper mScrollViewFocusHelper;

    /**
     * Kept on the retained instance so onViewCreated can restore the error after the view is
     * recreated. When set, it also switches the button from submitting the code to resending the
     * PIN.
     */
    private String mError;
    private Action mAction;
    private String mEmail;
    private String mFirstName;
    private String mLastName;
    /**
     * Holds Integer.MIN_VALUE when no team id was passed in the arguments.
     */
    private int mTeamId;

    private final MastercardAuthAnalyticsHelper mAnalyticsHelper = new MastercardAuthAnalyticsHelper();

    public MastercardPinFragment() {
        super();
        // The instance, with its fields and running subscriptions, survives activity recreation,
        // so onCreate and its PIN request run once per instance.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromArgs(getArguments());
        // Runs before any view exists, so the updateUIState call inside sendPin returns early;
        // onViewCreated applies the loading state later.
        sendPin(mEmail);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mastercard_pin_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the @Bind fields; this must happen before any of them are used below.
        ButterKnife.bind(this, view);

        if (mError != null) {
            showError(mError);
        } else {
            hideError();
        }
        // Called after the error handling so that, while a PIN request is in flight, the code
        // field hideError just enabled is disabled again.
        updateUIState();

        // Any editor action on the code field, such as Done on the keyboard, behaves like a button
        // tap; returning true consumes the event.
        mCodeView.setOnEditorActionListener((v, actionId, event) -> {
            onButtonClick();
            return true;
        });

        mScrollViewFocusHelper = new ScrollViewFocusHelper(mScrollView);
        mScrollViewFocusHelper.attachToScrollView();
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // The helper is detached and the views unbound before super, so the retained instance
        // keeps no references into the destroyed view.
        mScrollViewFocusHelper.detachFromScrollView();
        mScrollViewFocusHelper = null;

        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled only when the fragment itself is destroyed, not with its view, so
        // they keep running across view recreation.
        cancelCodeSubscription();
        cancelAuthSubscription();
        cancelRegSubscription();
        super.onDestroy();
    }

    /**
     * Missing keys leave the strings null and the team id at Integer.MIN_VALUE.
     */
    private void initFromArgs(Bundle args) {
        if (args == null) {
            return;
        }
        mAction = (Action) args.getSerializable(ACTION);
        mEmail = args.getString(EMAIL);
        mFirstName = args.getString(FIRST_NAME);
        mLastName = args.getString(LAST_NAME);
        mTeamId = args.getInt(TEAM_ID, Integer.MIN_VALUE);
    }

    private void updateUIState() {
        // Returns early before onViewCreated and after unbind, when the views are null.
        if (mScrollView == null || mProgress == null) {
            return;
        }
        // The loading state follows only the PIN request.
        if (mPinSubscription == null) {
            AnimationUtils.fadeIn(mScrollView);
            AnimationUtils.fadeOut(mProgress);
            mProgress.stopSpinning();
            mCodeView.setEnabled(true);
            mButton.setEnabled(true);
        } else {
            // While the PIN is being sent, the form is dimmed, a spinner is shown and input is
            // disabled.
            AnimationUtils.fadeOut50(mScrollView);
            AnimationUtils.fadeIn(mProgress);
            mProgress.spin();
            mCodeView.setEnabled(false);
            mButton.setEnabled(false);
        }
    }

    private void showError(String error) {
        // Stored before the view check, so an error raised while no view exists still appears in
        // onViewCreated.
        mError = error;
        if (mErrorText == null || mDescription == null || mButton == null) {
            return;
        }
        hideKeyboard();
        mErrorText.setText(getString(R.string.auth_error_format, error));
        mDescription.setVisibility(View.GONE);
        AnimationUtils.fadeIn(mErrorText);
        // After an error the button resends the PIN and code entry stays disabled; hideError
        // re-enables it once a new PIN is sent.
        mButton.setText(R.string.mastercard_registration_send_code_again_btn);
        mCodeView.setEnabled(false);
    }

    private void hideError() {
        // Cleared before the view check, so a later onViewCreated will not restore a stale error.
        mError = null;
        if (mErrorText == null || mDescription == null || mButton == null) {
            return;
        }
        mErrorText.setVisibility(View.GONE);
        mErrorText.setText(null);
        AnimationUtils.fadeIn(mDescription);
        mButton.setText(R.string.mastercard_registration_verify_code_btn);
        mCodeView.setEnabled(true);
    }

    private void hideKeyboard() {
        Utils.hideKeyboard(getContext(), mCodeView);
    }

    @OnClick(R.id.btn)
    protected void onButtonClick() {
        // Reported on every tap, whether the tap submits a code or resends the PIN.
        mAnalyticsHelper.reportClickSubmitCode();

        hideKeyboard();
        if (mError == null) {
            final String code = mCodeView.getText().toString();
            // The field is emptied after reading, so a failed code is not left in place to be
            // resubmitted.
            mCodeView.getText().clear();
            switch (mAction) {
                case AUTH: {
                    auth(mEmail, code);
                    break;
                }
                case REGISTRATION: {
                    register(mEmail, mFirstName, mLastName, mTeamId, code);
                    break;
                }
                default:
                    break;
            }
        } else {
            sendPin(mEmail);
        }
    }

    private void sendPin(String email) {
        // Ignored while an earlier PIN request is still running, so repeated taps do not send
        // several PINs.
        if (mPinSubscription == null) {
            mPinSubscription = Utils.getKhlClient(getActivity())
                    .sendPin(email)
                    .compose(RxSchedulers.forApiRequest())
                    .subscribe(this::onCodeSent, this::onSendCodeError);
            updateUIState();
        }
    }

    private void auth(String email, String pin) {
        if (mAuthSubscription == null) {
            mAuthSubscription = Utils.getKhlClient(getActivity())
                    .mastercardAuth(email, pin)
                    .compose(RxSchedulers.forApiRequest())
                    .subscribe(this::onAuth, this::onAuthError);
            updateUIState();
        }
    }

    /**
     * When createMastercardUser emits, flatMap signs in with the same email and pin.
     * onCompleteRegistration therefore runs only after both calls succeed, and a failure in either
     * reaches onRegistrationError.
     */
    private void register(String email, String firstName, String lastName, int teamId, String pin) {
        if (mRegSubscription == null) {
            final KhlClient client = Utils.getKhlClient(getActivity());
            mRegSubscription = client
                    .createMastercardUser(email, firstName, lastName, teamId, pin)
                    .flatMap((holder) -> client.mastercardAuth(email, pin))
                    .compose(RxSchedulers.forApiRequest())
                    .subscribe(this::onCompleteRegistration, this::onRegistrationError);
        }
    }

    private void cancelCodeSubscription() {
        // Nulling the field is what lets sendPin start a new request and lets updateUIState leave
        // the loading state.
        if (mPinSubscription != null) {
            mPinSubscription.unsubscribe();
            mPinSubscription = null;
        }
    }

    private void cancelAuthSubscription() {
        if (mAuthSubscription != null) {
            mAuthSubscription.unsubscribe();
            mAuthSubscription = null;
        }
    }

    private void cancelRegSubscription() {
        if (mRegSubscription != null) {
            mRegSubscription.unsubscribe();
            mRegSubscription = null;
        }
    }

    @NonNull
    public static MastercardPinFragment.Builder builder() {
        return new MastercardPinFragment.Builder();
    }

    public static class Builder {

        private String mEmail;
        private String mFirstName;
        private String mLastName;
        /**
         * Boxed so that an unset id stays null and build skips TEAM_ID, leaving initFromArgs to
         * fall back to Integer.MIN_VALUE.
         */
        private Integer mTeamId;
        /**
         * Defaults to sign-in; auth() and register() overwrite it, and the last call wins.
         */
        private Action mAction = Action.AUTH;

        public Builder setEmail(@NonNull String email) {
            mEmail = email;
            return this;
        }

        public Builder setFirstName(@NonNull String firstName) {
            mFirstName = firstName;
            return this;
        }

        public Builder setLastName(@NonNull String lastName) {
            mLastName = lastName;
            return this;
        }

        public Builder setTeamId(int teamId) {
            mTeamId = teamId;
            return this;
        }

        public Builder auth() {
            mAction = Action.AUTH;
            return this;
        }

        public Builder register() {
            mAction = Action.REGISTRATION;
            return this;
        }

        public MastercardPinFragment build() {
            final MastercardPinFragment fragment = new MastercardPinFragment();
            final Bundle args = new Bundle();
            // Only values that were set are written; the action is always written.
            if (mEmail != null) {
                args.putString(EMAIL, mEmail);
            }
            if (mFirstName != null) {
                args.putString(FIRST_NAME, mFirstName);
            }
            if (mLastName != null) {
                args.putString(LAST_NAME, mLastName);
            }
            if (mTeamId != null) {
                args.putInt(TEAM_ID, mTeamId);
            }
            args.putSerializable(ACTION, mAction);
            fragment.setArguments(args);
            return fragment;
        }
    }

    //
    // subscribers
    //

    final void onCodeSent(Void ignore) {
        // The subscription is cleared before updateUIState so the form leaves the loading state.
        // hideError restores the verify label and re-enables the code field.
        cancelCodeSubscription();
        hideError();
        updateUIState();
    }

    final void onSendCodeError(Throwable throwable) {
        cancelCodeSubscription();
        updateUIState();
        // Runs after updateUIState, so code entry stays disabled and the button offers to resend
        // the PIN.
        showError(getString(R.string.default_error_message));
    }

    final void onAuth(Void ignore) {
        cancelAuthSubscription();
        // Success is reported only through the event bus; this screen changes nothing itself.
        EventBus.post(MastercardAuthEvent.builder()
                .type(MastercardAuthEvent.Type.USER_AUTHORIZED)
                .build());
    }

    final void onAuthError(Throwable throwable) {
        cancelAuthSubscription();
        // Re-enables the form first; showError then disables the code field and relabels the
        // button for a resend.
        updateUIState();
        showMessageFrom(throwable);
    }

    final void onCompleteRegistration(Void ignore) {
        cancelRegSubscription();
        EventBus.post(MastercardAuthEvent.builder()
                .type(MastercardAuthEvent.Type.USER_AUTHORIZED)
                .build());
    }

    final void onRegistrationError(Throwable throwable) {
        cancelRegSubscription();
        updateUIState();
        showMessageFrom(throwable);
    }

    /**
     * A MastercardApiError anywhere in the cause chain wins and its message is shown. Otherwise an
     * ApiError with code HttpCodes.UNAUTHORIZED shows the wrong-code text, and any other ApiError
     * shows its own message. With neither in the chain, the default error text is shown.
     */
    private void showMessageFrom(Throwable throwable) {
        final MastercardApiError mastercardApiError = Utils.getCauseByType(throwable, MastercardApiError.class);
        if (mastercardApiError == null) {
            final ApiError apiError = Utils.getCauseByType(throwable, ApiError.class);
            if (apiError == null) {
                showError(getString(R.string.default_error_message));
            } else if (apiError.getCode() == HttpCodes.UNAUTHORIZED) {
                showError(getString(R.string.mastercard_reg_wrong_code));
            } else {
                showError(apiError.getMessage());
            }
        } else {
            showError(mastercardApiError.getMessage());
        }
    }
}
