/*
 * Shows one match row with team names, logos, score and a live indicator, and reports a tap
 * anywhere on the row to the listener given at bind time. recycle drops the listener and clears
 * both logos, so a reused holder neither shows stale images nor forwards stale clicks.
 */
package ru.vellanix.apps.khl.screens.mastercard.matches;

import recyclerview.ViewHolderBoundListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import recycling.Recyclable;

import ru.mirerix.khl.R;

final class MatchItemViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    @BindView(R.id.first_team_title)
    protected TextView mFirstTeamNameTextView;

    @BindView(R.id.first_team_logo)
    protected SimpleDraweeView mFirstTeamLogoImageView;

    @BindView(R.id.second_team_title)
    protected TextView mSecondTeamNameTextView;

    @BindView(R.id.second_team_logo)
    protected SimpleDraweeView mSecondTeamLogoImageView;

    @BindView(R.id.score)
    protected TextView mScoreTextView;

    @BindView(R.id.match_on)
    protected View mMatchOnIndicatorView;

    private ViewHolderBoundListener listener;

    MatchItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mastercard_matches_item_match, parent, false));
        ButterKnife.bind(this, itemView);
        // Clicks go through the listener field, so a click after recycle does nothing.
        itemView.setOnClickListener(this::onItemClicked);
    }

    private void onItemClicked(View view) {
        if (listener != null) {
            listener.onViewHolderBound(this);
        }
    }

    @Override
    public void recycle() {
        listener = null;
        ImageHelper.setImage(mFirstTeamLogoImageView, null);
        ImageHelper.setImage(mSecondTeamLogoImageView, null);
    }

    /**
     * Stores the listener for later clicks and copies the data fields straight into the views;
     * logo URLs are loaded through ImageHelper.
     */
    void bind(MatchItemData data, ViewHolderBoundListener listener) {
        this.listener = listener;
        mFirstTeamNameTextView.setText(data.firstTeamTitle);
        ImageHelper.setImage(mFirstTeamLogoImageView, data.firstTeamLogoUrl);
        mSecondTeamNameTextView.setText(data.secondTeamTitle);
        ImageHelper.setImage(mSecondTeamLogoImageView, data.secondTeamLogoUrl);
        mScoreTextView.setText(data.score);
        // INVISIBLE keeps the indicator's space, so the row layout stays the same for live and
        // non-live matches.
        mMatchOnIndicatorView.setVisibility(data.isOn ? View.VISIBLE : View.INVISIBLE);
    }
}
