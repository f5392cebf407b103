/*
 * Connects MastercardCodeFragment's annotated fields and handlers to the views under a given root.
 * The constructor looks up each required view by id, casts it where a type is declared, and
 * attaches a text watcher and two debounced click listeners that call back into the fragment. It
 * keeps the views it listens to, so unbind can null the fragment's fields and detach exactly those
 * listeners.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.code;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

public class MastercardCodeFragment_ViewBinding implements Unbinder {
  private MastercardCodeFragment target;

  private View codeView;
  private TextWatcher codeTextWatcher;
  private View confirmView;
  private View resendView;

  public MastercardCodeFragment_ViewBinding(final MastercardCodeFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw when an id is missing or has the wrong type, and the quoted
    // description names the affected field and method in the error message.
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, ru.mirerix.khl.R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, ru.mirerix.khl.R.id.title, "field 'mTitleTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, ru.mirerix.khl.R.id.code, "field 'mCodeEditText' and method 'onCodeTextChangedInternal'");
    target.mCodeEditText = Utils.castView(
        view, ru.mirerix.khl.R.id.code, "field 'mCodeEditText'", EditText.class);
    codeView = view;
    // Only onTextChanged forwards anything, and it passes the whole current text; the before and
    // after callbacks do nothing.
    codeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCodeTextChangedInternal(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(codeTextWatcher);
    view = Utils.findRequiredView(source, ru.mirerix.khl.R.id.confirm, "field 'mConfirmView' and method 'onConfirmClick'");
    target.mConfirmView = view;
    confirmView = view;
    // DebouncingOnClickListener drops clicks that follow each other too quickly, so a fast double
    // tap calls onConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, ru.mirerix.khl.R.id.resend, "field 'mResendView' and method 'onResendClick'");
    target.mResendView = view;
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClick();
      }
    });
    target.mContentView = Utils.findRequiredView(source, ru.mirerix.khl.R.id.scroll_view, "field 'mContentView'");
    target.mProgressView = Utils.findRequiredViewAsType(source, ru.mirerix.khl.R.id.progress, "field 'mProgressView'", ProgressWheel.class);
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, ru.mirerix.khl.R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
  }

  @Override
  public void unbind() {
    MastercardCodeFragment target = this.target;
    // target is cleared first, so a second unbind fails with IllegalStateException instead of
    // working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarLayout = null;
    target.mTitleTextView = null;
    target.mCodeEditText = null;
    target.mConfirmView = null;
    target.mResendView = null;
    target.mContentView = null;
    target.mProgressView = null;
    target.mErrorMessenger = null;

    ((TextView) codeView).removeTextChangedListener(codeTextWatcher);
    codeTextWatcher = null;
    codeView = null;
    // Clearing the listeners stops a view that is still attached from calling into a fragment
    // whose fields are now null.
    confirmView.setOnClickListener(null);
    confirmView = null;
    resendView.setOnClickListener(null);
    resendView = null;
  }
}
