/*
 * Inflates bottom_sheet_dialog or wraps an already inflated copy, exposing its FrameLayout root
 * and four required children as typed fields. Both inflate overloads end in bind, which builds the
 * binding only after every child has been found by ID, so a binding that exists always holds all
 * four children.
 */
package ru.evtatia.sdk.gui.gui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.evtatia.sdk.gui.gui.R;
import ru.evtatia.sdk.gui.widget.ContentScrollView;
import ru.evtatia.sdk.gui.widget.text.TextHeadline1View;

public final class BottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout itemsContainer;

  @NonNull
  public final ContentScrollView scrollView;

  @NonNull
  public final TextHeadline1View title;

  private BottomSheetDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout itemsContainer,
      @NonNull ContentScrollView scrollView, @NonNull TextHeadline1View title) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.itemsContainer = itemsContainer;
    this.scrollView = scrollView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching happens next, and parent must be non-null
    // when attachToParent is true or addView throws.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first view not found; checks run
    // as content_container, items_container, scroll_view, title, so a layout missing only
    // scroll_view reports that name.
    missingId: {
      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.items_container;
      LinearLayout itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ContentScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextHeadline1View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even when all four children
      // exist.
      return new BottomSheetDialogBinding((FrameLayout) rootView, contentContainer, itemsContainer,
          scrollView, title);
    }
    // The integer ID is turned into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
