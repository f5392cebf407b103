/*
 * Connects FanHolder's five row widgets to their views so the holder can fill them. Bind looks up
 * each required view by resource id in the source view and casts it to the field's type. The
 * quoted field name is the label the finder passes with a lookup or cast failure. Unbind clears
 * the same five fields.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

public class FanHolder$$ViewBinder<T extends ru.vellanix.apps.khl.screens.mastercard.fans.FanHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is first found as a plain View and then cast, so a missing id and a wrong widget
    // type both report the field name.
    view = (View) finder.findRequiredView(source, R.id.position, "field 'mPositionTextView'");
    target.mPositionTextView = (TextView) finder.castView(view, R.id.position, "field 'mPositionTextView'"
        );
    view = (View) finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = (SimpleDraweeView) finder.castView(view, R.id.image_view, "field 'mImageView'");
    view = (View) finder.findRequiredView(source, R.id.player_name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) finder.castView(view, R.id.player_name, "field 'mNameTextView'");
    view = (View) finder.findRequiredView(source, R.id.player_team, "field 'mTeamTextView'");
    target.mTeamTextView = (TextView) finder.castView(view, R.id.player_team, "field 'mTeamTextView'");
    view = (View) finder.findRequiredView(source, R.id.rate, "field 'mRateTextView'");
    target.mRateTextView = (TextView) finder.castView(view, R.id.rate, "field 'mRateTextView'");
  }

  /**
   * Nulling the fields releases the holder's references to its row views.
   */
  @Override public void unbind(T target) {
    target.mPositionTextView = null;
    target.mImageView = null;
    target.mNameTextView = null;
    target.mTeamTextView = null;
    target.mRateTextView = null;
  }
}
