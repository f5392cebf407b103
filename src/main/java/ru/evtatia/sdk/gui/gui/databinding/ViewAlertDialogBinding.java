/*
 * Inflates view_alert_dialog or wraps an existing copy, exposing its ConstraintLayout root and ten
 * required children: a title, body content, an additional content frame, a barrier, and for each
 * of the positive and negative sides a container plus both a flat button and a flat alert button.
 * bind resolves all ten by ID and only then constructs the binding, so callers get every field
 * filled or an exception. The binding itself does not choose between the plain and alert button of
 * a side.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.evtatia.sdk.gui.gui.R;
import ru.evtatia.sdk.gui.widget.button.FlatAlertButtonView;
import ru.evtatia.sdk.gui.widget.button.FlatButtonView;
import ru.evtatia.sdk.gui.widget.text.TextBodyView;
import ru.evtatia.sdk.gui.widget.text.TextTitle3View;

public final class ViewAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout additionalContent;

  /**
   * ConstraintLayout's Barrier, a helper that constrains views to the furthest edge of a set of
   * referenced views; it must be present in the layout like every other field.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FlatButtonView buttonNegative;

  /**
   * Each side has two button views, a FlatButtonView and a FlatAlertButtonView, and both are
   * required in the layout whichever one is used.
   */
  @NonNull
  public final FlatAlertButtonView buttonNegativeAlert;

  @NonNull
  public final FrameLayout buttonNegativeContainer;

  @NonNull
  public final FlatButtonView buttonPositive;

  @NonNull
  public final FlatAlertButtonView buttonPositiveAlert;

  @NonNull
  public final FrameLayout buttonPositiveContainer;

  @NonNull
  public final TextBodyView content;

  @NonNull
  public final TextTitle3View title;

  private ViewAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout additionalContent, @NonNull Barrier barrier,
      @NonNull FlatButtonView buttonNegative, @NonNull FlatAlertButtonView buttonNegativeAlert,
      @NonNull FrameLayout buttonNegativeContainer, @NonNull FlatButtonView buttonPositive,
      @NonNull FlatAlertButtonView buttonPositiveAlert,
      @NonNull FrameLayout buttonPositiveContainer, @NonNull TextBodyView content,
      @NonNull TextTitle3View title) {
    this.rootView = rootView;
    this.additionalContent = additionalContent;
    this.barrier = barrier;
    this.buttonNegative = buttonNegative;
    this.buttonNegativeAlert = buttonNegativeAlert;
    this.buttonNegativeContainer = buttonNegativeContainer;
    this.buttonPositive = buttonPositive;
    this.buttonPositiveAlert = buttonPositiveAlert;
    this.buttonPositiveContainer = buttonPositiveContainer;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching happens next and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so when any of the ten is absent the break leaves id on
    // that one; the order is additional_content, barrier, button_negative, button_negative_alert,
    // button_negative_container, button_positive, button_positive_alert,
    // button_positive_container, content, title, so a layout missing both content and title
    // reports content.
    missingId: {
      id = R.id.additional_content;
      FrameLayout additionalContent = ViewBindings.findChildViewById(rootView, id);
      if (additionalContent == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.button_negative;
      FlatButtonView buttonNegative = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_negative_alert;
      FlatAlertButtonView buttonNegativeAlert = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegativeAlert == null) {
        break missingId;
      }

      id = R.id.button_negative_container;
      FrameLayout buttonNegativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonNegativeContainer == null) {
        break missingId;
      }

      id = R.id.button_positive;
      FlatButtonView buttonPositive = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.button_positive_alert;
      FlatAlertButtonView buttonPositiveAlert = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositiveAlert == null) {
        break missingId;
      }

      id = R.id.button_positive_container;
      FrameLayout buttonPositiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonPositiveContainer == null) {
        break missingId;
      }

      id = R.id.content;
      TextBodyView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextTitle3View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even after every child
      // was found.
      return new ViewAlertDialogBinding((ConstraintLayout) rootView, additionalContent, barrier,
          buttonNegative, buttonNegativeAlert, buttonNegativeContainer, buttonPositive,
          buttonPositiveAlert, buttonPositiveContainer, content, title);
    }
    // Builds the message from the resource name of the missing ID rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
