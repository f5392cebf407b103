/*
 * Row of the roster list that shows a player's photo, shirt number, name, country and flag. The
 * row is tinted with one of two colours chosen by the even flag the caller passes. A click
 * anywhere on the row reports this holder to the HolderListener given at construction.
 */
package ru.vellanix.apps.khl.screens.club.players;

import android.graphics.PointF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.utils.HolderListener;
import ru.mirerix.khl.R;

class PlayerHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.photo)
    SimpleDraweeView mPhoto;

    @BindView(R.id.number)
    TextView mNumber;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.country)
    TextView mCountry;

    @BindView(R.id.flag)
    SimpleDraweeView mFlag;

    PlayerHolder(final View itemView, final HolderListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(view -> {
            handleClick(listener, view);
        });
    }

    private void handleClick(final HolderListener listener, final View view) {
        listener.onHolderSelected(this);
    }

    void bind(final Player player, final boolean even) {
        final Uri uri;
        // A null or empty image string yields a null Uri instead of parsing an empty value, so the
        // drawee gets no image for that row.
        if (TextUtils.isEmpty(player.getImage())) {
            uri = null;
        } else {
            uri = Uri.parse(player.getImage());
        }

        // A top-centre focus keeps the upper part of the photo in view when the drawee crops it.
        mPhoto.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0f));
        mPhoto.setImageURI(uri);

        final String shirtNumber;
        // -1 marks a player without a number and is shown as "-". Any other value is printed as it
        // is, so 17 becomes "17".
        if (player.getShirtNumber() == -1) {
            shirtNumber = "-";
        } else {
            shirtNumber = Integer.toString(player.getShirtNumber());
        }

        mNumber.setText(shirtNumber);
        mName.setText(player.getName());
        mCountry.setText(player.getCountry());

        final Uri flagUri;
        // Follows the same null-or-empty rule as the photo.
        if (TextUtils.isEmpty(player.getFlagImageUrl())) {
            flagUri = null;
        } else {
            flagUri = Uri.parse(player.getFlagImageUrl());
        }
        mFlag.setImageURI(flagUri);

        setBackground(even);
    }

    private void setBackground(final boolean even) {
        final int color;
        if (even) {
            color = R.color.club_even_player_color;
        } else {
            color = R.color.club_odd_player_color;
        }
        itemView.setBackgroundColor(itemView.getContext().getResources().getColor(color));
    }
}
