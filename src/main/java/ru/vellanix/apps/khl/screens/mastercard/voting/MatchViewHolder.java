/*
 * Inflates the match row layout, binds its two team titles, two team logos and score view, and
 * fills them from a MatchVotingItem each time the row is bound.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

final class MatchViewHolder extends InflatedViewHolder {

    @BindView(R.id.first_team_logo)
    SimpleDraweeView mFirstTeamLogo;
    @BindView(R.id.second_team_logo)
    SimpleDraweeView mSecondTeamLogo;
    @BindView(R.id.first_team_title)
    TextView mFirstTeamTitle;
    @BindView(R.id.second_team_title)
    TextView mSecondTeamTitle;
    @BindView(R.id.score)
    TextView mScore;

    public MatchViewHolder(ViewGroup parent) {
        super(R.layout.layout_mastercard_voting_match_item, parent);
        // Binding runs once per holder, so a recycled row keeps the same view references and bind
        // only changes their contents.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Copies five item values into the views: the two logo values go through ImageHelper and the
     * rest are set as text.
     */
    public void bind(MatchVotingItem item) {
        mFirstTeamTitle.setText(item.getTitle());
        ImageHelper.setImage(mFirstTeamLogo, item.getSubtitle());
        mSecondTeamTitle.setText(item.getImageUrl());
        ImageHelper.setImage(mSecondTeamLogo, item.getDescription());
        mScore.setText(item.getUrl());
    }
}
