/*
 * Profile editing view for a ProfilePresenter2. It forwards user edits (names, email, phone,
 * gender, birth date, mailing consent, submit) to the presenter, and offers setters and show
 * methods the presenter uses to fill fields and switch between loading, content and error states.
 * The presenter arrives through attachPresenter or setPresenter, and onCreate registers it with
 * the lifecycle alongside ProfileComponent's observer. ignoreTextChanges is raised around each
 * programmatic field update so the resulting callbacks do not echo back to the presenter. The
 * birth date comes from a date picker dialog whose result returns through onActivityResult with
 * request code 100.
 */
package ru.vellanix.apps.khl.screens.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import java.util.Calendar;

import app.nav.ToolbarFragment;

import ru.vellanix.apps.khl.screens.datepicker.DatePickerDialogFragment;
import ru.vellanix.apps.khl.screens.datepicker.DatePickerDialogParameters;
import ru.vellanix.apps.khl.screens.mvp.Parameters;
import ru.vellanix.apps.khl.widgets.text.PhoneTextListener;
import ru.vellanix.apps.khl.widgets.text.TextViewUtils;
import ru.vellanix.apps.khl.widgets.text.MaxPhoneLengthFilter;

import ru.vellanix.apps.khl.model.Gender;
import ru.vellanix.apps.khl.model.SimpleDate;
import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.vellanix.apps.khl.utils.AssertionFailure;
import ru.vellanix.apps.khl.utils.FocusScrollHelper;
import ru.vellanix.apps.khl.utils.LifecycleUtils;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class ProfileFragment extends ToolbarFragment implements ProfileView, ProfileScreen {
    private FocusScrollHelper scrollController;
    private SimpleDate birthDate;
    private ProfilePresenter2 presenter;
    /**
     * True only while a setter writes into a field. Every change handler checks it and skips
     * forwarding, so presenter-driven updates are not reported as user edits.
     */
    private boolean ignoreTextChanges;
    private Unbinder unbinder;

    @BindView(R.id.birthdate)
    TextView mBirthDateText;

    @BindView(R.id.scroll_view)
    ScrollView mContentContainer;

    @BindView(R.id.disallow_mailing_checkbox)
    View mDisallowMailingCheckbox;

    @BindView(R.id.email)
    EditText mEmailEditText;

    @BindView(R.id.error_messenger)
    ErrorMessenger mErrorMessenger;

    @BindView(R.id.error_text)
    TextView mErrorText;

    @BindView(R.id.first_name)
    EditText mFirstNameEditText;

    @BindView(R.id.gender)
    AppCompatSpinner mGenderSpinner;

    @BindView(R.id.last_name)
    EditText mLastNameEditText;

    @BindView(R.id.phone)
    EditText mPhoneEditText;

    @BindView(R.id.progress)
    protected View mProgress;

    @BindView(R.id.toolbar_layout)
    ToolbarLayout mToolbarLayout;

    private final TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable painter) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String phone;
            String originalPhone;
            if (ProfileFragment.this.ignoreTextChanges) {

            } else {
                originalPhone = s.toString();
                // The presenter always gets the phone without a leading plus: typed "+7123"
                // reaches onPhoneChanged as "7123".
                if (originalPhone.startsWith("+")) {
                    phone = originalPhone.substring(1);
                } else {
                    phone = originalPhone;
                }

                ProfileFragment.this.presenter.onPhoneChanged(phone);
            }
        }
    };

    /**
     * Wraps phoneTextWatcher, which is declared above and so is already set when this initializer
     * runs. onViewCreated registers the same object as both the text and the focus listener.
     */
    private PhoneTextListener phoneFormatter = new PhoneTextListener(this.phoneTextWatcher, null);

    private void hideKeyboard() {
        AndroidUtils.hideKeyboard(getContext(), this.mEmailEditText, this.mFirstNameEditText, this.mLastNameEditText, this.mPhoneEditText);
    }

    /**
     * Positions 0 and 1 must stay male and female to match setGender and onGenderSelected; the
     * hint comes last.
     */
    private String[] getGenderTitles() {
        String[] titles = new String[3];
        titles[0] = this.getString(R.string.reg_gender_male);
        titles[1] = this.getString(R.string.reg_gender_female);
        titles[2] = this.getString(R.string.reg_gender_hint);
        return titles;
    }

    /**
     * Shows the picked date, then reports it to the presenter, with the month in the same form
     * onBirthDateClick passes to the dialog.
     */
    private void onBirthDatePicked(DatePickerDialogParameters birthDateResult) {
        SimpleDate date = new SimpleDate(birthDateResult.getYear(), birthDateResult.getMonth(), birthDateResult.getDay());
        this.setBirthDate(date);
        this.presenter.onBirthDateChanged(date);
    }

    @Override
    public void hideError() {
        this.mErrorText.setText((CharSequence) null);
        this.mErrorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setGender(Gender gender) {
        this.ignoreTextChanges = true;
        int position;
        // Null selects position getCount(), the same position onViewCreated uses when no gender is
        // chosen.
        if (gender == null) {
            position = this.mGenderSpinner.getCount();
        } else if (gender == Gender.MALE) {
            position = 0;
        } else {
            position = 1;
        }

        this.mGenderSpinner.setSelection(position);
        this.ignoreTextChanges = false;
    }

    @Override
    public void setBirthDate(SimpleDate birthDate) {
        this.birthDate = birthDate;
        String text;
        // A null date clears the text; otherwise toRuDotDateString supplies it.
        if (birthDate == null) {
            text = null;
        } else {
            text = birthDate.toRuDotDateString();
        }

        this.mBirthDateText.setText(text);
    }

    @Override
    public void showContent() {
        this.mProgress.setVisibility(View.GONE);
        this.mContentContainer.setVisibility(View.VISIBLE);
        this.mErrorMessenger.hide();
    }

    @Override
    public void showLoading() {
        this.mProgress.setVisibility(View.VISIBLE);
        this.mContentContainer.setVisibility(View.INVISIBLE);
        this.hideKeyboard();
        this.mErrorMessenger.hide();
    }

    @Override
    public void showLoadError(String errorMessage) {
        this.mProgress.setVisibility(View.GONE);
        this.mContentContainer.setVisibility(View.INVISIBLE);
        this.hideKeyboard();
        // The retry button calls presenter.refresh.
        this.mErrorMessenger.showMessageWithButton(errorMessage, this.getString(R.string.error_button_retry), this.presenter::refresh);
    }

    @Override
    public void setDisallowMailing(boolean isDisallowed) {
        // An activated checkbox means mailing is allowed, so it shows the inverse of isDisallowed.
        this.mDisallowMailingCheckbox.setActivated(!isDisallowed);
    }

    @Override
    protected Toolbar getToolbar() {
        return this.mToolbarLayout.getToolbar();
    }

    @Override
    public void showError(String errorMessage) {
        this.mErrorText.setVisibility(View.VISIBLE);
        this.mErrorText.setText(errorMessage);
        this.hideKeyboard();
    }

    @Override
    public void setPhone(String phone) {
        this.ignoreTextChanges = true;
        String text;
        // Adds a leading plus for display, reversing the strip in phoneTextWatcher: "7123" is
        // shown as "+7123". Null or an already prefixed value is shown as is.
        if (phone != null && !phone.startsWith("+")) {
            StringBuilder builder = new StringBuilder();
            text = builder.append("+").append(phone).toString();
        } else {
            text = phone;
        }

        this.mPhoneEditText.setText(text);
        this.ignoreTextChanges = false;
    }

    @Override
    public void attachPresenter(Object object) {
        setPresenter((ProfilePresenter2) object);
    }

    public void setPresenter(ProfilePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLastName(String lastName) {
        this.ignoreTextChanges = true;
        this.mLastNameEditText.setText(lastName);
        this.ignoreTextChanges = false;
    }

    @Override
    public void setFirstName(String firstName) {
        this.ignoreTextChanges = true;
        this.mFirstNameEditText.setText(firstName);
        this.ignoreTextChanges = false;
    }

    @Override
    public void setEmail(String email) {
        this.ignoreTextChanges = true;
        this.mEmailEditText.setText(email);
        this.ignoreTextChanges = false;
    }

    /**
     * Maps the field and error kind to a message, shows it in mErrorText, focuses the offending
     * input and scrolls the form to the top. Only first and last name tell empty apart from
     * invalid. An unmapped field throws AssertionFailure.
     */
    @Override
    public void showValidationError(FormField field, FieldErrorType errorType) {
        int errorTextId;
        View fieldViewToFocus;
        switch (field) {
            case FIRST_NAME:
                if (errorType == FieldErrorType.EMPTY) {
                    errorTextId = R.string.reg_empty_first_name_err;
                } else {
                    errorTextId = R.string.reg_invalid_first_name_err;
                }
                fieldViewToFocus = mFirstNameEditText;
                break;
            case LAST_NAME:
                if (errorType == FieldErrorType.EMPTY) {
                    errorTextId = R.string.reg_empty_last_name_err;
                } else {
                    errorTextId = R.string.reg_invalid_last_name_err;
                }
                fieldViewToFocus = mLastNameEditText;
                break;
            case EMAIL:
                errorTextId = R.string.reg_invalid_email_err;
                fieldViewToFocus = mEmailEditText;
                break;
            case PHONE:
                errorTextId = R.string.reg_invalid_phone;
                fieldViewToFocus = mPhoneEditText;
                break;
            case BIRTH_DATE:
                errorTextId = R.string.reg_invalid_birthdate;
                fieldViewToFocus = mBirthDateText;
                break;
            default:
                throw new AssertionFailure();
        }

        this.mErrorText.setVisibility(View.VISIBLE);
        this.mErrorText.setText(errorTextId);
        if (fieldViewToFocus != null) {
            fieldViewToFocus.requestFocus();
        }

        this.mContentContainer.smoothScrollTo(0, 0);
    }

    public ProfileFragment() {
        this.setRetainInstance(true);
    }

    @Override
    public void close() {
        this.getActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the one onBirthDateClick uses; other codes go to the
        // superclass.
        if (requestCode == 100) {
            this.onBirthDatePicked(Parameters.fromIntent(data, DatePickerDialogParameters.class));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick
    protected void onBirthDateClick(View view) {
        int year;
        int month;
        int day;
        // Without a stored date, the picker opens on today. Calendar.MONTH is zero-based, so March
        // is 2 and becomes 3; a stored date passes its own month unchanged.
        if (this.birthDate == null) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            year = this.birthDate.getYear();
            month = this.birthDate.getMonth();
            day = this.birthDate.getDay();
        }

        DatePickerDialogParameters birthDateResult = new DatePickerDialogParameters(year, month, day);
        int requestCode = 100;
        DatePickerDialogFragment.show(this, requestCode, birthDateResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ProfileComponent receives this fragment as both arguments. The presenter field is read
        // after that call and registered as an observer along with the component's lifecycle
        // observer.
        ProfileComponent components = ProfileComponent.create(this.getContext(), this, this);
        LifecycleUtils.addObservers(this, this.presenter, components.getLifecycleObserver());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.profile_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The listeners are removed before unbind, because unbind nulls bound fields such as
        // mPhoneEditText.
        this.scrollController.detach();
        this.scrollController = null;
        this.mPhoneEditText.removeTextChangedListener(this.phoneFormatter);
        this.mPhoneEditText.setOnFocusChangeListener(null);
        this.unbinder.unbind();
        this.unbinder = null;
        super.onDestroyView();
    }

    @OnClick
    protected void onDisallowMailingCheckboxClick(View view) {
        // Forwards the activated state read before the toggle, that is, the state the user is
        // leaving.
        boolean isAllowed = view.isActivated();
        view.setActivated(!isAllowed);
        this.presenter.onEmailPermissionChanged(isAllowed);
    }

    @OnTextChanged
    void onEmailChanged(CharSequence email) {
        if (this.ignoreTextChanges) {

        } else {
            this.presenter.onEmailChanged(email.toString());
        }
    }

    @OnTextChanged
    void onFirstNameChanged(CharSequence firstName) {
        if (this.ignoreTextChanges) {

        } else {
            this.presenter.onFirstNameChanged(firstName.toString());
        }
    }

    @OnItemSelected
    void onGenderSelected(int selectedItemPosition) {
        if (this.ignoreTextChanges) {
            return;
        }

        // Only positions 0 and 1 are forwarded; the hint position at the end is ignored.
        if (selectedItemPosition == 0) {
            this.presenter.onGenderChanged(Gender.MALE);
        } else if (selectedItemPosition == 1) {
            this.presenter.onGenderChanged(Gender.FEMALE);
        }
    }

    @OnTextChanged
    void onLastNameChanged(CharSequence lastName) {
        if (this.ignoreTextChanges) {

        } else {
            this.presenter.onLastNameChanged(lastName.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.hideKeyboard();
    }

    @OnClick
    void onSubmitButtonClick() {
        this.presenter.onSubmit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.unbinder = ButterKnife.bind(this, view);
        this.scrollController = new FocusScrollHelper(this.mContentContainer);
        this.scrollController.attach();
        // The phone field gets a max-length input filter plus the formatter as text watcher and
        // focus listener; onDestroyView removes the latter two.
        TextViewUtils.addInputFilter(this.mPhoneEditText, new MaxPhoneLengthFilter());
        this.mPhoneEditText.addTextChangedListener(this.phoneFormatter);
        this.mPhoneEditText.setOnFocusChangeListener(this.phoneFormatter);
        GenderAdapter genderAdapter = new GenderAdapter(this.getContext(), this.getGenderTitles());
        this.mGenderSpinner.setAdapter(genderAdapter);
        // Position getCount() stands for no chosen gender, matching setGender(null).
        this.mGenderSpinner.setSelection(this.mGenderSpinner.getCount());
    }
}
