/*
 * Looks up the fragment's list, toolbar layout, reset button and search button in the inflated
 * view, assigns them to its fields, and routes clicks on the two buttons to onDiscardButtonClick
 * and onSearchButtonClick. unbind reverses all of this and may run only once per binding.
 */
package ru.vellanix.apps.khl.screens.videosearch;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class VideoSearchFragment_ViewBinding implements Unbinder {
  private VideoSearchFragment target;

  /**
   * Button views are kept here, apart from the target's fields, so unbind can still remove their
   * click listeners after the target's fields are nulled.
   */
  private View discardButtonView;

  private View searchButtonView;

  @UiThread
  public VideoSearchFragment_ViewBinding(final VideoSearchFragment target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_discard_button, "field 'mDiscardButton' and method 'onDiscardButtonClick'");
    target.mDiscardButton = Utils.castView(view, R.id.toolbar_discard_button, "field 'mDiscardButton'", Button.class);
    discardButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not trigger two resets or two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onDiscardButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_button, "field 'mSeachButton' and method 'onSearchButtonClick'");
    target.mSeachButton = view;
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.onSearchButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mToolbarLayout = null;
    target.mDiscardButton = null;
    target.mSeachButton = null;

    // Removing the listeners releases the anonymous classes that hold the fragment, so the views
    // no longer reach it.
    discardButtonView.setOnClickListener(null);
    discardButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
