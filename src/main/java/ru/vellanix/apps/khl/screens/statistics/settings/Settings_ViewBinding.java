/*
 * Connects Settings to its inflated layout. It finds the toggle button, the list and the toolbar
 * layout by id, writes them into the fragment's fields and routes clicks on the toggle, OK and
 * cancel views to the fragment's handlers. ButterKnife.bind in Settings creates it, and
 * onDestroyView calls unbind. Unbind clears the fields and listeners so the retained fragment no
 * longer refers to old views.
 */
package ru.vellanix.apps.khl.screens.statistics.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class Settings_ViewBinding implements Unbinder {
  private Settings target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the fragment's fields
   * are cleared.
   */
  private View toggleView;

  private View applyButtonView;

  private View cancelButtonView;

  public Settings_ViewBinding(final Settings target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and method in that error.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.toggle_button, "field 'mToggleButton' and method 'onToggleClick'");
    target.mToggleButton = butterknife.internal.Utils.castView(view, R.id.toggle_button, "field 'mToggleButton'", FontTextView.class);
    toggleView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToggleClick();
      }
    });
    target.mContentView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    target.mToolbarLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.toolbar_ok, "method 'onApplyButtonClick'");
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onApplyButtonClick();
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.toolbar_cancel, "method 'onCancelButtonClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    Settings target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToggleButton = null;
    target.mContentView = null;
    target.mToolbarLayout = null;

    toggleView.setOnClickListener(null);
    toggleView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
