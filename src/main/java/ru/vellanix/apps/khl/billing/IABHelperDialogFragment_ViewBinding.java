/*
 * ButterKnife Unbinder for the in-app billing helper dialog. Given the fragment and its inflated
 * root, it finds the progress and message layouts, their text views and the three standard dialog
 * buttons, and assigns them to the fragment's fields. unbind clears the same fields.
 */
package ru.vellanix.apps.khl.billing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class IABHelperDialogFragment_ViewBinding implements Unbinder {
  private IABHelperDialogFragment target;

  public IABHelperDialogFragment_ViewBinding(IABHelperDialogFragment target, View source) {
    this.target = target;

    // findRequired lookups throw an IllegalStateException naming the quoted field when the id is
    // absent from source, or, for the typed variants, when the view has the wrong type.
    target.mProgressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressTextView = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'mProgressTextView'", TextView.class);
    target.mMessageLayout = Utils.findRequiredView(source, R.id.message_layout, "field 'mMessageLayout'");
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageTextView'", TextView.class);
    // These are the framework dialog button ids: button1 is positive, button2 negative and button3
    // neutral, matching the field names.
    target.mMessageNeutralButton = Utils.findRequiredViewAsType(source, android.R.id.button3, "field 'mMessageNeutralButton'", Button.class);
    target.mMessageNegativeButton = Utils.findRequiredViewAsType(source, android.R.id.button2, "field 'mMessageNegativeButton'", Button.class);
    target.mMessagePositiveButton = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'mMessagePositiveButton'", Button.class);
  }

  @Override
  public void unbind() {
    IABHelperDialogFragment target = this.target;
    // Unbinding is allowed once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.mProgressLayout = null;
    target.mProgressTextView = null;
    target.mMessageLayout = null;
    target.mMessageTextView = null;
    target.mMessageNeutralButton = null;
    target.mMessageNegativeButton = null;
    target.mMessagePositiveButton = null;
  }
}
