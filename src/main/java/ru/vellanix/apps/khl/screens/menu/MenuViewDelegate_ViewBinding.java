package ru.vellanix.apps.khl.screens.menu;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

/**
 * Binds the menu views and season click; unbind may be called only once.
 */
public final class MenuViewDelegate_ViewBinding implements Unbinder {
  private MenuViewDelegate target;

  private View seasonView;

  public MenuViewDelegate_ViewBinding(MenuViewDelegate target, View source) {
    this.target = target;

    target.mContentView = c2.c_2.e(source, R.id.menu_content_view, "field 'mContentView'", RecyclerView.class);
    View view = c2.c_2.d(source, R.id.season, "field 'mSeasonTextView' and method 'onSeason'");
    target.mSeasonTextView = c2.c_2.b(view, R.id.season, "field 'mSeasonTextView'", TextView.class);
    seasonView = view;
    view.setOnClickListener(new c2.b_2() {
      @Override
      public void b(View p0) {
        target.onSeason();
      }
    });
    target.mKhlTitle = c2.c_2.e(source, R.id.khl_title, "field 'mKhlTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuViewDelegate target = this.target;
    // A second unbind is a usage error and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mSeasonTextView = null;
    target.mKhlTitle = null;

    seasonView.setOnClickListener(null);
    seasonView = null;
  }
}
