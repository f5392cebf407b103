/*
 * Binds TeamHolder's name, location and logo fields to views in its layout via ButterKnife's
 * Finder, and clears them on unbind.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class TeamHolder$$ViewBinder<T extends ru.vellanix.apps.khl.screens.auth.mastercard.teamselector.TeamHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three views are required, so a layout that lacks any of them fails at bind time, with
    // the field named in the message.
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo, "field 'mLogo'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the view references held by the target.
    target.mName = null;
    target.mLocation = null;
    target.mLogo = null;
  }
}
