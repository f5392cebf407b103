/*
 * Fills Toolbar's protected view fields from its inflated layout and clears them again;
 * ButterKnife.bind finds this binder by the target's class name. bind fails with the quoted field
 * description when an id is missing, and casts each view to its field's type. unbind nulls all
 * five fields.
 */
package ru.vellanix.apps.khl.widgets;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class Toolbar$$ViewBinder<T extends Toolbar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.toolbar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_subtitle, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, R.id.toolbar_subtitle, "field 'mSubtitle'");
    view = finder.findRequiredView(source, R.id.home, "field 'mHomeButton'");
    target.mHomeButton = finder.castView(view, R.id.home, "field 'mHomeButton'");
    view = finder.findRequiredView(source, R.id.toolbar_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.toolbar_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mLayout'");
    // No cast is needed here because mLayout is declared as a plain View.
    target.mLayout = view;
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSubtitle = null;
    target.mHomeButton = null;
    target.mContent = null;
    target.mLayout = null;
  }
}
