/*
 * Connects an AdIdRequestDialogFragment to its inflated view. The constructor looks up the message
 * text and three buttons by id and assigns them to the fragment's fields. It attaches click
 * listeners that forward negative and positive clicks to the fragment's handlers. unbind reverses
 * this once, clearing the fields and listeners so the views no longer call back into the fragment.
 */
package ru.vellanix.apps.khl.screens.adidrequest;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class AdIdRequestDialogFragment_ViewBinding implements Unbinder {
  private AdIdRequestDialogFragment target;

  private View negativeButtonView;
  private View positiveButtonView;

  public AdIdRequestDialogFragment_ViewBinding(AdIdRequestDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageTextView'", TextView.class);
    target.mMessageNeutralButton = Utils.findRequiredViewAsType(source, android.R.id.button3, "field 'mMessageNeutralButton'", Button.class);

    // The button is looked up once and used both for the field and as the click target kept for
    // unbind.
    View view11 = Utils.findRequiredView(source, android.R.id.button2, "field 'mMessageNegativeButton' and method 'onNegativeButtonClick'");
    target.mMessageNegativeButton = Utils.castView(view11, android.R.id.button2, "field 'mMessageNegativeButton'", Button.class);
    this.negativeButtonView = view11;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap does
    // not run the handler twice.
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNegativeButtonClick();
      }
    });

    View view22 = Utils.findRequiredView(source, android.R.id.button1, "field 'mMessagePositiveButton' and method 'onPostitiveButtonClick'");
    target.mMessagePositiveButton = Utils.castView(view22, android.R.id.button1, "field 'mMessagePositiveButton'", Button.class);
    this.positiveButtonView = view22;
    view22.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPostitiveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    AdIdRequestDialogFragment target = this.target;
    // A second unbind fails fast with IllegalStateException instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mMessageTextView = null;
    target.mMessageNeutralButton = null;
    target.mMessageNegativeButton = null;
    target.mMessagePositiveButton = null;

    // The listeners are removed because the anonymous listeners capture the fragment, which would
    // otherwise stay reachable from the views.
    negativeButtonView.setOnClickListener(null);
    this.negativeButtonView = null;
    positiveButtonView.setOnClickListener(null);
    this.positiveButtonView = null;
  }
}
