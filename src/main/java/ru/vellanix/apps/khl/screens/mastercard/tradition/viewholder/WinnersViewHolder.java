/*
 * Shows one winners row, copied from a WinnersItem on each bind: team logo, name and location, a
 * fan photo with name, and a player photo with name. Focus points are set once in the constructor,
 * so the cropped fan and player photos keep the chosen area in view.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import app.feed2.WinnersItem;

import ru.mirerix.khl.R;

public final class WinnersViewHolder extends RecyclerView.ViewHolder {

    /**
     * Focus points are fractions of image width and height. (0.5, 0.25) is centred horizontally a
     * quarter of the way down; (0.5, 0) is centred on the top edge.
     */
    private static final PointF fanFocusPoint = new PointF(0.5f, 0.25f); // смещает фото фанов ближе к верху изображения
    private static final PointF playerFocusPoint = new PointF(0.5f, 0.f); // смещает фото игроков к верху изображения

    @BindView(R.id.team_logo)
    SimpleDraweeView mTeamLogo;
    @BindView(R.id.team_name)
    TextView mTeamName;
    @BindView(R.id.team_location)
    TextView mTeamLocation;
    @BindView(R.id.fan_photo)
    SimpleDraweeView mFanPhoto;
    @BindView(R.id.fan_name)
    TextView mFanName;
    @BindView(R.id.player_photo)
    SimpleDraweeView mPlayerPhoto;
    @BindView(R.id.player_name)
    TextView mPlayerName;

    public void bind(final WinnersItem winnersItem) {
        ImageHelper.setImage(mTeamLogo, winnersItem.getTeamLogo());
        mTeamName.setText(winnersItem.getTeamName());
        mTeamLocation.setText(winnersItem.getTeamLocation());

        ImageHelper.setImage(mFanPhoto, winnersItem.getFanPhoto());
        mFanName.setText(winnersItem.getFanName());

        ImageHelper.setImage(mPlayerPhoto, winnersItem.getPlayerPhoto());
        mPlayerName.setText(winnersItem.getPlayerName());
    }

    public WinnersViewHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.mastercard_tradition_winners, parent, false));
        ButterKnife.bind(this, itemView);
        // This must run after ButterKnife.bind, because the photo fields are null until then.
        // Fresco uses the focus point when the image is cropped with its focus-crop scale type.
        mFanPhoto.getHierarchy().setActualImageFocusPoint(fanFocusPoint);
        mPlayerPhoto.getHierarchy().setActualImageFocusPoint(playerFocusPoint);
    }
}
