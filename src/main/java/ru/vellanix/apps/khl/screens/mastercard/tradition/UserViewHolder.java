/*
 * Shows one user's name, team logo, rating and rank in the user row of the tradition list. bind
 * writes all text and the logo and picks which of rating or rank is highlighted, and unbind
 * releases the logo. The two colors come from resources through ButterKnife binding.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.utils.image.ImageHelper;
import ru.vellanix.apps.khl.widgets.Bindable;

public final class UserViewHolder extends RecyclerView.ViewHolder implements Bindable {

    @BindView(R.id.username) TextView mUserNameTextView;
    @BindView(R.id.logo) SimpleDraweeView mLogoImageView;
    @BindView(R.id.rating) TextView mRatingTextView;
    @BindView(R.id.rating_text) TextView mRatingDescriptionTextView;
    @BindView(R.id.rank) TextView mRankTextView;
    @BindView(R.id.rank_text) TextView mRankDescriptionTextView;
    @BindColor(R.color.line_up_white) int mRegularTextColor;
    @BindColor(R.color.mastercard_dirty_yellow) int mAccentTextColor;

    public UserViewHolder(final Context context, final ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.mastercard_tradition_user, parent, false));
        // Sets match-parent width and wrap-content height, since the layout was inflated without
        // attaching to the parent.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, itemView);
    }

    /**
     * data must be non-null; the adapter only creates a user row while its user is non-null.
     */
    public void bind(final User data) {
        mUserNameTextView.setText(data.getUserName());
        mRatingTextView.setText(data.getRating());
        mRatingDescriptionTextView.setText(data.getRatingText());
        mRankTextView.setText(data.getRank());
        mRankDescriptionTextView.setText(data.getRankText());
        ImageHelper.setImage(mLogoImageView, data.getTeamLogoUrl());
        // The two views always get opposite colors: with isAccentToRank true the rank is in the
        // accent color and the rating in the regular one, and with false it is the other way
        // round.
        mRatingTextView.setTextColor(data.isAccentToRank() ? mRegularTextColor : mAccentTextColor);
        mRankTextView.setTextColor(data.isAccentToRank() ? mAccentTextColor : mRegularTextColor);
    }

    @Override
    public void unbind() {
        // Passes a null URL so the view stops showing the user's logo while the holder is not in
        // use.
        ImageHelper.setImage(mLogoImageView, null);
    }

}
