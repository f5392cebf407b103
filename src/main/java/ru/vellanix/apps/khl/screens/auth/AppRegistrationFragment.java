/*
 * Runs a sign-up form that collects name, email and password, plus optional last name, birth date,
 * gender and phone. It checks the fields in a fixed order, fetches an ad id and sends one
 * profile-update request. A failure shows an error; a success switches to a success block and
 * reports email and password to the target fragment. The instance is retained, so the pending
 * subscription and the success flag outlive view re-creation, and onViewCreated re-applies them to
 * each new view. Views are bound in onViewCreated and unbound in onDestroyView, which is why
 * helpers reachable from request callbacks null-check them.
 */
package ru.vellanix.apps.khl.screens.auth;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import guards.SubmitGuard;
import app.nav.ToolbarFragment;

import auth.login.RegistrationEvent;
import auth.login.RegistrationParameters;

import ru.vellanix.apps.khl.screens.datepicker.DatePickerDialogFragment;
import ru.vellanix.apps.khl.screens.datepicker.DatePickerDialogParameters;

import ru.vellanix.apps.khl.screens.mvp.Parameters;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;


import time.clock.Clock;

import java.util.Calendar;


import navigation.Routers;

import ru.vellanix.apps.khl.api.KhlApi;
import ru.vellanix.apps.khl.model.ApiError;
import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.screens.profile.GenderAdapter;
import ru.vellanix.apps.khl.screens.profile.ProfileFieldsValidator;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.FocusScrollHelper;
import ru.vellanix.apps.khl.utils.ViewAnimations;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.widgets.text.TextViewUtils;
import ru.vellanix.apps.khl.widgets.text.MaxPhoneLengthFilter;
import ru.vellanix.apps.khl.widgets.text.PhoneTextListener;

import app.di.AppComponent;
import app.di.AppComponent2;

import rx.Completable;
import rx.Subscription;

public final class AppRegistrationFragment extends ToolbarFragment {

    /**
     * Request code the date picker reports back under; onActivityResult sends only this code to
     * onBirthDatePicked.
     */
    private static final int REQUEST_CODE_SELECT_DATE = 100;

    @BindView(R.id.success_block)
    View mSuccessBlock;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.loader)
    ProgressWheel mLoaderView;
    @BindView(R.id.loader_layout)
    View mLoaderLayout;
    @BindView(R.id.form_layout)
    ViewGroup mFormLayout;
    @SuppressWarnings("NullableProblems") // Initialized in the constructor
    @NonNull
    private SubmitGuard mSubmitGuard;
    /**
     * Its activated flag stands for "checked"; an activated box means the user opts out, so the
     * mailing flag sent to the server is the inverse.
     */
    @BindView(R.id.disallow_mailing_checkbox)
    View mDisallowMailingCheckbox;
    @BindView(R.id.notice_text)
    protected TextView mNoticeTextView;
    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;
    @BindView(R.id.error_text)
    TextView mErrorText;
    @BindView(R.id.first_name)
    EditText mFirstNameEditText;
    @BindView(R.id.last_name)
    EditText mLastNameEditText;
    @BindView(R.id.last_name_underline)
    View mLastNameUnderline;
    @BindView(R.id.birthdate)
    TextView mBirthDateText;
    @BindView(R.id.birthdate_underline)
    View mBirthDateUnderline;
    @BindView(R.id.email)
    EditText mEmailEditText;
    @BindView(R.id.password)
    EditText mPasswordEditText;
    @BindView(R.id.gender)
    AppCompatSpinner mGenderSpinner;
    @BindView(R.id.gender_underline)
    View mGenderUnderline;
    @BindView(R.id.phone)
    EditText mPhoneEditText;
    @BindView(R.id.phone_underline)
    View mPhoneUnderline;

    /**
     * Fetched in onViewCreated; hideKeyboard does nothing while it is null.
     */
    @Nullable
    private InputMethodManager mInputMethodManager;
    @SuppressWarnings("NullableProblems") // Initialized in the constructor
    @NonNull
    private PhoneTextListener mPhoneMaskWatcher;
    /**
     * Set to true once a request succeeds and never reset in this class; setLoading and
     * updateSuccessBlockVisibility use it to pick the success block over the form.
     */
    private boolean mRegistrationSucceeded = false;

    /**
     * Non-null only while a registration request is in flight; cancelRequest unsubscribes and
     * clears it, and onViewCreated reads it to bring back the loader.
     */
    @Nullable
    private Subscription mPendingRequest;
    @SuppressWarnings("NullableProblems") // Initialized in onViewCreated()
    @NonNull
    private FocusScrollHelper mScrollHelper;
    /**
     * When true, last name, birth date, gender and phone are hidden; read from the arguments in
     * onCreate.
     */
    private boolean mIsCompact;
    private Clock mClock;
    @StringRes
    private int mSubtitleStringRes;
    private Unbinder mUnbinder;

    /**
     * Retaining the instance keeps mPendingRequest and mRegistrationSucceeded across configuration
     * changes. The guard and phone watcher are created once here and reattached to each new view.
     */
    public AppRegistrationFragment() {
        mSubmitGuard = new SubmitGuard();
        mPhoneMaskWatcher = new PhoneTextListener(null, null);
        setRetainInstance(true);
    }

    private void openLink(@NonNull String url) {
        Routers.createNavigator(getActivity()).openUrl(url);
    }

    /**
     * Wraps the message in the auth_error_format string; the null check covers callbacks that land
     * after onDestroyView has nulled the bound views.
     */
    private void showError(@Nullable String errorMessage) {
        if (mErrorText != null) {
            mErrorText.setVisibility(View.VISIBLE);
            mErrorText.setText(getString(R.string.auth_error_format, errorMessage));
        }
    }

    private void hideError() {
        if (mErrorText != null) {
            mErrorText.setVisibility(View.GONE);
            mErrorText.setText(null);
        }
    }

    /**
     * Form and success block swap between VISIBLE and INVISIBLE, so both keep their layout space.
     */
    private void updateSuccessBlockVisibility() {
        if (mScrollView != null && mSuccessBlock != null) {
            if (mRegistrationSucceeded) {
                mScrollView.setVisibility(View.INVISIBLE);
                mSuccessBlock.setVisibility(View.VISIBLE);
            } else {
                mScrollView.setVisibility(View.VISIBLE);
                mSuccessBlock.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clock is later used to check the birth date against the current time; the arguments
        // come from the bundle written in newInstance.
        mClock = AppComponent.getInstance(getContext()).getClock();
        final RegistrationParameters parameters = Parameters.fromBundle(getArguments(), RegistrationParameters.class);
        mIsCompact = parameters.isHideOptionalFields();
        mSubtitleStringRes = parameters.getSubtitleResId();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.registration_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);

        mToolbarLayout.getToolbar().setSubtitle(mSubtitleStringRes);

        mScrollHelper = new FocusScrollHelper(mScrollView);
        mScrollHelper.attach();

        mPhoneEditText.addTextChangedListener(mPhoneMaskWatcher);
        mPhoneEditText.setOnFocusChangeListener(mPhoneMaskWatcher);
        TextViewUtils.addInputFilter(mPhoneEditText, new MaxPhoneLengthFilter());

        // On screens that aren't small, the form gets the fixed auth_form_layout_width and is
        // centered horizontally instead of filling the width.
        if (!AndroidUtils.isSmallScreen(getContext())) {
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.auth_form_layout_width), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mFormLayout.setLayoutParams(layoutParams);
        }

        mNoticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Links in the notice HTML go to mLinkClickListener, which opens them through the app
        // navigator.
        TextViewUtils.setHTML(mNoticeTextView, getString(R.string.reg_notice), mLinkClickListener);

        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        updateSuccessBlockVisibility();

        // After recreation with a request still running, this shows the loader on the new view;
        // otherwise it fades the current content in.
        setLoading(mPendingRequest != null);

        if (mIsCompact) {
            mLastNameEditText.setVisibility(View.GONE);
            mLastNameUnderline.setVisibility(View.GONE);

            mBirthDateText.setVisibility(View.GONE);
            mBirthDateUnderline.setVisibility(View.GONE);

            mGenderSpinner.setVisibility(View.GONE);
            mGenderUnderline.setVisibility(View.GONE);

            mPhoneEditText.setVisibility(View.GONE);
            mPhoneUnderline.setVisibility(View.GONE);
        } else {
            // The adapter gets three labels: male, female and the hint. The initial selection is
            // the adapter's count; onSubmit turns any position other than 0 or 1 into a null
            // gender.
            mGenderSpinner.setAdapter(new GenderAdapter(getContext(), genderOptions()));
            mGenderSpinner.setSelection(mGenderSpinner.getCount());
        }

        // Restores the opt-out box from the key written in onSaveInstanceState; a fresh start
        // leaves it unchecked.
        mDisallowMailingCheckbox.setActivated(savedInstanceState != null && savedInstanceState.getBoolean("dissablow_mailing_checked", false));
    }

    @Override
    public void onDestroyView() {
        // Undoes onViewCreated. The retained phone watcher is removed so it stops serving the old
        // view, then unbind nulls every bound field.
        mScrollHelper.detach();
        mScrollHelper = null;
        mPhoneEditText.removeTextChangedListener(mPhoneMaskWatcher);
        mPhoneEditText.setOnFocusChangeListener(null);
        mUnbinder.unbind();
        mUnbinder = null;
        super.onDestroyView();
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbarLayout.getToolbar();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.disallow_mailing_checkbox)
    protected void onDissalowMailingClick(View view) {
        // The view's activated flag is the only store of this choice until onSaveInstanceState
        // copies it.
        view.setActivated(!view.isActivated());
    }

    @Override
    public void onDestroy() {
        // Unsubscribing here keeps success or failure callbacks from running on a destroyed
        // fragment.
        cancelRequest();
        super.onDestroy();
    }

    private void validateAndSubmit(@NonNull String firstName, @NonNull String lastName, @NonNull String email, @NonNull String password, @NonNull String phone, @Nullable Gender gender, @Nullable SimpleDate birthDate, boolean gimMailing) {
        // Checks run in order and only the first failure is reported; e.g. an empty first name
        // plus a bad email shows only the first-name error. Last name, birth date and phone are
        // checked only when given, and the birth date is judged against mClock.now().
        View focusView = null;
        if (TextUtils.isEmpty(firstName)) {
            focusView = mFirstNameEditText;
            showError(getResources().getString(R.string.reg_empty_first_name_err));
        } else if (!ProfileFieldsValidator.isFirstNameValid(firstName)) {
            focusView = mFirstNameEditText;
            showError(getResources().getString(R.string.reg_invalid_first_name_err));
        } else if (!TextUtils.isEmpty(lastName) && !ProfileFieldsValidator.isLastNameValid(lastName)) {
            focusView = mLastNameEditText;
            showError(getResources().getString(R.string.reg_invalid_last_name_err));
        } else if (!ProfileFieldsValidator.isEmailValid(email)) {
            focusView = mEmailEditText;
            showError(getResources().getString(R.string.reg_invalid_email_err));
        } else if (TextUtils.isEmpty(password)) {
            focusView = mPasswordEditText;
            showError(getResources().getString(R.string.reg_empty_password_err));
        } else if(birthDate!=null && !ProfileFieldsValidator.isBirthdateValid(birthDate, mClock.now())) {
            focusView = mBirthDateText;
            showError(getResources().getString(R.string.reg_invalid_birthdate));
        } else if (!TextUtils.isEmpty(phone) && !ProfileFieldsValidator.isPhoneValid(phone)) {
            focusView = mPhoneEditText;
            showError(getResources().getString(R.string.reg_invalid_phone));
        }

        // On failure, the bad field gets focus and the form scrolls back to its top; otherwise the
        // keyboard is dismissed before sending.
        if (focusView != null) {
            focusView.requestFocus();
            mScrollView.smoothScrollTo(0, 0);
        } else {
            hideKeyboard();
            startRegistration(firstName, lastName, email, password, phone, gender, birthDate, gimMailing);
        }
    }

    /**
     * Clears focus and hides the soft keyboard for whichever of the email, password, first and
     * last name fields holds focus; it is a no-op once views are unbound.
     */
    private void hideKeyboard() {
        if (mEmailEditText != null && mPasswordEditText != null && mInputMethodManager != null && mFirstNameEditText != null && mLastNameEditText != null) {
            if (mEmailEditText.isFocused()) {
                mEmailEditText.clearFocus();
                mInputMethodManager.hideSoftInputFromWindow(mEmailEditText.getWindowToken(), 0);
            }
            if (mPasswordEditText.isFocused()) {
                mPasswordEditText.clearFocus();
                mInputMethodManager.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
            }
            if (mFirstNameEditText.isFocused()) {
                mFirstNameEditText.clearFocus();
                mInputMethodManager.hideSoftInputFromWindow(mFirstNameEditText.getWindowToken(), 0);
            }

            if (mLastNameEditText.isFocused()) {
                mLastNameEditText.clearFocus();
                mInputMethodManager.hideSoftInputFromWindow(mLastNameEditText.getWindowToken(), 0);
            }
        }
    }

    private void startRegistration(@NonNull String firstName, @NonNull String lastName, @NonNull String email, @NonNull String password, @NonNull String phone, @Nullable Gender gender, @Nullable SimpleDate birthDate, boolean gimMailing) {
        // Dropping any earlier subscription first keeps at most one request alive, so only one set
        // of callbacks can fire.
        cancelRequest();
        setLoading(true);
        final AppComponent2 c = AppComponent.getInstance(getContext());
        final KhlApi api = c.getApiClient();
        // The ad id is fetched on the io scheduler, then turned into the profile-update
        // Completable, and results are delivered on the main thread where views are touched.
        // Success passes the credentials on; any error goes to onRegistrationFailed.
        mPendingRequest = c.getAdIdProvider().getAdId()
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(adId -> createRequest(api, email, password, firstName, lastName, phone, gender, birthDate, gimMailing, adId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onRegistrationSucceeded(email, password), this::onRegistrationFailed);
    }

    private Completable createRequest(@NonNull KhlApi api, @NonNull String email, @NonNull String password, @NonNull String firstName, @NonNull String lastName, @NonNull String phone, @Nullable Gender gender, @Nullable SimpleDate birthDate, boolean gimMailing, @Nullable String adId) {
        return api.updateProfile(email, password, firstName, lastName, phone, gender, birthDate, gimMailing, nullIfEmpty(adId));
    }

    /**
     * An empty ad id is sent as null: "" becomes null while "abc" passes through unchanged.
     */
    private static String nullIfEmpty(String str) {
        return "".equals(str) ? null : str;
    }

    private void onRegistrationSucceeded(@NonNull String email, @NonNull String password) {
        // Clears the finished subscription so mPendingRequest no longer signals a running request.
        // The flag is set before setLoading(false), so the fade-in targets the success block.
        cancelRequest();
        mRegistrationSucceeded = true;

        setLoading(false);
        // The caller receives the credentials through its own onActivityResult, with RESULT_OK and
        // the request code it registered; with no target fragment nothing is reported.
        final Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            Intent intent = new RegistrationEvent(email, password).asIntent();
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        }
    }

    private void onRegistrationFailed(@NonNull Throwable t) {
        // Walks the cause chain for an ApiError so the server's message can be shown; any other
        // error gets the generic auth_failure text.
        final ApiError apiError = AndroidUtils.findCause(t, ApiError.class);
        cancelRequest();
        showError(apiError != null ? apiError.getMessage() : getResources().getString(R.string.auth_failure));
        setLoading(false);
    }

    /**
     * Starting hides the keyboard, fades out whichever of form or success block is current, and
     * spins the loader; stopping reverses this. It is skipped while views are unbound.
     */
    private void setLoading(boolean loading) {
        if (mScrollView != null && mLoaderView != null) {
            if (loading) {
                AndroidUtils.hideKeyboard(getActivity());
                ViewAnimations.fadeOut(mRegistrationSucceeded ? mSuccessBlock : mScrollView);
                mLoaderLayout.setVisibility(View.VISIBLE);
                mLoaderView.spin();
            } else {
                ViewAnimations.fadeIn(mRegistrationSucceeded ? mSuccessBlock : mScrollView);
                mLoaderLayout.setVisibility(View.GONE);
                mLoaderView.stopSpinning();
            }
        }
    }

    private void cancelRequest() {
        if (mPendingRequest != null) {
            mPendingRequest.unsubscribe();
            mPendingRequest = null;
        }
    }

    /**
     * The parameters become the arguments bundle that onCreate reads back into mIsCompact and the
     * subtitle.
     */
    public static AppRegistrationFragment newInstance(@NonNull RegistrationParameters parameters) {
        final AppRegistrationFragment fragment = new AppRegistrationFragment();
        fragment.setArguments(parameters.asBundle());
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while views are bound; the key must match the one read in onViewCreated.
        if (mDisallowMailingCheckbox != null) {
            outState.putBoolean("dissablow_mailing_checked", mDisallowMailingCheckbox.isActivated());
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SELECT_DATE:
                // The picker's result intent is parsed back into the same parameter type that
                // opened it.
                final DatePickerDialogParameters date = Parameters.fromIntent(data, DatePickerDialogParameters.class);
                onBirthDatePicked(date);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onBirthDatePicked(@NonNull DatePickerDialogParameters date) {
        // The chosen date is kept only as dot-formatted text in the view; parseBirthDate reads it
        // back on submit and when reopening the picker.
        final SimpleDate simpleDate = new SimpleDate(date.getYear(), date.getMonth(), date.getDay());
        mBirthDateText.setText(simpleDate.toRuDotDateString());
    }

    @OnClick(R.id.submit_button)
    protected void onSubmit() {
        mSubmitGuard.reset();
        hideError();
        // Names and email are trimmed while the password stays as typed. The phone loses every "+"
        // before trimming, so "+7 999 " becomes "7 999".
        final String firstName = mFirstNameEditText.getText().toString().trim();
        final String lastName = mLastNameEditText.getText().toString().trim();
        final SimpleDate birthDate = parseBirthDate();
        final String email = mEmailEditText.getText().toString().trim();
        final String password = mPasswordEditText.getText().toString();
        final String phone = mPhoneEditText.getText().toString().replace("+", "").trim();
        final int genderPos = mGenderSpinner.getSelectedItemPosition();
        // Position 0 is male and 1 is female; any other position, including the hint, gives null.
        // The mailing flag passed on is the inverse of the opt-out box.
        final Gender gender = genderPos == 0 ? Gender.MALE : genderPos == 1 ? Gender.FEMALE : null;
        validateAndSubmit(firstName, lastName, email, password, phone, gender, birthDate, !mDisallowMailingCheckbox.isActivated());
    }

    @Nullable
    private SimpleDate parseBirthDate() {
        try {
            final CharSequence text = mBirthDateText.getText();
            return text == null ? null : SimpleDate.parseRuDotFormattedDate(text.toString());
        } catch (Throwable err) {
            return null;
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.birthdate)
    protected void onBirthDateClick(View view) {
        final SimpleDate date = parseBirthDate();
        final int year;
        final int month;
        final int day;
        // With no parseable date the picker opens on today. Calendar months start at 0, so adding
        // 1 turns March (2) into 3.
        if (date == null) {
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = date.getYear();
            month = date.getMonth();
            day = date.getDay();
        }
        DatePickerDialogFragment.show(this, REQUEST_CODE_SELECT_DATE, new DatePickerDialogParameters(year, month, day));
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.login_button)
    protected void onLoginClick() {
        // Back navigation takes the user away from this screen.
        getActivity().onBackPressed();
    }

    @NonNull
    private String[] genderOptions() {
        return new String[]{
                getString(R.string.reg_gender_male),
                getString(R.string.reg_gender_female),
                getString(R.string.reg_gender_hint)
        };
    }

    /**
     * Routes link taps from the notice text to openLink.
     */
    private final TextViewUtils.OnLinkClickListener mLinkClickListener = new TextViewUtils.OnLinkClickListener() {
        @Override
        public void onClick(@NonNull final String url) {
            openLink(url);
        }
    };
}
