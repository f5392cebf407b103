/*
 * Row for one team in the selector list. create inflates the row layout, and the constructor binds
 * its views and sends row clicks to the listener. bind shows the team's name and location, plus a
 * logo loaded from the team's image URL.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.OnHolderItemClicklistener;
import ru.vellanix.apps.khl.utils.Utils;

final class TeamHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.name) protected TextView mName;
    @Bind(R.id.location) protected TextView mLocation;
    @Bind(R.id.logo) protected SimpleDraweeView mLogo;

    private TeamHolder(View itemView, OnHolderItemClicklistener clickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener receives the holder itself rather than a team, and when the listener is
        // null a click does nothing.
        itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onHolderItemClick(this);
            }
        });
    }

    void bind(Team team) {
        // A null team hides the row with INVISIBLE, so the row keeps its space; the old texts and
        // logo stay in place.
        if (team == null) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set back each time, because a recycled holder may have been hidden by
            // an earlier null bind.
            itemView.setVisibility(View.VISIBLE);
            mName.setText(team.getName());
            mLocation.setText(team.getLocation());
            Utils.setImageFromUrl(mLogo, team.getImage());
        }
    }

    static TeamHolder create(ViewGroup parent, OnHolderItemClicklistener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.teams_selector_item, parent, false);
        return new TeamHolder(v, clickListener);
    }
}
