/*
 * Shows a UserCardModel as a list row: name, favourite team logo, and two figures with their
 * descriptions. The teamless flag decides which of the two figures gets the accent colour. recycle
 * passes a null URL for the logo.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import recycling.Recyclable;

import ru.vellanix.apps.khl.screens.mastercard.tradition.UserCardModel;
import ru.mirerix.khl.R;

public final class UserViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    @BindView(R.id.username)
    TextView mUserNameTextView;
    @BindView(R.id.logo)
    SimpleDraweeView mLogoImageView;

    @BindView(R.id.rating)
    TextView mRatingTextView;
    @BindView(R.id.rating_text)
    TextView mRatingDescriptionTextView;

    @BindView(R.id.rank)
    TextView mRankTextView;
    @BindView(R.id.rank_text)
    TextView mRankDescriptionTextView;
    @BindColor(R.color.line_up_white)
    int mRegularTextColor;
    @BindColor(R.color.mastercard_dirty_yellow)
    int mAccentTextColor;

    @Override
    public void recycle() {
        ImageHelper.setImage(mLogoImageView, null);
    }

    public void bind(final UserCardModel userCard) {

        mUserNameTextView.setText(userCard.getName());
        mRatingTextView.setText(userCard.getRating());
        mRatingDescriptionTextView.setText(userCard.getRatingDescription());

        mRankTextView.setText(userCard.getRank());
        mRankDescriptionTextView.setText(userCard.getRankDescription());


        ImageHelper.setImage(mLogoImageView, userCard.getAvatarUrl());

        // Exactly one figure gets the accent colour: a teamless card accents the rank (the second
        // figure), otherwise the rating. A monthly card is always teamless, so its global score is
        // accented; a playoff card with a playoff team accents the club rank.
        mRatingTextView.setTextColor(userCard.isTeamless() ? mRegularTextColor : mAccentTextColor);
        mRankTextView.setTextColor(userCard.isTeamless() ? mAccentTextColor : mRegularTextColor);
    }

    public UserViewHolder(final Context context, final ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.mastercard_tradition_user, parent, false));
        // Replaces the inflated root's layout params so the row fills the parent's width and wraps
        // its height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, itemView);
    }
}
