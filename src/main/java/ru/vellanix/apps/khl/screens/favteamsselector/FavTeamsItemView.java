/*
 * Shows one selectable team row with its logo, name and location. setTeamContent fills or clears
 * the row, and setActivated also dims and disables rows of teams already chosen.
 */
package ru.vellanix.apps.khl.screens.favteamsselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.model.Team;
import ru.mirerix.khl.R;

public final class FavTeamsItemView
extends RelativeLayout {
    @BindView(R.id.team_location)
    protected TextView mLocationTextView;
    @BindView(R.id.team_logo)
    protected SimpleDraweeView mLogoView;
    @BindView(R.id.team_name)
    protected TextView mNameTextView;

    private void init() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.fav_teams_item_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * null clears the name, the location and the logo image, so a reused row shows nothing from an
     * earlier team.
     */
    public void setTeamContent(Team team) {
        if (team == null) {
            this.mNameTextView.setText(null);
            this.mLocationTextView.setText(null);
            ImageHelper.setImage(this.mLogoView, null);
        } else {
            this.mNameTextView.setText((CharSequence)team.getName());
            this.mLocationTextView.setText((CharSequence)team.getLocation());
            ImageHelper.setImage(this.mLogoView, team.getImage());
        }
    }

    /**
     * The adapters' holders call this entry point.
     */
    public void bindTeam(Team team) {
        this.setTeamContent(team);
    }

    public FavTeamsItemView(Context context) {
        super(context);
        this.init();
    }

    /**
     * An activated row is also disabled and drawn at half opacity on each part. Deactivating
     * restores full opacity and enables the row again.
     */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        this.setEnabled(!activated);
        // Already chosen teams are dimmed
        float alpha = activated ? 0.5f : 1.0f;
        this.mLogoView.setAlpha(alpha);
        this.mNameTextView.setAlpha(alpha);
        this.mLocationTextView.setAlpha(alpha);
    }
}
