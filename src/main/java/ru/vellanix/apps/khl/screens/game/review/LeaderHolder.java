/*
 * Shows one match-leader row. bind copies a LeaderItem's player name, shirt number, role, photo,
 * club logo and vote count into the views, and remembers the player id so a tap on the photo can
 * report it. create inflates the row layout and builds the holder, whose constructor binds the
 * views and keeps the optional click listener.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.model.Player;
import ru.vellanix.apps.khl.model.mastercard.McPlayer;
import ru.vellanix.apps.khl.screens.game.review.entities.LeaderItem;
import ru.vellanix.apps.khl.utils.image.ImageHelper;

final class LeaderHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.name)
    protected TextView mName;

    @Bind(R.id.number)
    protected TextView mNumber;

    @Bind(R.id.role)
    protected TextView mRole;

    @Bind(R.id.avatar)
    protected SimpleDraweeView mAvatar;

    @Bind(R.id.votes)
    protected TextView mVotes;

    @Bind(R.id.club_logo)
    protected SimpleDraweeView mClubLogo;

    private @Nullable PlayerClickListener mClickListener;
    /**
     * Id of the player last passed to bind. It stays 0 until the first bind and is overwritten
     * when the holder is reused for another row.
     */
    private int mPlayerId;

    LeaderHolder(final View itemView, final @Nullable PlayerClickListener onClickListner) {
        super(itemView);
        // Must run before mAvatar is touched below, since ButterKnife fills the fields here.
        ButterKnife.bind(this, itemView);
        // Когда изображение не помещается в rect, то берем верхнюю часть изображения.
        mAvatar.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0F));
        mClickListener = onClickListner;
    }

    @OnClick(R.id.avatar)
    protected void onAvatarClick() {
        // With no listener, taps on the photo are ignored.
        if (mClickListener != null) {
            mClickListener.onPlayerClick(mPlayerId);
        }
    }

    public void bind(final @NonNull LeaderItem item) {
        final Player player = item.getPlayer();
        final McPlayer mcPlayer = item.getMcPlayer();

        mPlayerId = player.getId();
        mName.setText(player.getName());
        // Prefixes the numero sign, so shirt number 17 shows as №17.
        mNumber.setText("\u2116" + player.getShirtNumber());

        final int role;
        // Any role key other than the three handled ones fails hard with AssertionError instead of
        // leaving the previous row's role text in place.
        switch (player.getRoleKey()) {
            case GOALTENDER:
                role = R.string.goaltender;
                break;
            case FORWARD:
                role = R.string.forward;
                break;
            case DEFENDER:
                role = R.string.defender;
                break;
            default:
                throw new AssertionError();
        }
        mRole.setText(role);
        ImageHelper.setImage(mAvatar, player.getImage());
        // The vote count is the only value read from the McPlayer and is shown as a plain decimal
        // number.
        mVotes.setText(Integer.toString(mcPlayer.getVotes()));
        ImageHelper.setImage(mClubLogo, player.getTeam().getImage());
    }

    static LeaderHolder create(final @NonNull ViewGroup parent, final @Nullable PlayerClickListener clickListener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with the parent to get its layout params but not attached, since the
        // RecyclerView attaches holder views itself.
        final View v = inflater.inflate(R.layout.game_leader, parent, false);
        return new LeaderHolder(v, clickListener);
    }
}
