/*
 * Row holder for one team in the selector list: it shows the team's name, location and logo, and
 * hides itself for a null team. Taps are forwarded to a HolderListener with the holder itself, so
 * the listener can look up the position. create inflates the row, and the private constructor
 * binds the views and installs the click handler once for the holder's lifetime.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

final class TeamViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.name)
    protected TextView mName;
    @BindView(R.id.location)
    protected TextView mLocation;
    @BindView(R.id.logo)
    protected SimpleDraweeView mLogo;

    static TeamViewHolder create(ViewGroup parent, HolderListener l) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.teams_selector_item, parent, false);

        return new TeamViewHolder(root, l);
    }

    /**
     * A null team makes the row INVISIBLE, which keeps its space as an empty cell. Holders are
     * recycled, so a non-null team must set VISIBLE again.
     */
    void bind(Team team) {
        if (team == null) {
            itemView.setVisibility(View.INVISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);

            mName.setText(team.getName());
            mLocation.setText(team.getLocation());
            ImageHelper.setImage(mLogo, team.getImage());
        }
    }

    private TeamViewHolder(View itemView, HolderListener l) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The listener is captured once at construction; with a null listener, taps do nothing.
        itemView.setOnClickListener(v -> onItemClick(l, v));
    }

    private void onItemClick(HolderListener l, View v) {
        if (l != null) {
            l.onHolderSelected(this);
        }
    }
}
