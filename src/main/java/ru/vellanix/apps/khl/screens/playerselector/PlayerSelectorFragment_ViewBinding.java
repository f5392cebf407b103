/*
 * Adds the player selector's own bindings on top of MultiselectorFragment_ViewBinding. It fills
 * mClearButton and mSearchView. Clear-button clicks go to onClear through a debouncing click
 * listener, and search text changes go to onSearchQueryChanged. unbind undoes all of this before
 * letting the parent clear its part.
 */
package ru.vellanix.apps.khl.screens.playerselector;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.screens.multiselector.MultiselectorFragment_ViewBinding;
import ru.mirerix.khl.R;

public final class PlayerSelectorFragment_ViewBinding extends MultiselectorFragment_ViewBinding {
  /**
   * Kept apart from the parent's target so this class can clear its own fields. It is null after
   * unbind.
   */
  private PlayerSelectorFragment target2;

  /**
   * The views and the watcher are kept so unbind can remove exactly the listeners added here.
   */
  private View clearButton;

  private View searchView;

  private TextWatcher searchWatcher;

  public PlayerSelectorFragment_ViewBinding(final PlayerSelectorFragment target, final View source) {
    super(target, source);

    target2 = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clear_button, "field 'mClearButton' and method 'onClear'");
    target.mClearButton = view;
    clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View clicked) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'mSearchView' and method 'onSearchQueryChanged'");
    target.mSearchView = Utils.castView(view, R.id.search_view, "field 'mSearchView'", EditText.class);
    searchView = view;
    // Only onTextChanged forwards anything, and it passes the whole current text, not just the
    // changed range.
    searchWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(final Editable editable) {

      }

      @Override
      public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {

      }

      @Override
      public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        target.onSearchQueryChanged(text);
      }
    };
    ((TextView) view).addTextChangedListener(searchWatcher);
  }

  @Override
  public void unbind() {
    PlayerSelectorFragment target = this.target2;
    // A second unbind throws because target2 is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target.mClearButton = null;
    target.mSearchView = null;

    clearButton.setOnClickListener(null);
    clearButton = null;

    ((TextView) searchView).removeTextChangedListener(searchWatcher);
    searchWatcher = null;
    searchView = null;

    // The parent unbinds last, after this class has removed its own listeners.
    super.unbind();
  }
}
