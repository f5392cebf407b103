/*
 * Binds the menu delegate's three views from the inflated layout and wires the season view's click
 * to onSeason. unbind reverses it.
 */
package ru.vellanix.apps.khl.screens.menu;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class MenuViewDelegate_ViewBinding implements Unbinder {
  private MenuViewDelegate target;

  private View seasonView;

  public MenuViewDelegate_ViewBinding(MenuViewDelegate target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing from the layout, naming the field in the
    // message.
    target.mContentView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.menu_content_view, "field 'mContentView'", RecyclerView.class);
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.season, "field 'mSeasonTextView' and method 'onSeason'");
    target.mSeasonTextView = butterknife.internal.Utils.castView(view, R.id.season, "field 'mSeasonTextView'", TextView.class);
    seasonView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap navigates once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeason();
      }
    });
    target.mKhlTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.khl_title, "field 'mKhlTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuViewDelegate target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mSeasonTextView = null;
    target.mKhlTitle = null;

    // Removes the click listener, so the view no longer points back to the delegate.
    seasonView.setOnClickListener(null);
    seasonView = null;
  }
}
