/*
 * Connects the three view fields of a ClubInfoAdapter.TrainerHolder to views found by id in a
 * source object, and clears them again on unbind.
 */
package ru.vellanix.apps.khl.screens.club.info;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class ClubInfoAdapter$TrainerHolder$$ViewBinder<T extends ClubInfoAdapter.TrainerHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with findRequiredView, whose last argument names the field for its error
   * message, and the result is then cast to the field's declared type through castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trainer_photo, "field 'mTrainerPhoto'");
    target.mTrainerPhoto = finder.castView(view, R.id.trainer_photo, "field 'mTrainerPhoto'");
    view = finder.findRequiredView(source, R.id.main_coach_name, "field 'mTrainerName'");
    target.mTrainerName = finder.castView(view, R.id.main_coach_name, "field 'mTrainerName'");
    view = finder.findRequiredView(source, R.id.year, "field 'mYear'");
    target.mYear = finder.castView(view, R.id.year, "field 'mYear'");
  }

  /**
   * Nulls the same three fields so the holder stops referring to the bound views.
   */
  @Override public void unbind(final T target) {
    target.mTrainerPhoto = null;
    target.mTrainerName = null;
    target.mYear = null;
  }
}
