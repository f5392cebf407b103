/*
 * Binds MastercardLoginFragment's annotated fields to views in its layout and connects the phone
 * and code text watchers and four click handlers to its methods. The constructor looks up each
 * required view and fails if one is missing or has the wrong type. unbind reverses every step: it
 * clears the fragment's fields, detaches each watcher and listener, and can run only once.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardLoginFragment_ViewBinding implements Unbinder {
  private MastercardLoginFragment target;

  /**
   * Each view and listener is kept here so unbind can detach it after the fragment's fields are
   * nulled.
   */
  private TextWatcher phoneWatcher;

  private View phoneView;

  private TextWatcher codeWatcher;

  private View codeView;

  private View signView;

  private View registerView;

  private View vkView;

  private View forgotView;

  public MastercardLoginFragment_ViewBinding(final MastercardLoginFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbarLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    // One lookup serves both the field and the text handler, so the same view gets the cast field
    // and the watcher.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.phone, "field 'mPhoneEditText' and method 'onPhoneTextChanged'");
    target.mPhoneEditText = butterknife.internal.Utils.castView(view, R.id.phone, "field 'mPhoneEditText'", EditText.class);
    phoneView = view;
    phoneWatcher = new TextWatcher() {
      // Only onTextChanged forwards anything, and it passes the whole current text; the start,
      // before and count arguments are ignored.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.code, "field 'mCodeEditText' and method 'onCodeTextChanged'");
    target.mCodeEditText = butterknife.internal.Utils.castView(view, R.id.code, "field 'mCodeEditText'", EditText.class);
    codeView = view;
    codeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Same pattern as the phone field: every change hands the full code text to
        // onCodeTextChanged.
        target.onCodeTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(codeWatcher);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.sign, "field 'mSignView' and method 'onSignClick'");
    target.mSignView = view;
    signView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap calls signIn only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignClick();
      }
    });
    target.mContentView = butterknife.internal.Utils.findRequiredView(source, R.id.scroll_view, "field 'mContentView'");
    target.mProgressView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressWheel.class);
    target.mErrorMessenger = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    // register, vk and forgot have click handlers but no fields, so they are looked up with
    // findRequiredView alone.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.register, "method 'onRegisterClick'");
    registerView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.vk, "method 'onVkClick'");
    vkView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVkClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.forgot, "method 'onForgotClick'");
    forgotView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the null check and the field clearing use the same reference.
    MastercardLoginFragment target = this.target;
    // A second call fails here, before the casts below run on view references that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no views; listener removal then works through this class's own
    // references.
    target.mToolbarLayout = null;
    target.mPhoneEditText = null;
    target.mCodeEditText = null;
    target.mSignView = null;
    target.mContentView = null;
    target.mProgressView = null;
    target.mErrorMessenger = null;

    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    ((TextView) codeView).removeTextChangedListener(codeWatcher);
    codeWatcher = null;
    codeView = null;
    // Clearing each click listener breaks the link from the view back to the fragment.
    signView.setOnClickListener(null);
    signView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    vkView.setOnClickListener(null);
    vkView = null;
    forgotView.setOnClickListener(null);
    forgotView = null;
  }
}
