/*
 * Connects a PlayoffTreeTeamView to its inflated layout. It finds the number, name and logo views
 * in source, then resolves the regular and accent text colors and the west and east labels from
 * source's resources. These values are read once here, so the row keeps the colors and strings of
 * the context it was built with.
 */
package ru.vellanix.apps.khl.screens.table;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class PlayoffTreeTeamView_ViewBinding implements Unbinder {
  private PlayoffTreeTeamView target;

  public PlayoffTreeTeamView_ViewBinding(PlayoffTreeTeamView target, View source) {
    this.target = target;

    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.number_text, "field 'mNumberTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameTextView'", TextView.class);
    target.mLogoView = Utils.findRequiredViewAsType(source, R.id.team_logo, "field 'mLogoView'", SimpleDraweeView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat resolves the colors against the given context. The two resulting ints are the
    // values bindTeam chooses between for the name color.
    target.mRegularTextColor = ContextCompat.getColor(context, R.color.line_up_white);
    target.mAccentTextColor = ContextCompat.getColor(context, R.color.colorAccent);
    target.mWestText = res.getString(R.string.playoff_tree_team_west);
    target.mEastText = res.getString(R.string.playoff_tree_team_east);
  }

  @Override
  public void unbind() {
    PlayoffTreeTeamView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // unbind clears only the three view fields; the colors and strings stay on the target. A
    // second call throws because target is already null.
    this.target = null;

    target.mNumberTextView = null;
    target.mNameTextView = null;
    target.mLogoView = null;
  }
}
