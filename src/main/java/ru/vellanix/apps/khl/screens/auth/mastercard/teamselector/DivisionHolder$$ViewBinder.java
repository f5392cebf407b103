/*
 * Wires DivisionHolder's view fields to views in its layout through ButterKnife's Finder, and
 * clears them again on unbind.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class DivisionHolder$$ViewBinder<T extends ru.vellanix.apps.khl.screens.auth.mastercard.teamselector.DivisionHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The name view is required, so findRequiredView fails with the field description when it is
    // missing.
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    // The second name, conference label and divider are looked up as optional, so layouts without
    // them leave those fields null.
    view = finder.findOptionalView(source, R.id.name2, null);
    target.mName2 = finder.castView(view, R.id.name2, "field 'mName2'");
    view = finder.findOptionalView(source, R.id.conference_name, null);
    target.mConferenceName = finder.castView(view, R.id.conference_name, "field 'mConferenceName'");
    view = finder.findOptionalView(source, R.id.name2_left_divider, null);
    // The divider is kept as a plain View, so no cast is applied.
    target.mName2LeftDivider = view;
  }

  @Override
  public void unbind(T target) {
    // Each field is set to null so the holder no longer refers to the old views.
    target.mName = null;
    target.mName2 = null;
    target.mConferenceName = null;
    target.mName2LeftDivider = null;
  }
}
