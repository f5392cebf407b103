/*
 * Finds each view of the info-and-rating layout by id and stores it in the matching
 * InfoAndRatingHolder field, then clears those fields on unbind. ButterKnife.bind in the holder's
 * constructor runs bind, so the inflated layout has to contain every id listed here.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

// Generated code from Butter Knife. Do not modify!
public class InfoAndRatingHolder$$ViewBinder<T extends InfoAndRatingHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description when an id is missing. castView
   * converts the view to the field's declared type, while the container fields typed as View take
   * the found view directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bithday, "field 'mBirthday'");
    target.mBirthday = finder.castView(view, R.id.bithday, "field 'mBirthday'");
    view = finder.findRequiredView(source, R.id.height, "field 'mHeight'");
    target.mHeight = finder.castView(view, R.id.height, "field 'mHeight'");
    view = finder.findRequiredView(source, R.id.weight, "field 'mWeight'");
    target.mWeight = finder.castView(view, R.id.weight, "field 'mWeight'");
    view = finder.findRequiredView(source, R.id.age, "field 'mAge'");
    target.mAge = finder.castView(view, R.id.age, "field 'mAge'");
    view = finder.findRequiredView(source, R.id.grip, "field 'mGrip'");
    target.mGrip = finder.castView(view, R.id.grip, "field 'mGrip'");
    view = finder.findRequiredView(source, R.id.ratings, "field 'mRatings'");
    target.mRatings = view;
    view = finder.findRequiredView(source, R.id.rating_item_1, "field 'mRatingItem1'");
    target.mRatingItem1 = view;
    view = finder.findRequiredView(source, R.id.rating_item_1_value, "field 'mRating1Value'");
    target.mRating1Value = finder.castView(view, R.id.rating_item_1_value, "field 'mRating1Value'");
    view = finder.findRequiredView(source, R.id.rating_item_1_description, "field 'mRating1Desc'");
    target.mRating1Desc = finder.castView(view, R.id.rating_item_1_description, "field 'mRating1Desc'");
    view = finder.findRequiredView(source, R.id.rating_item_2, "field 'mRatingItem2'");
    target.mRatingItem2 = view;
    view = finder.findRequiredView(source, R.id.rating_item_2_value, "field 'mRating2Value'");
    target.mRating2Value = finder.castView(view, R.id.rating_item_2_value, "field 'mRating2Value'");
    view = finder.findRequiredView(source, R.id.rating_item_2_description, "field 'mRating2Desc'");
    target.mRating2Desc = finder.castView(view, R.id.rating_item_2_description, "field 'mRating2Desc'");
    view = finder.findRequiredView(source, R.id.rating_item_3, "field 'mRatingItem3'");
    target.mRatingItem3 = view;
    view = finder.findRequiredView(source, R.id.rating_item_3_value, "field 'mRating3Value'");
    target.mRating3Value = finder.castView(view, R.id.rating_item_3_value, "field 'mRating3Value'");
    view = finder.findRequiredView(source, R.id.rating_item_3_description, "field 'mRating3Desc'");
    target.mRating3Desc = finder.castView(view, R.id.rating_item_3_description, "field 'mRating3Desc'");
  }

  /**
   * Sets every view reference to null so the holder stops holding the view tree once unbound.
   */
  @Override public void unbind(T target) {
    target.mBirthday = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mAge = null;
    target.mGrip = null;
    target.mRatings = null;
    target.mRatingItem1 = null;
    target.mRating1Value = null;
    target.mRating1Desc = null;
    target.mRatingItem2 = null;
    target.mRating2Value = null;
    target.mRating2Desc = null;
    target.mRatingItem3 = null;
    target.mRating3Value = null;
    target.mRating3Desc = null;
  }
}
