/*
 * Binds each field of the action-row holder to its view in the row layout. It looks each view up
 * by resource id through the ButterKnife finder and casts it to the field's type. inject must run
 * before any holder field is read. reset sets every field back to null so the holder no longer
 * references the row's views.
 */
package ru.mirerix.khl.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.mirerix.khl.R;

public class GameActionsFragment$ViewHolder$$ViewInjector {
  /**
   * Every lookup follows the same steps: find the view by id in source, throw if it is absent,
   * then cast and assign it. A missing view stops injection at that point and leaves the later
   * fields unset. A view of the wrong class fails with ClassCastException at the cast.
   */
  public static void inject(final ButterKnife.Finder finder, final ru.mirerix.khl.fragments.GameActionsFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.header);
    // Each view here is required. A layout that lacks one fails at once with
    // IllegalStateException, so bindView never meets a null field.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558544' for field 'header' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.header = (TextView) view;
    view = finder.findById(source, R.id.type_left);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558670' for field 'typeLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.typeLeft = (TextView) view;
    view = finder.findById(source, R.id.time_left);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558669' for field 'timeLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeLeft = (TextView) view;
    view = finder.findById(source, R.id.line_left);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558671' for field 'lineLeft' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The two line views are kept as plain View, so no cast is needed. They are only switched
    // between visible and gone.
    target.lineLeft = view;
    view = finder.findById(source, R.id.type_right);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558674' for field 'typeRight' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.typeRight = (TextView) view;
    view = finder.findById(source, R.id.time_right);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558673' for field 'timeRight' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.timeRight = (TextView) view;
    view = finder.findById(source, R.id.line_right);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558675' for field 'lineRight' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.lineRight = view;
    view = finder.findById(source, R.id.foto);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558545' for field 'foto' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.foto = (ImageView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558549' for field 'name' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.name = (TextView) view;
    view = finder.findById(source, R.id.jersey);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558546' for field 'jersey' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.jersey = (TextView) view;
    view = finder.findById(source, R.id.action);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558672' for field 'action' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.action = (TextView) view;
    view = finder.findById(source, R.id.gravity);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131558668' for field 'gravity' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gravity = (RelativeLayout) view;
  }

  /**
   * Sets to null the same twelve fields that inject assigns, and touches nothing else.
   */
  public static void reset(ru.mirerix.khl.fragments.GameActionsFragment.ViewHolder target) {
    target.header = null;
    target.typeLeft = null;
    target.timeLeft = null;
    target.lineLeft = null;
    target.typeRight = null;
    target.timeRight = null;
    target.lineRight = null;
    target.foto = null;
    target.name = null;
    target.jersey = null;
    target.action = null;
    target.gravity = null;
  }
}
