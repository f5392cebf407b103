/*
 * Stores the photo, name, club name, number, position, position title and statistic grid of a
 * statistics_player view in PlayerHolder's fields. Each lookup is required and checked against its
 * widget type.
 */
package ru.vellanix.apps.khl.screens.statistics;

import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public class PlayerHolder_ViewBinding implements Unbinder {
  private PlayerHolder target;

  public PlayerHolder_ViewBinding(PlayerHolder target, View source) {
    this.target = target;

    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mClubName = Utils.findRequiredViewAsType(source, R.id.club_name, "field 'mClubName'", TextView.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
    target.mPosition = Utils.findRequiredViewAsType(source, R.id.position, "field 'mPosition'", TextView.class);
    target.mPositionTitle = Utils.findRequiredViewAsType(source, R.id.position_title, "field 'mPositionTitle'", TextView.class);
    // The grid must be the androidx GridLayout, the type PlayerHolder adds its circle views to.
    target.mCirclesContainer = Utils.findRequiredViewAsType(source, R.id.stat_circles, "field 'mCirclesContainer'", GridLayout.class);
  }

  @Override
  public void unbind() {
    PlayerHolder target = this.target;
    // The target is cleared first, so a second call throws instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoto = null;
    target.mName = null;
    target.mClubName = null;
    target.mNumber = null;
    target.mPosition = null;
    target.mPositionTitle = null;
    target.mCirclesContainer = null;
  }
}
