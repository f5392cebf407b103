/*
 * Wires the favourite-teams selector fragment to its inflated views. The constructor looks up
 * every required view by id, stores each in the fragment's fields, and attaches click handlers
 * that forward the two toolbar taps to the fragment's skip and OK methods. unbind reverses this
 * and may run only once after construction; a second call throws.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.PermissionExplanationView;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

public final class AppFavTeamsSelectorFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so it also records whether the bindings have already been cleared.
   */
  private AppFavTeamsSelectorFragment target;

  /**
   * Kept here as well as in the fragment, because unbind nulls the fragment's fields before it
   * detaches this view's click listener.
   */
  private View toolbarSkipView;

  private View toolbarOkView;

  public AppFavTeamsSelectorFragment_ViewBinding(final AppFavTeamsSelectorFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string only names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.toolbar_skip, "field 'mToolbarSkipButton' and method 'onSkipClick'");
    target.mToolbarSkipButton = view;
    toolbarSkipView = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before the first one has
    // been handled, so a rapid double tap calls onSkipClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ok, "field 'mToolbarOkButton' and method 'onOkClick'");
    target.mToolbarOkButton = view;
    toolbarOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOkClick();
      }
    });
    // The typed lookup also casts, and throws if the view under this id is not of the given class.
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mProgressView'", ProgressWheel.class);
    target.mFavTeamFirstCell = Utils.findRequiredViewAsType(source, R.id.fav_team_first_cell, "field 'mFavTeamFirstCell'", FavTeamsCellView.class);
    target.mFavTeamSecondCell = Utils.findRequiredViewAsType(source, R.id.fav_team_second_cell, "field 'mFavTeamSecondCell'", FavTeamsCellView.class);
    target.mFavTeamThirdCell = Utils.findRequiredViewAsType(source, R.id.fav_team_third_cell, "field 'mFavTeamThirdCell'", FavTeamsCellView.class);
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    target.mPermissionWarningView = Utils.findRequiredViewAsType(source, R.id.permission_warning, "field 'mPermissionWarningView'", PermissionExplanationView.class);
  }

  @Override
  public void unbind() {
    AppFavTeamsSelectorFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the listener removal below with
    // null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarSkipButton = null;
    target.mToolbarOkButton = null;
    target.mToolbarLayout = null;
    target.mContentView = null;
    target.mContentLayout = null;
    target.mProgressView = null;
    target.mFavTeamFirstCell = null;
    target.mFavTeamSecondCell = null;
    target.mFavTeamThirdCell = null;
    target.mErrorMessenger = null;
    target.mPermissionWarningView = null;

    // Listeners are removed last, through the saved references, so the views stop calling into the
    // released fragment.
    toolbarSkipView.setOnClickListener(null);
    toolbarSkipView = null;
    toolbarOkView.setOnClickListener(null);
    toolbarOkView = null;
  }
}
