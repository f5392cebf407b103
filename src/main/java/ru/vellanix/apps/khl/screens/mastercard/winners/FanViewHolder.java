/*
 * Shows one fan row of a ranking list. The constructor inflates mastercard_fans_item and binds its
 * views through ButterKnife, and bind copies one Fan's avatar, position, full name, favoured team
 * and rating into them, marking the current user's row through the activated state.
 */
package ru.vellanix.apps.khl.screens.mastercard.winners;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Team;

final class FanViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.image_view)
    protected SimpleDraweeView mImageView;
    @Bind(R.id.position)
    protected TextView mPositionTextView;
    @Bind(R.id.player_name)
    protected TextView mNameTextView;
    @Bind(R.id.player_team)
    protected TextView mTeamTextView;
    @Bind(R.id.rate)
    protected TextView mRateTextView;

    FanViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout root's layout params apply.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.mastercard_fans_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    void bind(@NonNull Fan fan) {
        WinnersImageHelper.setAvatar(mImageView, fan);
        final Team team = fan.getTeam();
        // The team text is cleared, not skipped, because a recycled holder would otherwise keep
        // the previous fan's team.
        if (team == null) {
            mTeamTextView.setText(null);
        } else {
            mTeamTextView.setText(itemView.getResources().getString(R.string.mastercard_fan_favor, team.getName()));
        }
        mPositionTextView.setText(String.valueOf(fan.getPosition()));
        mNameTextView.setText(fan.getFirstName() + " " + fan.getLastName());
        mRateTextView.setText(String.valueOf(fan.getRating()));
        // Set on every bind, true or false, so a recycled row does not stay highlighted.
        itemView.setActivated(fan.isSelf());
    }
}
