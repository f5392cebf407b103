/*
 * Inflates info_dialog_secondary or wraps an existing copy, exposing its FrameLayout root with a
 * SecondaryButtonView action, a close image, a message and a title. bind finds all four children
 * by ID before constructing anything and throws on the first one absent, so a returned binding
 * never has a missing field.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.evtatia.sdk.gui.gui.R;
import ru.evtatia.sdk.gui.widget.button.SecondaryButtonView;
import ru.evtatia.sdk.gui.widget.text.TextBodyView;
import ru.evtatia.sdk.gui.widget.text.TextTitle2View;

public final class InfoDialogSecondaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SecondaryButtonView action;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextBodyView message;

  @NonNull
  public final TextTitle2View title;

  private InfoDialogSecondaryBinding(@NonNull FrameLayout rootView,
      @NonNull SecondaryButtonView action, @NonNull ImageView close, @NonNull TextBodyView message,
      @NonNull TextTitle2View title) {
    this.rootView = rootView;
    this.action = action;
    this.close = close;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogSecondaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; the view is attached on the next line, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.info_dialog_secondary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogSecondaryBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before every lookup, breaking out leaves it on the missing view; the
    // order is action, close, message, title, so a layout lacking both message and title reports
    // message.
    missingId: {
      id = R.id.action;
      SecondaryButtonView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.message;
      TextBodyView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextTitle2View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new InfoDialogSecondaryBinding((FrameLayout) rootView, action, close, message, title);
    }
    // The resource name, not the raw integer, goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
