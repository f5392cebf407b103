/*
 * Finds each screen view by id and stores it in the fragment's fields, then wires debounced clicks
 * on the clear and team buttons and a text watcher on the search field to the fragment's handler
 * methods. The views that carry listeners are also kept here, because unbind nulls the fragment's
 * fields first and still has to detach those listeners afterwards.
 */
package ru.vellanix.apps.khl.screens.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class PlayersSearchFragment_ViewBinding implements Unbinder {
  private PlayersSearchFragment target;

  /**
   * Kept apart from the fragment field, because unbind clears target.mClearButton before it
   * removes this listener.
   */
  private View clearButton;

  /**
   * The same watcher instance is needed to remove it again in unbind.
   */
  private TextWatcher queryWatcher;

  private View searchView;

  private View teamButton;

  @Override
  public void unbind() {
    PlayersSearchFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearButton = null;
    target.mContentView = null;
    target.mSearchView = null;
    target.mProgressWheel = null;
    target.mEmptyView = null;
    target.mErrorMessenger = null;
    target.mToolbarLayout = null;
    target.mTeamButton = null;

    // Listeners are removed so the old views stop calling the fragment, which is retained and
    // outlives them.
    clearButton.setOnClickListener(null);
    clearButton = null;
    ((TextView) searchView).removeTextChangedListener(queryWatcher);
    queryWatcher = null;
    searchView = null;
    teamButton.setOnClickListener(null);
    teamButton = null;
  }

  public PlayersSearchFragment_ViewBinding(PlayersSearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the quoted text names the field and the method
    // in that error.
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'mClearButton' and method 'onClear'");
    target.mClearButton = view;
    clearButton = view;
    // The debouncing listener drops rapid repeat clicks before onClear runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_view, "field 'mSearchView' and method 'onSearchQueryChanged'");
    // castView checks that the view found is an EditText before it is stored.
    target.mSearchView = Utils.castView(view, R.id.search_view, "field 'mSearchView'", EditText.class);
    searchView = view;
    // Only onTextChanged forwards anything, passing the new text; the before and after callbacks
    // do nothing.
    queryWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(
        CharSequence p0, int p1, int p2, int p3) {
        target.onSearchQueryChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(queryWatcher);
    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mProgressWheel'", ProgressWheel.class);
    // Stored as a plain View, so no type check is made.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_text, "field 'mEmptyView'");
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.team_button, "field 'mTeamButton' and method 'onTeamButtonClick'");
    target.mTeamButton = Utils.castView(view, R.id.team_button, "field 'mTeamButton'", SimpleDraweeView.class);
    teamButton = view;
    // Same debounced wiring as the clear button, leading to onTeamButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeamButtonClick();
      }
    });
  }
}
