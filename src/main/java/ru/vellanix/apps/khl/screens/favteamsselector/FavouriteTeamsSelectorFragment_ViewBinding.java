/*
 * Connects the fragment's annotated fields to views found in the inflated layout, and routes the
 * skip and OK buttons to onSkipClick and onOkClick. The constructor binds everything; unbind
 * clears both the fields and the button listeners.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.PermissionExplanationView;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class FavouriteTeamsSelectorFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind fail.
   */
  private FavouriteTeamsSelectorFragment target;
  
  /**
   * The two buttons are kept so unbind can remove their click listeners.
   */
  private View skipButton;
  
  private View okButton;
  
  @Override
  public void unbind() {
    FavouriteTeamsSelectorFragment target = this.target;
    // A second unbind throws IllegalStateException rather than silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields is what lets the fragment's setLoading and callbacks detect an unbound
    // view.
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

    skipButton.setOnClickListener(null);
    skipButton = null;
    okButton.setOnClickListener(null);
    okButton = null;
  }

  public FavouriteTeamsSelectorFragment_ViewBinding(final FavouriteTeamsSelectorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the text names the field and
    // method in that message.
    view = Utils.findRequiredView(source, R.id.toolbar_skip, "field 'mToolbarSkipButton' and method 'onSkipClick'");
    target.mToolbarSkipButton = view;
    skipButton = view;
    // A debouncing listener drops a rapid second tap, so a double tap on OK does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ok, "field 'mToolbarOkButton' and method 'onOkClick'");
    target.mToolbarOkButton = view;
    okButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    // Each lookup also checks the view's type against the field it is assigned to.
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

}
