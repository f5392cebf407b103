/*
 * Wires a ProfileFragment to its inflated layout: the constructor looks up each required view by
 * id, stores it in the fragment's fields, and attaches listeners that forward text edits, gender
 * selections and clicks to fragment methods. Views that carry listeners are also kept in this
 * object, together with the watcher instances, so unbind can detach exactly those listeners after
 * the fragment's own fields are cleared. The constructor must run before unbind, and unbind works
 * only once: it clears target first, so a second call throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ProfileFragment target;

  /**
   * Each listened-to view is kept together with its watcher because removeTextChangedListener
   * needs the same watcher instance that was added.
   */
  private View firstNameView;

  private TextWatcher firstNameTextWatcher;

  private View emailView;

  private TextWatcher emailTextWatcher;

  /**
   * Submit button has no field in the fragment, so this is the only reference used to clear its
   * click listener.
   */
  private View submitButtonView;

  private View lastNameView;

  private TextWatcher lastNameTextWatcher;

  private View genderView;

  private View birthDateView;

  private View disallowMailingView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    // One lookup serves both purposes: the found view is cast for the fragment field and reused
    // for the listener, and the description string names both in the lookup's failure message.
    view = Utils.findRequiredView(source, R.id.first_name, "field 'mFirstNameEditText' and method 'onFirstNameChanged'");
    target.mFirstNameEditText = Utils.castView(view, R.id.first_name, "field 'mFirstNameEditText'", EditText.class);
    firstNameView = view;
    // Only onTextChanged forwards, passing the full current text on every change; the before and
    // after callbacks are left empty.
    firstNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onFirstNameChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(firstNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.last_name, "field 'mLastNameEditText' and method 'onLastNameChanged'");
    target.mLastNameEditText = Utils.castView(view, R.id.last_name, "field 'mLastNameEditText'", EditText.class);
    lastNameView = view;
    lastNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onLastNameChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(lastNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.birthdate, "field 'mBirthDateText' and method 'onBirthDateClick'");
    target.mBirthDateText = Utils.castView(view, R.id.birthdate, "field 'mBirthDateText'", TextView.class);
    birthDateView = view;
    // DebouncingOnClickListener is used so rapid repeated taps collapse into one call to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthDateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email, "field 'mEmailEditText' and method 'onEmailChanged'");
    target.mEmailEditText = Utils.castView(view, R.id.email, "field 'mEmailEditText'", EditText.class);
    emailView = view;
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEmailChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.gender, "field 'mGenderSpinner' and method 'onGenderSelected'");
    target.mGenderSpinner = Utils.castView(view, R.id.gender, "field 'mGenderSpinner'", AppCompatSpinner.class);
    genderView = view;
    ((android.widget.AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onGenderSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // Phone gets a field but no listener here, so its edits are not pushed to the fragment by this
    // binding.
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disallow_mailing_checkbox, "field 'mDisallowMailingCheckbox' and method 'onDisallowMailingCheckboxClick'");
    // Stored as a plain View without a cast, unlike the other inputs.
    target.mDisallowMailingCheckbox = view;
    disallowMailingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisallowMailingCheckboxClick(p0);
      }
    });
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mContentContainer'", ScrollView.class);
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    // Bound to a method only; the fragment holds no field for this button.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmitButtonClick'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a second unbind fails at the check above.
    this.target = null;

    target.mToolbarLayout = null;
    target.mErrorText = null;
    target.mFirstNameEditText = null;
    target.mLastNameEditText = null;
    target.mBirthDateText = null;
    target.mEmailEditText = null;
    target.mGenderSpinner = null;
    target.mPhoneEditText = null;
    target.mDisallowMailingCheckbox = null;
    target.mProgress = null;
    target.mContentContainer = null;
    target.mErrorMessenger = null;

    ((TextView) firstNameView).removeTextChangedListener(firstNameTextWatcher);
    firstNameTextWatcher = null;
    firstNameView = null;
    ((TextView) lastNameView).removeTextChangedListener(lastNameTextWatcher);
    lastNameTextWatcher = null;
    lastNameView = null;
    birthDateView.setOnClickListener(null);
    birthDateView = null;
    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailView = null;
    ((AdapterView<?>) genderView).setOnItemSelectedListener(null);
    genderView = null;
    disallowMailingView.setOnClickListener(null);
    disallowMailingView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
