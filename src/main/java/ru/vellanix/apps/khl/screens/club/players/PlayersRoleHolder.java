/*
 * Section title row of the roster list, showing the plural label for one player role.
 */
package ru.vellanix.apps.khl.screens.club.players;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.Player;
import ru.mirerix.khl.R;

class PlayersRoleHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.role)
    TextView mRole;

    PlayersRoleHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bind(final Player.Role role) {
        final int titleRes;
        // A null role shows the empty string resource, and a role the switch does not handle
        // throws AssertionError.
        if (role == null) {
            titleRes = R.string.empty;
        } else {
            switch (role) {
                case GOALTENDER:
                    titleRes = R.string.goaltenders;
                    break;
                case FORWARD:
                    titleRes = R.string.forwards;
                    break;
                case DEFENDER:
                    titleRes = R.string.defenders;
                    break;
                default:
                    throw new AssertionError();
            }
        }
        // The label is set from a string resource id, so the text follows the app's current locale
        // resources.
        mRole.setText(titleRes);
    }
}
