/*
 * Fills the ten view fields of a TopPlayersViewHolder from an inflated row, five for the left
 * player and five for the right, and clears them again on unbind. The constructor looks up each id
 * in source and stops with an error at the first one that is missing or of the wrong type. unbind
 * may run only once per binding.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class TopPlayersViewHolder_ViewBinding implements Unbinder {

    private TopPlayersViewHolder target;

    /**
     * The holder is kept only so unbind can null its fields later.
     */
    public TopPlayersViewHolder_ViewBinding(TopPlayersViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
        // The quoted field name goes into that error message.
        target.mLeftPlayerPhoto = Utils.findRequiredViewAsType(source, R.id.left_player_photo, "field 'mLeftPlayerPhoto'", SimpleDraweeView.class);
        target.mLeftPlayerName = Utils.findRequiredViewAsType(source, R.id.left_player_name, "field 'mLeftPlayerName'", TextView.class);
        target.mLeftPlayerNumber = Utils.findRequiredViewAsType(source, R.id.left_player_number, "field 'mLeftPlayerNumber'", TextView.class);
        target.mLeftTeamLogo = Utils.findRequiredViewAsType(source, R.id.left_team_logo, "field 'mLeftTeamLogo'", SimpleDraweeView.class);
        target.mLeftValue = Utils.findRequiredViewAsType(source, R.id.left_player_value, "field 'mLeftValue'", TextView.class);
        target.mRightPlayerPhoto = Utils.findRequiredViewAsType(source, R.id.right_player_photo, "field 'mRightPlayerPhoto'", SimpleDraweeView.class);
        target.mRightPlayerName = Utils.findRequiredViewAsType(source, R.id.right_player_name, "field 'mRightPlayerName'", TextView.class);
        target.mRightPlayerNumber = Utils.findRequiredViewAsType(source, R.id.right_player_number, "field 'mRightPlayerNumber'", TextView.class);
        target.mRightTeamLogo = Utils.findRequiredViewAsType(source, R.id.right_team_logo, "field 'mRightTeamLogo'", SimpleDraweeView.class);
        target.mRightValue = Utils.findRequiredViewAsType(source, R.id.right_player_value, "field 'mRightValue'", TextView.class);
    }

    @Override
    public void unbind() {
        TopPlayersViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row's views.
        target.mLeftPlayerPhoto = null;
        target.mLeftPlayerName = null;
        target.mLeftPlayerNumber = null;
        target.mLeftTeamLogo = null;
        target.mLeftValue = null;
        target.mRightPlayerPhoto = null;
        target.mRightPlayerName = null;
        target.mRightPlayerNumber = null;
        target.mRightTeamLogo = null;
        target.mRightValue = null;
    }
}
