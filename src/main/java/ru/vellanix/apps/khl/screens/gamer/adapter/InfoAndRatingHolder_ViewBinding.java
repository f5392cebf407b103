/*
 * Performs the ButterKnife view lookup for InfoAndRatingHolder. The constructor assigns all
 * fifteen fields from the inflated row, and unbind clears the target and then every field, so the
 * holder no longer refers to any view.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class InfoAndRatingHolder_ViewBinding implements Unbinder {
  private InfoAndRatingHolder target;

  public InfoAndRatingHolder_ViewBinding(InfoAndRatingHolder target, View source) {
    this.target = target;

    // The id is spelled bithday and must match the layout's id exactly; if either side is renamed
    // alone, the required lookup fails when the holder is created.
    target.mBirthday = Utils.findRequiredViewAsType(source, R.id.bithday, "field 'mBirthday'", TextView.class);
    target.mHeight = Utils.findRequiredViewAsType(source, R.id.height, "field 'mHeight'", TextView.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", TextView.class);
    target.mAge = Utils.findRequiredViewAsType(source, R.id.age, "field 'mAge'", TextView.class);
    target.mGrip = Utils.findRequiredViewAsType(source, R.id.grip, "field 'mGrip'", TextView.class);
    // The ratings container and the three rating rows are plain Views and need no type check. The
    // value and description inside each row must be TextViews, or the typed lookup fails.
    target.mRatings = Utils.findRequiredView(source, R.id.ratings, "field 'mRatings'");
    target.mRatingItem1 = Utils.findRequiredView(source, R.id.rating_item_1, "field 'mRatingItem1'");
    target.mRating1Value = Utils.findRequiredViewAsType(source, R.id.rating_item_1_value, "field 'mRating1Value'", TextView.class);
    target.mRating1Desc = Utils.findRequiredViewAsType(source, R.id.rating_item_1_description, "field 'mRating1Desc'", TextView.class);
    target.mRatingItem2 = Utils.findRequiredView(source, R.id.rating_item_2, "field 'mRatingItem2'");
    target.mRating2Value = Utils.findRequiredViewAsType(source, R.id.rating_item_2_value, "field 'mRating2Value'", TextView.class);
    target.mRating2Desc = Utils.findRequiredViewAsType(source, R.id.rating_item_2_description, "field 'mRating2Desc'", TextView.class);
    target.mRatingItem3 = Utils.findRequiredView(source, R.id.rating_item_3, "field 'mRatingItem3'");
    target.mRating3Value = Utils.findRequiredViewAsType(source, R.id.rating_item_3_value, "field 'mRating3Value'", TextView.class);
    target.mRating3Desc = Utils.findRequiredViewAsType(source, R.id.rating_item_3_description, "field 'mRating3Desc'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoAndRatingHolder target = this.target;
    // Because the first unbind nulls target, a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the holder's fields are null, so bind must not be called on this holder again.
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
