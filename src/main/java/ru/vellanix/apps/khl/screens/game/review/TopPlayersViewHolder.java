/*
 * Shows one nomination of a top players block: a header title, then a photo, team logo, name,
 * shirt number and value for each of two players. The item view is itself a HeaderLinearLayout,
 * which carries the nomination title. bind stores each player's id next to the views, and the
 * click handlers read those ids when tapped, so a tap reports the player last bound to this row.
 * Taps are reported through an optional PlayerClickListener fixed at construction.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import app.feed.items.TopPlayersItem;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.widgets.HeaderLinearLayout;
import ru.mirerix.khl.R;

final class TopPlayersViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives the id of the tapped player, whether left or right.
     */
    interface PlayerClickListener {
        void onPlayerClick(int playerId);
    }

    private final PlayerClickListener listener;

    @BindView(R.id.left_player_photo)
    SimpleDraweeView mLeftPlayerPhoto;

    @BindView(R.id.right_player_photo)
    SimpleDraweeView mRightPlayerPhoto;

    @BindView(R.id.left_team_logo)
    SimpleDraweeView mLeftTeamLogo;

    @BindView(R.id.right_team_logo)
    SimpleDraweeView mRightTeamLogo;

    @BindView(R.id.left_player_number)
    TextView mLeftPlayerNumber;

    @BindView(R.id.left_player_name)
    TextView mLeftPlayerName;

    @BindView(R.id.right_player_number)
    TextView mRightPlayerNumber;

    @BindView(R.id.right_player_name)
    TextView mRightPlayerName;

    @BindView(R.id.left_player_value)
    TextView mLeftValue;

    @BindView(R.id.right_player_value)
    TextView mRightValue;

    private HeaderLinearLayout header;
    /**
     * Ids saved by the latest bind and read by the click handlers; both are zero until the first
     * bind.
     */
    private int leftPlayerId;
    private int rightPlayerId;

    public TopPlayersViewHolder(ViewGroup parent, PlayerClickListener listener) {
        super(createView(parent));
        // The cast requires the inflated root to be a HeaderLinearLayout; any other root type
        // throws ClassCastException here.
        header = (HeaderLinearLayout) itemView;
        ButterKnife.bind(this, header);

        // Keep the top of the player photos in view when cropping.
        PointF focus = new PointF(0.5f, 0.0f);
        mLeftPlayerPhoto.getHierarchy().setActualImageFocusPoint(focus);
        mRightPlayerPhoto.getHierarchy().setActualImageFocusPoint(focus);

        this.listener = listener;
        // With no listener, no click handlers are installed; even with one, only the photos and
        // shirt numbers get handlers, not the names, logos or values.
        if (listener != null) {
            mLeftPlayerPhoto.setOnClickListener(this::onLeftClick);
            mLeftPlayerNumber.setOnClickListener(this::onLeftClick);

            mRightPlayerPhoto.setOnClickListener(this::onRightClick);
            mRightPlayerNumber.setOnClickListener(this::onRightClick);
        }
    }

    private static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_game_top_players, parent, false);
    }

    /**
     * Reports the id stored by the most recent bind, not the id that was current when the handler
     * was installed.
     */
    private void onLeftClick(View view) {
        if (listener != null) {
            listener.onPlayerClick(leftPlayerId);
        }
    }

    private void onRightClick(View view) {
        if (listener != null) {
            listener.onPlayerClick(rightPlayerId);
        }
    }

    /**
     * Both players are dereferenced without checks, so the item must hold both; each side's id is
     * stored before its views are filled.
     */
    public void bind(TopPlayersItem item) {
        header.setHeaderTitle(item.getNominationTitle());

        TopPlayersItem.TopPlayer playerA = item.getPlayerA();
        leftPlayerId = playerA.getId();
        ImageHelper.setImage(mLeftPlayerPhoto, playerA.getPhoto());
        ImageHelper.setImage(mLeftTeamLogo, playerA.getTeamLogo());
        mLeftPlayerName.setText(playerA.getName());
        mLeftPlayerNumber.setText(playerA.getShirtNumber());
        mLeftValue.setText(playerA.getValue());

        TopPlayersItem.TopPlayer playerB = item.getPlayerB();
        rightPlayerId = playerB.getId();
        ImageHelper.setImage(mRightPlayerPhoto, playerB.getPhoto());
        ImageHelper.setImage(mRightTeamLogo, playerB.getTeamLogo());
        mRightPlayerName.setText(playerB.getName());
        mRightPlayerNumber.setText(playerB.getShirtNumber());
        mRightValue.setText(playerB.getValue());
    }
}
