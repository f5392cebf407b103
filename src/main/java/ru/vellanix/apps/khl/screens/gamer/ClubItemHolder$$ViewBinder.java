/*
 * Binds ClubItemHolder's seasons text, logo image, name, location and bottom divider from the row
 * by id, casting each to its field's type except the divider, which stays a plain View. unbind
 * sets all five fields back to null, so the holder keeps no view references afterwards.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

// Generated code from Butter Knife. Do not modify!
public class ClubItemHolder$$ViewBinder<T extends ru.vellanix.apps.khl.screens.gamer.ClubItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView checks that the found view fits the field's type, and the description string names
    // the field in any error.
    view = finder.findRequiredView(source, R.id.seasons, "field 'mSeasons'");
    target.mSeasons = finder.castView(view, R.id.seasons, "field 'mSeasons'");
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.bottom_divider, "field 'mDivider'");
    target.mDivider = view;
  }

  @Override public void unbind(T target) {
    target.mSeasons = null;
    target.mLogo = null;
    target.mName = null;
    target.mLocation = null;
    target.mDivider = null;
  }
}
