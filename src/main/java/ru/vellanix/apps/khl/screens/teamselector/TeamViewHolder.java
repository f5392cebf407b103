/*
 * Shows one team cell with a title, subtitle, logo and activated state, and forwards clicks. The
 * click listener on the item view is installed once in the constructor. The callback it forwards
 * to is set on every bind and cleared in recycle, so only a bound holder reports clicks. Two bind
 * overloads fill the same views from different team sources.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import recycling.Recyclable;

import recyclerview.InflatedViewHolder;
import recyclerview.ViewHolderBoundListener;

import ru.mirerix.khl.R;

import team.picker.TeamItem;

final class TeamViewHolder extends InflatedViewHolder implements Recyclable {

    @BindView(R.id.name)
    TextView mTitle;

    @BindView(R.id.location)
    TextView mSubtitle;

    @BindView(R.id.logo)
    SimpleDraweeView mImage;
    private ViewHolderBoundListener listener;

    public TeamViewHolder(final ViewGroup parent) {
        super(R.layout.filters_club_item, parent);
        ButterKnife.bind(this, this.itemView);
        // Installed once per holder, because the target that changes between binds is the listener
        // field, not this click handler.
        this.itemView.setOnClickListener(view -> onItemViewClicked(view));
    }

    private void onItemViewClicked(final View view) {
        if (this.listener != null) {
            // Passes the holder itself so the receiver can read its current adapter position.
            this.listener.onViewHolderBound(this);
        }
    }

    @Override
    public void recycle() {
        this.listener = null;
    }

    public void bind(final TeamSelectorTeamItem item, final ViewHolderBoundListener listener) {
        // Replaced on every bind, so clicks always go to the callback of the latest binding.
        this.listener = listener;
        final TeamItem team = item.getTeam();

        this.mTitle.setText(team.getTitle());
        this.mSubtitle.setText(team.getSubtitle());
        ImageHelper.setImage(this.mImage, team.getLogoUrl());
        // Activated is set on the whole item view, so state-based drawables inside it can reflect
        // the team's selection.
        this.itemView.setActivated(team.isActivated());
    }

    /**
     * Same cell for a row built by ListItemFactory, which carries a TeamDto.
     */
    public void bind(final ru.vellanix.apps.khl.screens.teamselector.TeamItem item, final ViewHolderBoundListener listener) {
        this.listener = listener;
        final TeamDto team = item.getTeamDto();

        this.mTitle.setText(team.getTitle());
        this.mSubtitle.setText(team.getSubtitle());
        // This source supplies the logo through its image field rather than a logo URL.
        ImageHelper.setImage(this.mImage, team.getImage());
        this.itemView.setActivated(team.isActivated());
    }

}
