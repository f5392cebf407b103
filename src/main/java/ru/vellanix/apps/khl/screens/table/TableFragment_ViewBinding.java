/*
 * Binds TableFragment's views. The constructor finds the seven views by id in the fragment's root,
 * stores them in its fields and wires the view-mode button to onToggleViewMode. unbind clears the
 * fields and the listener in turn. ButterKnife.bind(this, view) in onViewCreated returns this
 * object as the Unbinder that onDestroyView calls.
 */
package ru.vellanix.apps.khl.screens.table;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.vellanix.apps.khl.widgets.SelectorLinearLayout;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class TableFragment_ViewBinding implements Unbinder {
  private TableFragment target;

  /**
   * Kept so unbind can remove the click listener; otherwise the button would still call into the
   * fragment.
   */
  private View clickView;

  public TableFragment_ViewBinding(final TableFragment target, View view) {
    this.target = target;

    target.mTreeScrollView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tree_layout_scroll_view, "field 'mTreeScrollView'", ViewGroup.class);
    target.mToolbarLayout = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mErrorMessenger = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    target.mContentView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    // mProgress is a plain View, so the untyped lookup is enough.
    target.mProgress = butterknife.internal.Utils.findRequiredView(view, R.id.progress, "field 'mProgress'");
    target.mTabSelector = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.tab_selector, "field 'mTabSelector'", SelectorLinearLayout.class);
    // The parameter is reused for the button; the quoted text names both the field and the method
    // for the error raised when the id is missing.
    view = butterknife.internal.Utils.findRequiredView(view, R.id.toolbar_view_mode_button, "field 'mTreeButton' and method 'onToggleViewMode'");
    target.mTreeButton = view;
    clickView = view;
    // DebouncingOnClickListener drops further clicks until its posted reset runs, so a quick
    // double tap reaches onToggleViewMode once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onToggleViewMode();
      }
    });
  }

  @Override
  public void unbind() {
    TableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTreeScrollView = null;
    target.mToolbarLayout = null;
    target.mErrorMessenger = null;
    target.mContentView = null;
    target.mProgress = null;
    target.mTabSelector = null;
    target.mTreeButton = null;

    // Removing the listener ends the path from the button to the fragment.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
