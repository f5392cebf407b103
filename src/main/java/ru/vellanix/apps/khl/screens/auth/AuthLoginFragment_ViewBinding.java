/*
 * Connects AuthLoginFragment to its inflated layout. The constructor looks up each required view
 * by id, fills the fragment's annotated fields, and installs debouncing click listeners that call
 * the matching handler. It keeps its own references to the clickable views so unbind can remove
 * those listeners later. unbind nulls the fragment fields and the listeners and may be called
 * once; a second call throws.
 */
package ru.vellanix.apps.khl.screens.auth;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class AuthLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, where it serves as the marker that bindings are already cleared.
   */
  private AuthLoginFragment target;

  private View loginVkView;

  private View recoverView;

  private View submitView;

  private View loginYaView;

  private View newUserView;

  private View disallowMailingView;

  public AuthLoginFragment_ViewBinding(final AuthLoginFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn.
    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmailEditText'", EditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEditText'", EditText.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorTextView'", TextView.class);
    // The opt-out view is both a field and a click target, so one lookup feeds the fragment field,
    // the local reference and the listener. The description string appears in the exception thrown
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.disallow_mailing_checkbox, "field 'mDisallowMailingCheckbox' and method 'onDissalowMailingClick'");
    target.mDisallowMailingCheckbox = view;
    disallowMailingView = view;
    // DebouncingOnClickListener ignores a further click in the same frame, so a quick double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view, which is the opt-out view itself, so the handler toggles that
        // view's activated state.
        target.onDissalowMailingClick(v);
      }
    });
    target.mNoticeTextView = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'mNoticeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_user, "method 'onNewUser'");
    newUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_vk, "method 'onVk'");
    loginVkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVk();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_ya, "method 'onYandexLoginClick'");
    loginYaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYandexLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "method 'onSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.recover_button, "method 'onRecoverPassword'");
    recoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecoverPassword();
      }
    });
  }

  @Override
  public void unbind() {
    AuthLoginFragment target = this.target;
    // Guards against a second unbind, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields is what its own null checks use to detect that the view is
    // gone.
    target.mScrollView = null;
    target.mEmailEditText = null;
    target.mPasswordEditText = null;
    target.mErrorTextView = null;
    target.mDisallowMailingCheckbox = null;
    target.mNoticeTextView = null;

    // Removing the listeners ensures a click on a still-attached view cannot reach the fragment
    // after unbinding.
    disallowMailingView.setOnClickListener(null);
    disallowMailingView = null;
    newUserView.setOnClickListener(null);
    newUserView = null;
    loginVkView.setOnClickListener(null);
    loginVkView = null;
    loginYaView.setOnClickListener(null);
    loginYaView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    recoverView.setOnClickListener(null);
    recoverView = null;
  }
}
