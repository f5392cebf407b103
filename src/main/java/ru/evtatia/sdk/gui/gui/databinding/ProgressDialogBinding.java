/*
 * Inflates progress_dialog or wraps an existing copy, exposing its LinearLayout root with a
 * TextSwitcher description, a ProgressBar and a ResultAnimationView. bind finds all three by ID
 * before building the binding and throws naming the first ID it cannot find.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.evtatia.sdk.gui.gui.R;
import ru.evtatia.sdk.gui.view.ResultAnimationView;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextSwitcher description;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ResultAnimationView result;

  private ProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextSwitcher description, @NonNull ProgressBar progress,
      @NonNull ResultAnimationView result) {
    this.rootView = rootView;
    this.description = description;
    this.progress = progress;
    this.result = result;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; with attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    // The checks run as description, progress, result; setting id before each lookup is what lets
    // the break report the exact missing one, so a layout lacking only result reports result's
    // name.
    missingId: {
      id = R.id.description;
      TextSwitcher description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.result;
      ResultAnimationView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      // The root must be a LinearLayout, unlike the FrameLayout roots of the dialog layouts in
      // this package, or the cast throws ClassCastException.
      return new ProgressDialogBinding((LinearLayout) rootView, description, progress, result);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
