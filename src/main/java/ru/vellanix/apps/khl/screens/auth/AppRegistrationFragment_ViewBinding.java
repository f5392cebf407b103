/*
 * Connects the registration fragment to its layout and reverses that on unbind. The constructor
 * finds each view by id, stores it in the matching fragment field and attaches click listeners
 * that call the fragment's handlers. The fragment gets one instance from ButterKnife.bind in
 * onViewCreated and calls unbind in onDestroyView; a second unbind throws.
 */
package ru.vellanix.apps.khl.screens.auth;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class AppRegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its null value is how a repeated unbind is detected.
   */
  private AppRegistrationFragment target;

  /**
   * Views with click listeners are kept here so unbind can detach those listeners after the
   * fragment fields are nulled.
   */
  private View birthDateView;

  private View disallowMailingView;

  private View submitView;

  private View loginView;

  /**
   * A required view missing from the layout makes the lookup throw, with the quoted field name in
   * the message, so layout ids and fields must stay in step.
   */
  public AppRegistrationFragment_ViewBinding(final AppRegistrationFragment target, View source) {
    this.target = target;

    target.mSuccessBlock = Utils.findRequiredView(source, R.id.success_block, "field 'mSuccessBlock'");
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mLoaderView = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mLoaderView'", ProgressWheel.class);
    target.mLoaderLayout = Utils.findRequiredView(source, R.id.loader_layout, "field 'mLoaderLayout'");
    target.mFormLayout = Utils.findRequiredViewAsType(source, R.id.form_layout, "field 'mFormLayout'", ViewGroup.class);
    View view;
    // One view serves as both field and click target. The debouncing listener drops further clicks
    // until the main thread has moved on, so a fast double tap runs the handler once.
    view = Utils.findRequiredView(source, R.id.disallow_mailing_checkbox, "field 'mDisallowMailingCheckbox' and method 'onDissalowMailingClick'");
    target.mDisallowMailingCheckbox = view;
    disallowMailingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View input) {
        target.onDissalowMailingClick(input);
      }
    });
    target.mNoticeTextView = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'mNoticeTextView'", TextView.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    target.mFirstNameEditText = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'mFirstNameEditText'", EditText.class);
    target.mLastNameEditText = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'mLastNameEditText'", EditText.class);
    target.mLastNameUnderline = Utils.findRequiredView(source, R.id.last_name_underline, "field 'mLastNameUnderline'");
    view = Utils.findRequiredView(source, R.id.birthdate, "field 'mBirthDateText' and method 'onBirthDateClick'");
    // Looking up the same id inside the found view returns that view itself, cast to TextView.
    target.mBirthDateText = Utils.findOptionalViewAsType(view, R.id.birthdate, "field 'mBirthDateText'", TextView.class);
    birthDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View input) {
        target.onBirthDateClick(input);
      }
    });
    target.mBirthDateUnderline = Utils.findRequiredView(source, R.id.birthdate_underline, "field 'mBirthDateUnderline'");
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEditText'", EditText.class);
    target.mGenderSpinner = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGenderSpinner'", AppCompatSpinner.class);
    target.mGenderUnderline = Utils.findRequiredView(source, R.id.gender_underline, "field 'mGenderUnderline'");
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEditText'", EditText.class);
    target.mPhoneUnderline = Utils.findRequiredView(source, R.id.phone_underline, "field 'mPhoneUnderline'");
    // Submit and login have no fields; their views are kept only so the listeners can be removed.
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View input) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View input) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    final AppRegistrationFragment target = this.target;
    // A null target means the bindings were already cleared, so a second cleanup throws instead.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After these fields are nulled, the fragment's null checks in showError, setLoading and
    // hideKeyboard turn late callbacks into no-ops.
    target.mSuccessBlock = null;
    target.mScrollView = null;
    target.mLoaderView = null;
    target.mLoaderLayout = null;
    target.mFormLayout = null;
    target.mDisallowMailingCheckbox = null;
    target.mNoticeTextView = null;
    target.mToolbarLayout = null;
    target.mErrorText = null;
    target.mFirstNameEditText = null;
    target.mLastNameEditText = null;
    target.mLastNameUnderline = null;
    target.mBirthDateText = null;
    target.mBirthDateUnderline = null;
    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mGenderSpinner = null;
    target.mGenderUnderline = null;
    target.mPhoneEditText = null;
    target.mPhoneUnderline = null;

    disallowMailingView.setOnClickListener(null);
    disallowMailingView = null;
    birthDateView.setOnClickListener(null);
    birthDateView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
